package kotlinx.coroutines.channels.fSz;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class KANTSDwEILEwlJ {
    public static String MHH = "Snoring";
    public static String uYDslVEcZmS = "currentList";
    public static String avU = "_";
}
