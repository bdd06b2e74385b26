package com.evdavan.aio.sync;

import android.content.Context;

import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiClient;
import com.google.gson.JsonObject;

import retrofit2.Response;
import util.FirebaseUtil;
import util.SettingsUtil;

/**
 * Keeps the server's copy of the recorded clips in step with the device: a clip deleted here is
 * deleted from the backup too. Both calls block, so callers run them off the main thread.
 */
public final class ServerSyncManager {

    private ServerSyncManager() {
    }

    /** Asks the server to delete the backed-up clip; true when it answers with code 200. */
    public static boolean deleteAudio(Context context, String fileName) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
            body.addProperty("filename", fileName);
            Response<Result<Object>> response = ApiClient.getInstance().getService().deleteFiles(body).execute();
            return response.body() != null && response.body().getCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A clip was deleted on the device: deletes the server's copy and logs the request and its success. */
    public static void onAudioDeleted(Context context, String fileName) {
        FirebaseUtil.sendEvent(context, "Server_Noise_Delete_Request");
        if (deleteAudio(context, fileName)) {
            FirebaseUtil.sendEvent(context, "Server_Noise_Delete_Success");
        }
    }
}
