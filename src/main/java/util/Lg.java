package util;

import android.util.Log;

import com.evdavan.aio.App;

/** The app's log: info always, debug lines only in a debug build. */
public class Lg {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (App.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (App.DEBUG) {
            Log.d(tag, String.valueOf(message), t);
        }
    }
}
