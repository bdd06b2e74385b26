package rx.exceptions.LbBI;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class hIhngaJVWZ {
    public static String zNdL = "album_list";
    public static String QxhvETmxxitQlGg = "percent";
}
