package com.sensorsdata.analytics.android.sdk.data.uPs;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class FcAuVjyzI {
    public static String OrhrQ = "";
    public static String YWkXJDMNU = "app_countdown_seconds";
    public static String kdDtiddMMyhJbq = "_display_name";
    public static String lEvUcFbbrQcxmw = "pay_challenge90";
    public static String nBBRJqMvIDkGxG = "Backup_Part_Fail";
}
