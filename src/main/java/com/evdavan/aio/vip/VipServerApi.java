package com.evdavan.aio.vip;

import android.content.Context;

import com.google.gson.JsonObject;

import okhttp3.Response;

import util.SettingsUtil;
import util.okhttp3.HttpHelper;

/** The older holiday offer's calls to the app's server (MainHolidayVipActivity). */
public class VipServerApi {

    /**
     * Reports an offer event (shown, clicked, bought) of this device to the server's event url.
     * Runs on the caller's thread; a failed call is only logged.
     */
    public static void sendEvent(Context context, String url, String event) {
        JsonObject params = new JsonObject();
        params.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
        params.addProperty("event", event);
        try (Response response = HttpHelper.postJson(url, params.toString())) {
            android.util.Log.i("VipServerApi", "sendEvent, " + event + " -> " + response.code());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
