package com.evdavan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.UpgradeEntity;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.ApiServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void aNewerVersionFromTheServerShowsTheUpdateDialog() throws Exception {
        // The server stand-in, with a release newer than this build in its data.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(ApiServer.DATA_FILE).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("upgrade", JsonParser.parseString(
                "{\"force\":true,\"title\":\"Version 2.0\",\"content\":\"Smarter alarms\",\"url\":\"https://play.example/app\"}"));
        File file = File.createTempFile("upgrade", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        String oldData = System.getProperty(ApiServer.DATA_PROPERTY, ApiServer.DATA_FILE);
        String oldUrl = System.getProperty(ApiClient.BASE_URL_PROPERTY, ApiClient.DEFAULT_BASE_URL);
        System.setProperty(ApiServer.DATA_PROPERTY, file.getPath());
        ApiServer server = new ApiServer();
        server.listen();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            Result<UpgradeEntity> result = ApiClient.getInstance().getApi().checkUpgrade().blockingFirst();
            assertEquals(200, result.getCode());

            Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            boolean[] updated = {false};
            new UpdateAppDialog(activity, result.data, () -> { updated[0] = true; return Unit.INSTANCE; },
                    () -> Unit.INSTANCE).show();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Version 2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals("Smarter alarms", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
            // A forced update offers no "later".
            assertEquals(View.GONE, dialog.findViewById(R.id.later).getVisibility());
            dialog.findViewById(R.id.update_app).performClick();
            assertTrue(updated[0]);
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
            System.setProperty(ApiServer.DATA_PROPERTY, oldData);
            System.setProperty(ApiClient.BASE_URL_PROPERTY, oldUrl);
        }
    }
}
