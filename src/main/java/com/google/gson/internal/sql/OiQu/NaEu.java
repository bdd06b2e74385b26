package com.google.gson.internal.sql.OiQu;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class NaEu {
    public static String GrUdUqQSxdLsId = "yyyy/MM/dd E";
    public static String rbzyEhJPIh = "translationX";
    public static String TlADNJxBc = "UpgradeHelpertoken_time";
}
