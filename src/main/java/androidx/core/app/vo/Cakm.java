/*
 * Holds a flat pool of text values, message fragments, keys and format patterns as public static
 * fields that other code reads by name. None of the fields is final, so none is a compile-time
 * constant. Each read goes through the field, and any code that assigns one changes the value that
 * every later reader sees.
 */
package androidx.core.app.vo;

public class Cakm {
    
    public static String ArsGsBGidmKW = "format";
    public static String AspTQcAUkD = "CAUSE_DEAD_OBJECT_EXCEPTION";
    public static String ErQAheopf = "combiner is null";
    public static String Fzn = "closeSetting";
    public static String GPFK = "bg_red";
    public static String JOocNE = "_night_";
    public static String LUBmR = "onAppEvent";
    public static String NMOkGxwBf = "TLS";
    public static String OBKzBc = "Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!";
    public static String PIrgcbHCiwW = "Unhandled video object layer shape";
    public static String PZLPVljcAkJ = "";
    public static String QvoTJKT = "block";
    public static String RGTfqJwF = "NEW";
    /**
     * Has a space on each side, so joining two values around it, as in "4" + this + "7", gives "4
     * got 7".
     */
    public static String ScsDmsvNGysV = " got ";
    public static String TZdJPhYwXN = "appWidgetIds";
    public static String UesGrgwxhLSxjcO = "Downloading Image Success!!!";
    public static String WZyljMnOEELzRsl = "NULL";
    public static String WcMkoJGhCT = "Base URL required.";
    public static String WkKqV = "_ui";
    public static String XrL = "tips";
    public static String XvVpl = "sensors_analytics_module_autotrack";
    public static String ccAJ = "Expected the page view to be managed by a ViewPager2 instance.";
    public static String eUZhcxpFTrqC = "facebook.com";
    public static String fJEpLNXL = "WEB_MESSAGE_ARRAY_BUFFER";
    public static String fzYigGLaNkhLrEJ = "<this>";
    public static String gMBHxOvDDcV = "loadMoreStatus";
    public static String jQDKYnI = "window.inspectorInfo";
    public static String kbX = "Detected audio object type: ";
    public static String lBhoquBuMUOu = "contentView";
    public static String ndQvYpNDPZqauP = "operation";
    public static String ntWxbwIAdnS = "e";
    public static String oKRjQdSWAPoE = "action";
    public static String sXEpGuIL = " ";
    public static String tpZYhSpzMJu = "add: ";
    public static String vFrLvsMPI = "clazz";
    public static String wGbDLnxqVTo = "BF";
    public static String xKeXepyJBm = "q8irn8XqClynUBOsRuq73Jawzwc3gJeVDnk3iDYtMcevrbEAuNWFzcNhN+feXrfp";
    /**
     * Pattern for String.format with three %d slots, filled in order. For example, the arguments
     * 8, 16 and 4 give "Pos: 8, limit: 16, len: 4".
     */
    public static String xnyBhrJKLOiF = "Pos: %d, limit: %d, len: %d";
}
