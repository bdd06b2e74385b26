/*
 * Checks a remote server for whether the installed app version should be upgraded, and shows a
 * dialog that either opens a download URL or closes the activity. CheckTask drives the flow in the
 * background. It reuses a token cached in the default shared preferences or gets one from
 * fetchToken. It then posts device and version data with that token through fetchConfig and
 * postRequest, and parses the JSON reply into an UpgradeConfig. On the main thread it hands the
 * decision and the config to an UpgradeCallback, which can pass the config on to
 * showUpgradeDialog. Network and parse failures are swallowed and show up as null results or
 * default config values.
 */
package com.evdavan.control.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavan.aio.R;
import com.evdavan.aio.vip.Constants;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import util.DialogHelper;
import util.TimeZoneHelper;
import util.analytics.event.log.Analytics;
import util.common.app.AppInfo;
import util.common.app.AppStore;
import util.common.device.id.DeviceIdentifier;
import util.http.HttpClientProvider;

public class UpgradeHelper {

    public static final String LOG_TAG = "UpgradeHelper";
    /**
     * Shared-preferences key under which CheckTask caches the token from fetchToken, so later
     * checks skip the init request.
     */
    public static final String TOKEN_KEY = "UpgradeHelper_token";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.d("application/json; charset=utf-8");

    /**
     * Fills the config field by field from the server's JSON. An empty or null reply leaves every
     * field at its default: versions -1 and strings null. An exception stops assignment at the
     * failing key and keeps any values set before it.
     */
    private static UpgradeConfig fetchConfig(Context context, String token, String api) {
        UpgradeConfig config = new UpgradeConfig();
        try {
            String json = postRequest(context, api, token);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String message = "loadConfig, json = " + jsonObject;

                // Version numbers arrive as JSON strings and are parsed here, so a non-numeric
                // value throws and is caught below.
                config.toVersion = Integer.parseInt(jsonObject.getString("to_version"));
                config.fromVersion = Integer.parseInt(jsonObject.getString("from_version"));
                config.apkUrl = jsonObject.getString("apk_url");
                config.dialogTitle = jsonObject.getString("dialog_title");
                config.dialogBody = jsonObject.getString("dialog_body");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String message = "loadConfig, Throwable = " + e;
        }
        return config;
    }

    /**
     * Posts the device id, an empty gaid and the app's version name and code as a JSON body, and
     * also passes the token to the request builder under the name "token". It returns the trimmed
     * body text only when the value checked below equals 200; otherwise, or on any thrown error,
     * it returns null.
     */
    private static String postRequest(Context context, String api, String token) {
        String res = null;
        try {
            String message = "loadResponse, api = " + api;

            JSONObject post = new JSONObject();
            String aid = DeviceIdentifier.getDeviceId(context);
            post.put("aid", aid);
            String gaid = "";
            post.put("gaid", gaid);
            String ver_name = AppInfo.getVersionName(context);
            post.put("ver_name", ver_name);
            int ver_code = AppInfo.getVersionCode(context);
            post.put("ver_code", ver_code);
            String message1 = "loadResponse，post = " + post;

            Request okHttpRequest = new Request.Builder()
                    .a("token", token)
                    .l(RequestBody.create(JSON_MEDIA_TYPE, post.toString()))
                    .q(api)
                    .b();
            String message2 = "loadResponse，Request = " + okHttpRequest;

            OkHttpClient client = new OkHttpClient.Builder()
                    .i(5, TimeUnit.SECONDS)
                    .C(5, TimeUnit.SECONDS)
                    .I(5, TimeUnit.SECONDS)
                    .d();
            // execute blocks the calling thread, so this must run off the main thread, as it does
            // from CheckTask.doInBackground.
            Response response = client.a(okHttpRequest).execute();
            String message3 = "loadResponse，response = " + response;

            if (response.i() == 200) {
                String message4 = "loadResponse，response.body() = " + response.a();
                // Trimming removes surrounding whitespace before the text is parsed by
                // fetchConfig.
                res = response.a().string().trim();
                String message5 = "loadResponse，res = " + res;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String message = "loadResponse，Throwable = " + e;
        }

        return res;
    }

    /**
     * Registers the device with the init endpoint by posting its id, manufacturer, model, Android
     * release, time zone, version code and stored install referrer. It returns the trimmed reply
     * as the token, or null when the value checked below is not 200 or anything throws.
     */
    public static String fetchToken(Context context, String api) {
        String res = null;
        try {
            String message = "loadToken, api = " + api;
            // A missing referrer is sent as an empty string rather than left out of the body.
            String referrer = PreferenceManager.getDefaultSharedPreferences(context).getString("key_install_referrer", "");

            JSONObject post = new JSONObject();
            String aid = DeviceIdentifier.getDeviceId(context);
            post.put("aid", aid);
            String gaid = "";
            post.put("gaid", gaid);

            String manufacture = Build.MANUFACTURER;
            post.put("dmf", manufacture);
            String model = Build.MODEL;
            post.put("dml", model);
            String androidVer = Build.VERSION.RELEASE;
            post.put("androidVer", androidVer);
            post.put("timezone", TimeZoneHelper.getTimeZone());

            int ver_code = AppInfo.getVersionCode(context);
            post.put("ver_code", ver_code);

            post.put("referrer", referrer);

            String logPrefix = Constants.LOG_PREFIX;
            String message1 = "loadToken，post = " + post;

            Request okHttpRequest = new Request.Builder()
                    .l(RequestBody.create(JSON_MEDIA_TYPE, post.toString()))
                    .q(api)
                    .b();

            // Unlike postRequest, this request sends no token and uses a client from
            // HttpClientProvider set up with a 5-second value.
            Response response = HttpClientProvider.newClient(5, TimeUnit.SECONDS).a(okHttpRequest).execute();
            String responseLogPrefix = Constants.LOG_PREFIX;
            String message2 = "loadToken，response = " + response;

            if (response.i() == 200) {
                res = response.a().string().trim();
                String resultLogPrefix = Constants.LOG_PREFIX;
                String message3 = "loadToken，res = " + res;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String logPrefix = Constants.LOG_PREFIX;
            String message = "loadToken，Throwable = " + e;
        }

        return res;
    }

    /**
     * Versions of -1 mark a config that was not filled from the server; the strings stay null in
     * that case.
     */
    public static class UpgradeConfig {
        int toVersion = -1;
        int fromVersion = -1;
        String dialogTitle;
        String dialogBody;
        String apkUrl;
    }

    /**
     * Called from onPostExecute, so on the main thread; config may be the default one when the
     * check failed.
     */
    public interface UpgradeCallback {
        void onCheckFinished(boolean needUpgrade, UpgradeConfig config);
    }

    /**
     * Runs the token and config requests off the main thread and reports back through listener.
     * listener is read only in onPostExecute, so it must be set before the task finishes; a null
     * listener discards the result.
     */
    public static class CheckTask extends AsyncTask<Void, Void, Void> {
        private boolean needUpgrade = false;
        private UpgradeConfig config = new UpgradeConfig();
        private final Context context;
        public UpgradeCallback listener;

        public CheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String token = PreferenceManager.getDefaultSharedPreferences(context).getString(TOKEN_KEY, null);
            // With no cached token, one is requested and stored. If that request fails, null is
            // stored, which the preferences editor treats as removing the key, so the next run
            // tries again.
            if (null == token) {
                String initApi = "https://upgrade-server.example/basis/init";
                token = fetchToken(context, initApi);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(TOKEN_KEY, token)
                        .apply();
            }

            // Without a token the config request is skipped, so needUpgrade stays false and config
            // keeps its defaults.
            if (token != null) {
                String upgradeApi = "https://upgrade-server.example/basis/upgrade";
                config = fetchConfig(context, token, upgradeApi);
                int localVersionCode = AppInfo.getVersionCode(context);
                String message = "CheckAsyncTask, from_version/to_version=" + config.fromVersion + "/" + config.toVersion;

                // Upgrade only versions in the range [from_version, to_version)
                if (localVersionCode < config.toVersion && localVersionCode >= config.fromVersion) {
                    // For example, with from_version 10 and to_version 15, local codes 10 to 14
                    // set this flag while 15 does not; default versions of -1 match no
                    // non-negative code.
                    this.needUpgrade = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            String message = "CheckAsyncTask, needUpgrade=" + needUpgrade;

            if (listener != null) {
                listener.onCheckFinished(needUpgrade, config);
            }
        }
    }

    /**
     * Does nothing when either argument is null. The exit button finishes the activity, while the
     * positive button opens the config's apkUrl without finishing it; both log an analytics event.
     */
    public static void showUpgradeDialog(final Activity activity, final UpgradeConfig config) {
        if (activity == null || config == null) return;

        String dialogBtnYes = activity.getResources().getString(R.string.home_upgrade_dialog_positive_btn);
        String dialogBtnExit = activity.getResources().getString(R.string.menu_item_exit);
        DialogHelper.showDialog(activity, config.dialogTitle,
                config.dialogBody,
                dialogBtnYes, dialogBtnExit,
                false, false, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        Analytics.logEvent(activity, "Update_Popup_btnExit");
                        activity.finish();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        AppStore.openUrl(activity, config.apkUrl);
                        Analytics.logEvent(activity, "Update_Popup_btnUpdate");
                    }
                }
        );

        // The show event is logged after the dialog is requested, tagged with the app signature
        // under "sign".
        Bundle bundle = new Bundle();
        bundle.putString("sign", AppInfo.getSignature(activity));
        Analytics.logEventWithParams(activity, "Update_Popup_Show", bundle);
    }

}
