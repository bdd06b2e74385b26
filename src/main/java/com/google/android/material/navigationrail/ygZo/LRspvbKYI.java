/*
 * Provides a pool of strings as public static fields that are not final, among them parameter
 * names, description fragments, a database statement and media type names. Any assignment to one
 * replaces the value for all readers that come after it. Several fields, such as ADdUXv and rveY,
 * hold equal text and read the same until one is reassigned.
 */
package com.google.android.material.navigationrail.ygZo;

public class LRspvbKYI {
    
    public static String ADdUXv = "<set-?>";
    public static String EbNQ = "state";
    public static String GWStQWpzagu = "'right'";
    public static String GqBPnM = "kayaking";
    public static String GvNTdviaEbnAZ = "tips";
    public static String HiilROQAw = "zzA";
    public static String KiwyMdJ = "prefix";
    public static String LLtcOwpEWivQo = "Matrix row dimensions must agree.";
    public static String LoivrPSxeTZ = "alpha";
    public static String MMH = "entries";
    /**
     * Begins with a comma and a space and ends with an equals sign. It therefore slots between the
     * parts of a built-up description, with the value appended directly after it.
     */
    public static String NJvmLqSkP = ", mCountBoolean=";
    public static String NoZKCJ = "dir";
    public static String NxFvvxoghoMo = "darkgoldenrod";
    public static String OcMCOYKSa = "Charset.forName(charsetName)";
    public static String OoSyu = "You may not add a null CustomAction to PlaybackStateCompat";
    public static String QUnmNQRwd = "<this>";
    public static String RYBGmQjKO = "data_search_query";
    public static String SLtOC = "planId";
    public static String SPbEMoxm = "backgroundTint";
    public static String SsNJoCds = "REQUEST_DENIED";
    public static String TeJjLfqMPIWE = "golf";
    public static String TnMokIFoyIPZz = "Headers cannot be null";
    public static String ToSvbD = "<this>";
    public static String UnBSRyQT = ", mWavePeriod=";
    public static String WSi = "type";
    public static String WWhFqDNNjXdHzKS = ", returned index for value: ";
    public static String XLLqsC = "]";
    public static String XbRcGwVp = "IM";
    public static String aFR = "$ad_dynamic_slink_data";
    /**
     * Uses IF NOT EXISTS, so running the statement again on a database that already has the index
     * does nothing instead of failing.
     */
    public static String bYWWOspmoX = "CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)";
    public static String bbMBO = "android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE";
    public static String bwfSbKiACfYRR = "D";
    public static String cHRfGQC = "<this>";
    public static String ciPKRgyflFjtAI = "Debug mode [Creative Preview] selected.";
    public static String dxDOnNUy = "keyHandle";
    public static String erOmDb = "maxLines";
    /**
     * Has a leading slash and a trailing space, so text added after it is separated by exactly one
     * space.
     */
    public static String fMCMPEBfX = "/NULL ";
    public static String gsy = "google_analytics_sgtm_upload_enabled";
    public static String ijLAs = "c2.android.vorbis.decoder";
    public static String ldysij = "audio/wav";
    public static String rveY = "<set-?>";
    public static String sHtuDqInEI = "_availablePermits";
    public static String sMLCGFEC = "context";
    public static String uLBMzIYpCIJBsS = "";
    public static String vMCYlhLf = "Empty array can't be reduced.";
    public static String vlbqGGnZARhCLo = "BYTES";
    public static String vocfqGEMOf = "<this>";
    public static String yKLIASdPSYvhO = "updated_at";
}
