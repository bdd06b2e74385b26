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
import com.evdavan.aio.network.EditedDataServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void aNewerVersionFromTheServerShowsTheUpdateDialog() throws Exception {
        // The server stand-in, with a release newer than this build in its data.
        try (EditedDataServer server = new EditedDataServer(data -> data.add("upgrade", JsonParser.parseString(
                "{\"force\":true,\"title\":\"Version 2.0\",\"content\":\"Smarter alarms\",\"url\":\"https://play.example/app\"}")))) {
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
        }
    }
}
