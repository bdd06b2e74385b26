package com.google.android.gms.common.util.concurrent.fF;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class CHMVCpzevo {
    public static String wXkaftRlV = "tab_more";
    public static String aqIfTHw = "obd_2304_und44";
}
