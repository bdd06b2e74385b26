package common.tools.log;

import android.util.Log;

/** Error log of the older screens. */
public class Logger {

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
