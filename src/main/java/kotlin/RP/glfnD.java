package kotlin.RP;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class glfnD {
    public static String IdWIHpZDO = "https://cdn.example/media/img_2@3x.png";
    public static String PhCBqrgdkh = "old_v2";
    public static String NFSckfcair = "new";
}
