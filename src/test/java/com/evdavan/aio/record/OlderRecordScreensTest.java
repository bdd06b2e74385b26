package com.evdavan.aio.record;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.view.chart.MyMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.aio.vip.MainMenuVip1Activity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;
import com.evdavan.model.SleepDbHelper;
import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import util.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older record screens: a day's list of nights (RecordActivity), the record list (RecordFragment)
 * with its calendar (CalendarDialog), a night's details (RecordDetailsActivity), and the snoring part
 * of a night's report (VipResultActivity).
 */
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
        // The night's statistics as the result screen stores them (a listed night without them is dropped).
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).updateSectionStats(id, 85f, "[]", 40f, 20 * 60 * 1000L, 0, 0, "[]");
    }

    @Before
    public void setUp() throws Exception {
        VipStatusStore.saveVip(0);
        ApiServer.start();
    }

    /** A night's report, as a row of the record list opens it. */
    private static VipResultActivity openReport(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipResultActivity.class)
                .putExtra(VipResultActivity.EXTRA_SECTION_END_ID, id);
        return Robolectric.buildActivity(VipResultActivity.class, intent).setup().get();
    }

    private static RecordActivity openDay(long dayStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra(RecordActivity.EXTRA_SECTION_TIME, dayStart);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOutDay(RecordActivity activity) {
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
        RecyclerView.ViewHolder row = laidOutDay(activity).findViewHolderForAdapterPosition(0);
        assertEquals(util.DurationFormatter.format(7 * HOUR), ((TextView) row.itemView.findViewById(R.id.duration_text)).getText().toString());

        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301L, next.getLongExtra(VipResultActivity.EXTRA_SECTION_END_ID, -1));
    }

    @Test
    public void aNoiseVipsReportChartsTheSnoringAndItsMarkerTellsABarsTimeAndPeak() throws Exception {
        long day = dayStart(2);
        writeNight(201L, day);
        // 120 sample minutes, a 62 dB snore in the third: two minutes a bar, so the second bar holds it
        StringBuilder snores = new StringBuilder("[");
        for (int i = 0; i < 120; i++) snores.append(i == 0 ? "" : ",").append(i == 2 ? 62 : 0);
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).updateSectionStats(201L, 85f, "[]", 40f,
                20 * 60 * 1000L, 0, 0, snores.append("]").toString());
        VipStatusStore.saveNoiseVip(1);
        try {
            VipResultActivity activity = openReport(201L);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.breathe_chart_layout).getVisibility());
            BarChart chart = activity.findViewById(R.id.breathe_bar_chart);
            Entry bar = chart.getData().getDataSetByIndex(0).getEntryForIndex(1);
            assertEquals(62f, bar.getY(), 0f);
            String text = ((MyMarkerView) chart.getMarker()).getContentRefresh().invoke(bar);
            assertEquals(activity.getString(R.string.breathe_marker,
                    DateUtils.buildHourFormatText(day + HOUR / 2 + 2 * 60 * 1000L), 62), text);
        } finally {
            VipStatusStore.saveNoiseVip(0);
        }
    }

    @Test
    public void theSnoringClipsPlayShareAndTheTickedOnesAreDeleted() throws Exception {
        long day = dayStart(6);
        writeNight(202L, day);
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).updateSectionStats(202L, 85f, "[]", 40f,
                20 * 60 * 1000L, 0, 0, "[0,55,0]");
        // Two clips labelled snoring (2) and one dream talk (1), stored for the night
        String[] names = {"202-snore-a.mp3", "202-snore-b.mp3", "202-talk.mp3"};
        Mp3DbHelper clips = Mp3DbHelper.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            Files.write(new File(AudioFileHelper.getFilePath(RuntimeEnvironment.getApplication(), names[i])).toPath(), new byte[]{1, 2, 3});
            clips.insertAudio(names[i], 3, day + HOUR + i * 60_000L, 5_000, 50, 1, 0f, "[]", 202L, i < 2 ? 2 : 1);
        }
        String first = AudioFileHelper.getFilePath(RuntimeEnvironment.getApplication(), names[0]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        VipStatusStore.saveNoiseVip(1);
        try {
            VipResultActivity activity = openReport(202L);
            ViewGroup list = activity.findViewById(R.id.breathe_clip_list);
            assertEquals(2, list.getChildCount());
            list.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(PlayerManager.getInstance().isPlaying());

            while (shadowOf(activity).getNextStartedActivity() != null) ; // what the report started before
            activity.findViewById(R.id.breathe_share).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("/" + names[0] + "?duration=5"));

            activity.findViewById(R.id.breathe_edit).performClick();
            list.getChildAt(1).performClick();
            assertTrue(((CheckBox) list.getChildAt(1)).isChecked());
            activity.findViewById(R.id.breathe_delete).performClick();
            waitFor(() -> list.getChildCount() == 1);
            assertFalse(new File(AudioFileHelper.getFilePath(activity, names[1])).exists());
            assertEquals(2, clips.getSectionAudios(202L, true, 400).size());
        } finally {
            VipStatusStore.saveNoiseVip(0);
            PlayerManager.getInstance().release();
        }
    }

    @Test
    public void deletingARowAsksThenRemovesTheNight() throws Exception {
        long day = dayStart(5);
        writeNight(501L, day);
        RecordActivity activity = openDay(day);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        laidOutDay(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Marked deleted, reported to the server, then gone from the database.
        SectionDatabase db = SectionDatabase.getInstance(activity);
        waitFor(() -> db.getDigestsByMark(-1).stream().noneMatch(d -> d.section_id == 501L));
    }
    private static FragmentActivity recordList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecordFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView laidOut(FragmentActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @Test
    public void noRecordsShowThePlaceholderRowsUnderTheMask() throws Exception {
        SectionDatabase db = SectionDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.getDigestsByMark(-1).forEach(d -> db.deleteSection(d.section_id)); // one database for the whole run
        FragmentActivity activity = recordList();
        waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_mask_container).getVisibility());
        assertEquals(3, laidOut(activity).getAdapter().getItemCount());
        laidOut(activity).findViewHolderForAdapterPosition(0).itemView.performClick(); // a placeholder opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aListedNightOpensItsReportAndAFreeUsersCalendarOpensThePaywall() throws Exception {
        writeNight(701L, dayStart(1));
        FragmentActivity activity = recordList();
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE
                && laidOut(activity).findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_calendar).getVisibility());
        laidOut(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipResultActivity.class.getName(), report.getComponent().getClassName());

        activity.findViewById(R.id.calendar_container).performClick();
        assertEquals(RecordFragment.CALENDAR_SOURCE, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_sound_name"));
    }

    @Test
    public void aVipsCalendarMarksTheNights() throws Exception {
        VipStatusStore.saveVip(1);
        writeNight(702L, dayStart(2));
        FragmentActivity activity = recordList();
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.vip_calendar).getVisibility());
        activity.findViewById(R.id.calendar_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        CalendarView calendar = dialog.findViewById(R.id.calendarView);
        waitFor(() -> calendar.getSelectedCalendar().hasScheme());
    }

    @Test
    public void aFreeUsersBackupGoesToThePaywallAfterItsDialog() throws Exception {
        writeNight(703L, dayStart(3));
        FragmentActivity activity = recordList();
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
        activity.findViewById(R.id.backup_container).performClick();
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertEquals(RecordFragment.BACKUP_SOURCE, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_sound_name"));
    }

    @Test
    public void theDetailsPageShowsTheNightAndOpensItsFullReport() throws Exception {
        writeNight(704L, dayStart(4));
        // A clip of the night, on the device.
        File clip = new File(AudioFileHelper.getFilePath(RuntimeEnvironment.getApplication(), "704-a.mp3"));
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Mp3DbHelper.getInstance(RuntimeEnvironment.getApplication()).insertAudio(clip.getName(), 3, dayStart(4) + HOUR, 5_000, 50, 1, 0f, "[]", 704L, 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailsActivity.class)
                .putExtra("extra_section_end_id", 704L);
        RecordDetailsActivity activity = Robolectric.buildActivity(RecordDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        RecordFragment.SectionRecord night = SleepDbHelper.get(activity).querySection(704L);
        assertEquals(RecordFragment.formatTime(night.startTime), ((TextView) activity.findViewById(R.id.start_text)).getText().toString());

        activity.findViewById(R.id.view_more_container).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(704L, report.getLongExtra(VipResultActivity.EXTRA_SECTION_END_ID, -1));

        // A free user's Save on the clip (a tap on it shows its buttons) opens the paywall.
        RecyclerView clips = activity.findViewById(R.id.recycler_view);
        Finger.tap(Finger.scrolledTo(clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp3_progress_container)));
        Finger.tap(Finger.scrolledTo(clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.save_container)));
        Intent paywall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Lifecycle.State.RESUMED, Robolectric.buildActivity(MainMenuVip1Activity.class, paywall).setup().get().getLifecycle().getCurrentState());
    }

    @Test
    public void theDetailsScoreAndTipFollowTheNight() {
        // No measured minutes scores 3; 7 h with a third deep and five stars scores 4 + 2 + 4, capped at 9.8.
        assertEquals(3f, RecordDetailsActivity.calculateSectionScore(0, 0, 0, 7 * HOUR, 5), 0f);
        assertEquals(9.8f, RecordDetailsActivity.calculateSectionScore(400, 10, 140, 7 * HOUR, 5), 0.001f);
        RecordFragment.SectionRecord nap = new RecordFragment.SectionRecord();
        nap.totalCount = 40;
        nap.lightCount = 40;
        nap.endTime = 40 * 60 * 1000L;
        assertEquals(RecordFragment.STATUS_SHORT_NAP, RecordFragment.updateStatusView(nap, null, null));
        nap.endTime = 3 * HOUR; // a whole night of one stage
        assertEquals(RecordFragment.STATUS_ABNORMAL, RecordFragment.updateStatusView(nap, null, null));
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
