package util;

import java.io.Closeable;

/** Closes a cursor, stream or file, ignoring a null and any failure to close. */
public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
