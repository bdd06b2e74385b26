package com.evdavan.aio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import util.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/** The older record screens: a day's list of nights (RecordActivity) and its rows. */
@RunWith(RobolectricTestRunner.class)
public class OlderRecordScreensTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /** Local midnight daysAgo days ago. */
    private static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** A kept (mark -1) 7-hour night from 00:30 of the day. */
    private static void writeNight(long id, long dayStart) {
        long start = dayStart + HOUR / 2;
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).insertSectionFull(id, start, start + 7 * HOUR,
                -1, 0, 0, "[]", "[]", 3, 400, 8 * HOUR, 7 * HOUR, 80, 8.0f, 0, start);
    }

    /** The view models load on RxJava's io threads and post to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        VipStatusStore.saveVip(0);
        ApiServer.start();
    }

    private static RecordActivity openDay(long dayStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra(RecordActivity.EXTRA_SECTION_TIME, dayStart);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOut(RecordActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @Test
    public void aDayListsItsNightsAndARowOpensTheNightsReport() throws Exception {
        long day = dayStart(3);
        writeNight(301L, day);
        RecordActivity activity = openDay(day);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(activity.getString(R.string.records_date, DateUtils.DATE_FORMAT_YMD.format(day)),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = laidOut(activity).findViewHolderForAdapterPosition(0);
        assertEquals(util.DurationFormatter.format(7 * HOUR), ((TextView) row.itemView.findViewById(R.id.duration_text)).getText().toString());

        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301L, next.getLongExtra(VipResultActivity.EXTRA_SECTION_END_ID, -1));
    }

    @Test
    public void deletingARowAsksThenRemovesTheNight() throws Exception {
        long day = dayStart(5);
        writeNight(501L, day);
        RecordActivity activity = openDay(day);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        laidOut(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Marked deleted, reported to the server, then gone from the database.
        SectionDatabase db = SectionDatabase.getInstance(activity);
        waitFor(() -> db.getDigestsByMark(-1).stream().noneMatch(d -> d.section_id == 501L));
    }
    @Test
    public void aFreeUsersListHoldsTheEightLatestNightsAVipsMore() throws Exception {
        SectionDatabase db = SectionDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 9; i++) {
            writeNight(900L + i, dayStart(10 + i));
            db.updateSectionStats(900L + i, 85f, "[]", 40f, 20 * 60 * 1000L, 0, 0, "[]");
        }
        com.evdavan.aio.viewmodel.RecordViewModel free = new com.evdavan.aio.viewmodel.RecordViewModel();
        java.util.List<com.evdavan.aio.bean.SectionModel>[] loaded = new java.util.List[1];
        free.loadSections(RuntimeEnvironment.getApplication()).observeForever(list -> loaded[0] = list);
        waitFor(() -> loaded[0] != null);
        assertEquals(8, loaded[0].size());

        VipStatusStore.saveVip(1);
        loaded[0] = null;
        new com.evdavan.aio.viewmodel.RecordViewModel().loadSections(RuntimeEnvironment.getApplication())
                .observeForever(list -> loaded[0] = list);
        waitFor(() -> loaded[0] != null);
        assertTrue(loaded[0].size() >= 9);
    }
}
