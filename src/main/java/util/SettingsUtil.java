package util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The device's ANDROID_ID, plain or Base64 encoded (as the server takes it). */
public class SettingsUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAndroidIdBase64(Context context) {
        return Base64.encodeToString(getAndroidId(context).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
