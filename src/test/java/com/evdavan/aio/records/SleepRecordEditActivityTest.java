package com.evdavan.aio.records;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.SleepRecordEditActivity;
import com.evdavan.aio.bean.YearData;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.EditedDataServer;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;


import util.SettingsUtil;

/** SleepRecordEditActivity: a backed-up night's score and notes are edited and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordEditActivityTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long ID = 5151L;

    /** Opens the page for the night, sets the score and taps a note's button taps times, then leaves. */
    private static void edit(Context context, int scoreTenths, int button, int taps) throws Exception {
        Intent open = new Intent(context, SleepRecordEditActivity.class).putExtra("section_id", ID);
        SleepRecordEditActivity page = Robolectric.buildActivity(SleepRecordEditActivity.class, open).setup().get();
        ((SeekBar) page.findViewById(R.id.score_seek)).setProgress(scoreTenths);

        ShadowDialog.reset();
        ((ViewGroup) page.findViewById(R.id.note_container)).getChildAt(0).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        waitFor(() -> editor.findViewById(R.id.done).hasOnClickListeners());
        RecyclerView notes = editor.findViewById(R.id.action_note_recycler);
        notes.measure(0, 0);
        notes.layout(0, 0, 1000, 2000);
        for (int i = 0; i < taps; i++) notes.getChildAt(0).findViewById(button).performClick(); // Bathroom
        editor.findViewById(R.id.done).performClick();
        waitFor(() -> !editor.isShowing());

        page.findViewById(R.id.back_image).performClick();
        assertTrue(page.isFinishing());
    }

    /** The night's month as the server's year data gives it back (its server holds no other night). */
    private static YearData readBack(Context context) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("aid", SettingsUtil.getAndroidId(context));
        for (YearData y : ApiClient.getInstance().getApiService().getYearData(query).execute().body().getData()) {
            if (y.getRecordInfo() != null) return y;
        }
        return null;
    }

    @Test
    public void twoEditsOfANightReachTheServerAndAreReadBack() throws Exception {
        // A server of its own: the night backed up here would show on other tests' calendars.
        VipStatusStore.saveVip(1); // writing notes is VIP's
        Context context = RuntimeEnvironment.getApplication();
        SectionDatabase db = SectionDatabase.getInstance(context);
        long start = System.currentTimeMillis() - 3 * 24 * HOUR;
        db.insertSectionFull(ID, start, start + 8 * HOUR, -1, 0, 0, "[]", "[]", 3, 400, 8 * HOUR, 8 * HOUR, 80, 8.0f, 0, start);
        db.updateSectionStats(ID, 85f, "[]", 40f, 20 * 60 * 1000L, 0, 0, "[]");
        try (EditedDataServer server = new EditedDataServer(data -> { })) {
            assertTrue(ApiHelper.backupSection(context, db.getSectionById(ID)));

            edit(context, 65, R.id.plus_image, 2);
            waitFor(() -> { try { return readBack(context).getSectionScore() == 6.5f; } catch (Exception e) { return false; } });
            assertEquals(2, readBack(context).getKeyActionBath());

            // The second edit takes the notes away: an empty note list is sent.
            edit(context, 40, R.id.minus_image, 2);
            waitFor(() -> { try { return readBack(context).getSectionScore() == 4.0f; } catch (Exception e) { return false; } });
            assertEquals(0, readBack(context).getKeyActionBath());
        } finally {
            db.deleteSection(ID); // one database serves the run: the calendar tests count the kept nights
        }
    }

    /** Opens the page for the night, moves the score and leaves; the edit is sent, and its failure told. */
    private static void editScoreAndSeeItFail(Context context) throws Exception {
        SectionDatabase db = SectionDatabase.getInstance(context);
        long start = System.currentTimeMillis() - 3 * 24 * HOUR;
        db.insertSectionFull(ID, start, start + 8 * HOUR, -1, 0, 0, "[]", "[]", 3, 400, 8 * HOUR, 8 * HOUR, 80, 8.0f, 0, start);
        try {
            Intent open = new Intent(context, SleepRecordEditActivity.class).putExtra("section_id", ID);
            SleepRecordEditActivity page = Robolectric.buildActivity(SleepRecordEditActivity.class, open).setup().get();
            ((SeekBar) page.findViewById(R.id.score_seek)).setProgress(65);
            page.findViewById(R.id.back_image).performClick();
            waitFor(() -> context.getString(R.string.feedback_failure).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            db.deleteSection(ID);
        }
    }

    @Test
    public void anEditThatCannotBeSentIsToldAsFailed() throws Exception {
        String oldUrl = System.getProperty(ApiClient.BASE_URL_PROPERTY, ApiClient.DEFAULT_BASE_URL);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            editScoreAndSeeItFail(RuntimeEnvironment.getApplication());
        } finally {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, oldUrl);
        }
    }

    @Test
    public void anEditOfANightTheServerDoesNotHaveIsToldAsFailed() throws Exception {
        try (EditedDataServer server = new EditedDataServer(data -> { })) {
            editScoreAndSeeItFail(RuntimeEnvironment.getApplication()); // not backed up: the server answers 404
        }
    }
}
