/*
 * Keeps a further set of text values as public static String fields, read by class name, with no
 * methods or shared logic.
 */
package io.reactivex.subjects.Pz;

public class FLielManWLY {

    public static String CLsR = "cover";
    /**
     * COTwhYv, LVDVjgiGgHLI, NODNwgGK and QfzbusJDWyzMt all hold the same text as the <this>
     * labels in the other string classes.
     */
    public static String COTwhYv = "<this>";
    public static String HzKOAnnMnpvCT = "Invalid NAL length";
    /**
     * Contains $3 followed by 9.99, which Matcher replacement text would read as a reference to
     * group 3, so quote it before use with replaceAll.
     */
    public static String JBAwsUWgWUz = "$39.99";
    public static String JqlDqsIxoGsMaOr = "section_date";
    public static String Kwd = "androidx.core.app.EXTRA_CALLING_ACTIVITY";
    public static String LVDVjgiGgHLI = "<this>";
    public static String LyLSK = "AdActivity onPause";
    public static String NODNwgGK = "<this>";
    public static String NhYEbTeRGdNW = "destination";
    public static String OCJdVbjAuEyi = "volumeJson";
    public static String OvFIODjuVsA = "substring(...)";
    public static String Oyml = "Recording app launch after enabling measurement for the first time (FE)";
    public static String PcJlMD = "$operation";
    public static String QfzbusJDWyzMt = "<this>";
    public static String RMhrIYpNPyzLhu = "[use default]";
    /**
     * Starts with a space so it can be appended directly after a field or option name.
     */
    public static String UXCUltKL = " must be set";
    public static String UexvdjBnmSDrMP = "rewarded";
    public static String WjkLICLSu = "LAZY";
    public static String YgHiQJSLvoij = "experiment_id(";
    /**
     * Holds the digit zero as text, so comparing it with an int needs parsing first.
     */
    public static String ZeAPoWsKgNY = "0";
    public static String czZejYFeAAdNfDk = "DELETE";
    public static String dkhB = "PermittedSubclasses requires ASM9";
    public static String dmUYHEG = "storeSecretKey";
    public static String hvqpRS = "AbstractStream.request";
    public static String iEoM = "LATMTD";
    public static String kEuKEs = "";
    /**
     * As an HTTP header name its capitalization does not matter on the wire, but String.equals in
     * Java still compares case.
     */
    public static String kcqlIFUKPFMLDF = "User-Agent";
    public static String lLWPOpfFEQC = "c";
    public static String lRfHVwRxvucbd = "events_login_id";
    public static String mULHeIlgLP = ", facebookErrorType: ";
    public static String oyvvfCJ = "Capacity must be a positive value.";
    public static String qpqYWkvfwUFZXTO = "selector";
    public static String qrEof = "ThirdPartyRenderer";
    public static String rINR = "elements";
    public static String rKV = "converter is null";
    public static String rfSzDI = "Unable to add webview back to view hierarchy.";
    public static String tGw = "remote_input";
    public static String vxrzlDqdLAQfquC = "Got null status from location service";
    public static String wVyVEwIDeROqbw = "left";
    public static String wYrivCNGi = "STRICT";
    public static String zWQak = "out_of_quota_policy";
    public static String zeWSEFLx = "V_MPEG4/ISO/AVC";
    
}
