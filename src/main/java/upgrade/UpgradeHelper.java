package upgrade;

import android.os.Build;

import com.evdavan.aio.App;
import com.evdavan.aio.network.ApiClient;
import com.google.gson.JsonObject;

import retrofit2.Response;
import util.PackageUtil;
import util.SPUtils;
import util.SettingsUtil;
import util.TimeUtil;

/**
 * The server token of this device ("UpgradeHelper_token"): got by logging the device in, with the
 * same device facts CommonVipActivity sends.
 */
public class UpgradeHelper {

    /** Blocking; call off the main thread. Null when the server does not answer with a token. */
    public static String getToken() {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("aid", SettingsUtil.getAndroidId(App.application));
            params.addProperty("FcmToken", SPUtils.getString("FCM", ""));
            params.addProperty("gaid", "");
            params.addProperty("dmf", Build.MANUFACTURER);
            params.addProperty("dml", Build.MODEL);
            params.addProperty("androidVer", Build.VERSION.RELEASE);
            params.addProperty("timezone", TimeUtil.getCurrentTimeZone());
            params.addProperty("ver_code", PackageUtil.getVersionCode(App.application));
            Response<ApiClient.Login> response = ApiClient.getInstance().getService().login(params).execute();
            if (response.code() == 200 && response.body() != null) {
                return response.body().token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
