/*
 * Closes any Closeable and logs whatever close throws instead of rethrowing it, including the
 * NullPointerException from a null argument.
 */
package util;

import java.io.Closeable;

public class ReleaseUtil {

    public static void release(Closeable closeable) {
        try {
            closeable.close();
        } catch (Throwable throwable) {
            Lg.d("ReleaseUtil", "release, Throwable = " + throwable);
        }
    }
}
