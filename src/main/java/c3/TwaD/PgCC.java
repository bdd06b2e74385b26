package c3.TwaD;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class PgCC {
    public static String gLaWtuwc = "v";
    public static String YrWwNmgjT = "section_id";
}
