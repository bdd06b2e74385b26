package io.reactivex.disposables.lPCO;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class HbHrOdFP {
    public static String iBFW = "pay_challenge21";
    public static String tApJvTXEV = "create_date";
    public static String ImCOmRDuWEN = "TitledPosition(position=";
    public static String UyouRRqnMmMz = "video";
}
