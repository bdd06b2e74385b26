/*
 * Reads the country and language of the context's configuration locale, caching only the country
 * in a shared static field.
 */
package app.common;

import android.content.Context;

import java.util.Objects;

public class LocaleUtil {

    public static String cachedCountry = "--";

    public static String getCountry(Context context) {
        try {
            // "--" means not yet read; any country once stored, even an empty one, is returned
            // without rereading, while a failure keeps "--" so the next call retries.
            if (Objects.equals(cachedCountry, "--")) {
                cachedCountry = context.getResources().getConfiguration().locale.getCountry();
            }
        } catch (Throwable e) {
        }
        return cachedCountry;
    }

    public static String getLanguage(Context context) {
        try {
            return context.getResources().getConfiguration().locale.getLanguage();
        } catch (Throwable e) {
        }
        return "english";
    }
}
