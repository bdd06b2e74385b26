/*
 * Static wrappers over the default SharedPreferences, reached through App.application. They read
 * and write single keys with apply(), so writes are asynchronous, and they register change
 * listeners.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evdavan.aio.App;

public class SPUtils {
    /**
     * Filled by init or lazily on first use, then reused by every accessor.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * The Boolean default is unboxed, so a null default throws NullPointerException.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return getSharedPreferences(App.application).getBoolean(key, defaultValue);
    }

    /**
     * A ClassCastException, thrown when the key holds a non-float value, is printed and the
     * default is returned. putFloat likewise swallows failures.
     */
    public static float getFloat(String key, float defaultValue) {
        try {
            return getSharedPreferences(App.application).getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return getSharedPreferences(App.application).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getSharedPreferences(App.application).getLong(key, defaultValue);
    }

    /**
     * The context is used only on the first call, and later calls return the cached instance
     * whatever context is passed.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPreferences(App.application).getString(key, defaultValue);
    }

    /**
     * Unlike the lazy path, this always replaces the cached instance.
     */
    public static void init(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putBoolean(String key, Boolean value) {
        getSharedPreferences(App.application).edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        try {
            getSharedPreferences(App.application).edit().putFloat(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, int value) {
        getSharedPreferences(App.application).edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getSharedPreferences(App.application).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getSharedPreferences(App.application).edit().putString(key, value).apply();
    }

    public static void registerSpListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(App.application).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void remove(String key) {
        getSharedPreferences(App.application).edit().remove(key).apply();
    }

    public static void unregisterSpListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(App.application).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
