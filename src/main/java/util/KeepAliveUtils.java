/*
 * Checks whether the app is exempt from battery optimization and opens the system request for that
 * exemption through an Activity Result launcher, so the user's answer comes back to the launcher's
 * callback rather than as a return value.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

public class KeepAliveUtils {

    /**
     * 判断是否已加入白名单，返回 true 表示忽略电池优化（不限制后台）
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        if (pm != null) {
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    /**
     * 跳转请求忽略电池优化系统设置页
     */
    public static void requestIgnoreBatteryOptimizations(ActivityResultLauncher<Intent> launcher, Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            launcher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
