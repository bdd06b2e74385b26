package com.evdavan.aio.records;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.ManageAudioActivity;
import com.evdavan.aio.activity.StayUpSleepInActivity;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.fragment.RecordDayDetailsFragment;
import com.evdavan.aio.fragment.RecordFragment;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.network.EditedDataServer;
import com.evdavan.aio.fragment.TrendFragment;
import com.evdavan.aio.fragment.TrendMonthFragment;
import com.evdavan.aio.fragment.TrendWeekFragment;
import com.evdavan.aio.sleeping.DurGoalTimeDialog;
import com.evdavan.aio.viewmodel.RecordDayViewModel;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;
import com.evdavan.model.SleepStats;
import com.haibin.calendarview.CalendarView;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.PackageUtil;
import util.SPUtils;

/**
 * Records tab (RecordFragment: the day view and the trends) on nights written into SectionDatabase
 * as a finished night is kept (mark -1), and the stay-up / sleep-in goal page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /** A kept 8-hour night ending at 07:00 daysAgo days ago. */
    private static void writeNight(FragmentActivity activity, long id, int daysAgo) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -daysAgo);
        end.set(Calendar.HOUR_OF_DAY, 7);
        end.set(Calendar.MINUTE, 0);
        // Before 07:00 today's night has not ended yet: it ends now instead.
        long endTime = Math.min(end.getTimeInMillis(), System.currentTimeMillis() - 1000);
        SectionDatabase db = SectionDatabase.getInstance(activity);
        db.insertSectionFull(id, endTime - 8 * HOUR, endTime, -1, 0, 0,
                "[]", "[]", 3, 400, 8 * HOUR, 8 * HOUR, 80, 8.0f, 0, endTime - 8 * HOUR);
        // The night's statistics as the result screen stores them: 85 % asleep, base 40 dB.
        db.updateSectionStats(id, 85f, "[]", 40f, 20 * 60 * 1000L, 0, 0, "[]");
    }

    /** hour:minute daysAgo days ago. */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A quiet night stored as SleepSamplingService stores it: a sample row a minute, its duration in ms. */
    static void writeSampledNight(Context context, long id, long start, long end) {
        SectionDatabase db = SectionDatabase.getInstance(context);
        db.insertSection(id, start, -1, 1, db.getSampleSequence() + 1, -1, "[]", "[]", 0,
                PackageUtil.getVersionCode(context), 8 * HOUR, start);
        long sample = -1;
        for (long t = start; t < end; t += 60_000L) {
            sample = db.insertSample(id, 20, 28, 24, 100, t, t == start ? 1000L : 60_000L, 1,
                    SleepStats.TYPE_SLEEPING, 0, 0, 0, 0);
        }
        db.updateSectionEnd(id, end, -1, sample, end);
    }

    @Before
    public void freeUser() throws Exception {
        VipStatusStore.saveVip(0);
        ApiServer.start(); // a VIP's calendar also asks the server for its backed-up nights
    }

    private static FragmentActivity recordsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        writeNight(activity, 42L, 0);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecordFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aStoredNightIsMarkedAndItsReportShown() throws Exception {
        // The microphone not granted (Robolectric grants what the manifest asks for): take it away.
        PackageInfo app = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        String[] granted = app.requestedPermissions;
        app.requestedPermissions = new String[0];
        FragmentActivity activity = recordsTab();
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);

        CalendarView calendarView = activity.findViewById(R.id.calendarView);
        assertTrue(calendarView.getSelectedCalendar().hasScheme());
        // The night's report: quality, clips, stay-up, snoring, factors, notes, dreams, share/delete.
        assertEquals(8, ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildCount());
        // A night without clips asks for the microphone; once it is granted, it says there are none and asks no more.
        allowTheMicrophoneByFinger(activity, app, granted);
    }

    @Test
    public void aNoMicNightsReportAsksForTheMicrophoneAndOnceGrantedSaysThereAreNoClips() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] granted = info.requestedPermissions;
        writeSampledNight(app, 9005L, at(2, 23, 0), at(1, 7, 0));
        try {
            for (int firstOpen : new int[]{0, 6}) { // days ago: past five the report returns early
                SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis() - firstOpen * 24 * HOUR);
                info.requestedPermissions = new String[0];
                Intent kept = new Intent(app, VipResultActivity.class).putExtra(VipResultActivity.EXTRA_SECTION_END_ID, 9005L);
                VipResultActivity report = Robolectric.buildActivity(VipResultActivity.class, kept).setup().get();
                allowTheMicrophoneByFinger(report, info, granted);
            }
        } finally {
            info.requestedPermissions = granted;
            SectionDatabase.getInstance(app).deleteSection(9005L);
        }
    }

    /**
     * Taps the shown "Allow microphone" by finger, checks that it asks for RECORD_AUDIO, grants it (the app's
     * permission list back to the manifest's) and waits for the empty line in place of the prompt.
     */
    private static void allowTheMicrophoneByFinger(Activity activity, PackageInfo app, String[] granted) throws InterruptedException {
        View allowMic = activity.findViewById(R.id.perm_btn_container);
        waitFor(allowMic::isShown);
        Finger.tap(Finger.scrolledTo(allowMic));
        assertEquals(Manifest.permission.RECORD_AUDIO, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        app.requestedPermissions = granted;
        Finger.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> activity.findViewById(R.id.empty_mp3).isShown() && !allowMic.isShown());
    }

    /** The day view's day daysAgo days ago, as a tap on the calendar selects it (a day runs from 07:00). */
    private static void selectDay(RecordDayDetailsFragment dayView, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(at(daysAgo, 12, 0));
        com.haibin.calendarview.Calendar cell = new com.haibin.calendarview.Calendar();
        cell.setYear(day.get(Calendar.YEAR));
        cell.setMonth(day.get(Calendar.MONTH) + 1);
        cell.setDay(day.get(Calendar.DAY_OF_MONTH));
        dayView.onDaySelected(cell);
    }

    private static RecordDayDetailsFragment dayView(FragmentActivity recordsTab) {
        return (RecordDayDetailsFragment) recordsTab.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordDayDetailsFragment).findFirst().get();
    }

    @Test
    public void sampledNightsShowTheirLengthsOnTheReportAndTheDayView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        writeSampledNight(app, 9001L, at(3, 23, 0), at(2, 7, 0));
        writeSampledNight(app, 9002L, at(1, 0, 30), at(1, 6, 0));
        try {
            // The report, opened as the sleeping screen opens it when the night is kept.
            Intent kept = new Intent(app, VipResultActivity.class).putExtra(VipResultActivity.EXTRA_SECTION_END_ID, 9001L);
            VipResultActivity report = Robolectric.buildActivity(VipResultActivity.class, kept).setup().get();
            // the current stages (the app's version code): 6 minutes awake, the rest light and REM
            assertEquals("7h55m", ((TextView) report.findViewById(R.id.asleep)).getText().toString());
            assertEquals("6min", ((TextView) report.findViewById(R.id.tv_awake_duration)).getText().toString());
            assertEquals("7h 5m", ((TextView) report.findViewById(R.id.tv_light_duration)).getText().toString());
            assertEquals("50min", ((TextView) report.findViewById(R.id.tv_rem_duration)).getText().toString());

            FragmentActivity activity = recordsTab();
            waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
            RecordDayDetailsFragment dayView = dayView(activity);
            TextView asleep = activity.findViewById(R.id.asleep);
            selectDay(dayView, 3);
            waitFor(() -> "7h55m".equals(asleep.getText().toString()));
            assertEquals("98.96%", ((TextView) activity.findViewById(R.id.efficiency)).getText().toString());
            selectDay(dayView, 2);
            waitFor(() -> "5h25m".equals(asleep.getText().toString()));
            assertEquals("4h 35m", ((TextView) activity.findViewById(R.id.tv_light_duration)).getText().toString());
        } finally { // one database serves the run, and the other tests count the marked days
            SectionDatabase.getInstance(app).deleteSection(9001L);
            SectionDatabase.getInstance(app).deleteSection(9002L);
        }
    }

    @Test
    public void anEarlierNightsReportKeepsItsBedtimeOffsetsFromTheSleepGoal() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.putString("sleep_get_up", "{\"startHour\":23,\"startMin\":0,\"endHour\":7,\"endMin\":0}");
        writeSampledNight(app, 9007L, at(3, 23, 30), at(2, 7, 20));
        try {
            Intent kept = new Intent(app, VipResultActivity.class).putExtra(VipResultActivity.EXTRA_SECTION_END_ID, 9007L);
            Robolectric.buildActivity(VipResultActivity.class, kept).setup();
            // to bed 30 minutes after 23:00, up 20 minutes after 07:00
            SectionModel night = SectionDatabase.getInstance(app).getSectionById(9007L);
            assertEquals(30, night.stayUp);
            assertEquals(20, night.relyBed);
        } finally {
            SectionDatabase.getInstance(app).deleteSection(9007L);
        }
    }

    /** Taps the day view's delete until it asks (it is refused while the day loads or a backup runs). */
    private static Dialog askToDelete(FragmentActivity activity) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            activity.findViewById(R.id.delete_layout).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Night's report as the sleeping screen opens it: its factor picker opens with none ticked, and factor is ticked and saved. */
    private static void tickFactor(long night, int factor) throws Exception {
        Intent kept = new Intent(RuntimeEnvironment.getApplication(), VipResultActivity.class).putExtra(VipResultActivity.EXTRA_SECTION_END_ID, night);
        VipResultActivity report = Robolectric.buildActivity(VipResultActivity.class, kept).setup().get();
        report.getScoreModel().getContentView().findViewById(R.id.edit).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView factors = picker.findViewById(R.id.recycler);
        factors.measure(0, 0);
        factors.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 12; i++) assertFalse(factors.findViewHolderForAdapterPosition(i).itemView.isSelected());
        factors.findViewHolderForAdapterPosition(factor).itemView.performClick();
        picker.findViewById(R.id.ok).performClick();
        waitFor(() -> ("[" + factor + "]").equals(SectionDatabase.getInstance(report).getSectionById(night).factors));
    }

    @Test
    public void eachNightsFactorPickerShowsAndStoresItsOwnFactors() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        writeSampledNight(app, 9003L, at(3, 23, 0), at(2, 7, 0));
        writeSampledNight(app, 9004L, at(2, 23, 0), at(1, 7, 0));
        try {
            tickFactor(9003L, 2); // Smoking
            tickFactor(9004L, 7); // Sick
        } finally {
            SectionDatabase.getInstance(app).deleteSection(9003L);
            SectionDatabase.getInstance(app).deleteSection(9004L);
        }
    }

    @Test
    public void aNightBackedUpFromTheDayViewAndDeletedThereStaysDeletedWhenItsDayIsOpenedAgain() throws Exception {
        VipStatusStore.saveVip(1); // the day view's backup is VIP's
        // A server of its own: a backed-up night left there would show on other tests' calendars.
        try (EditedDataServer server = new EditedDataServer(data -> { })) {
            FragmentActivity activity = recordsTab();
            waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
            SectionDatabase db = SectionDatabase.getInstance(activity);
            writeNight(activity, 4242L, 30);
            TextView asleep = activity.findViewById(R.id.asleep);
            waitFor(() -> asleep.length() > 0); // today's night shown first
            selectDay(dayView(activity), 31);
            // Its night shown (delete asks: no), the day view's backup button stores it on the server.
            askToDelete(activity).findViewById(R.id.cancel).performClick();
            ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildAt(0).findViewById(R.id.backup_container).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            waitFor(() -> db.getSectionById(4242L).pushed == 2); // backed up
            askToDelete(activity).findViewById(R.id.ok).performClick();
            waitFor(() -> db.getSectionById(4242L) == null);

            // Opened again, the day has no night here, so the server's nights of it are restored: none.
            List<SectionModel>[] day = new List[1];
            new RecordDayViewModel().loadSectionsByDay(activity, at(31, 12, 0)).observeForever(list -> day[0] = list);
            waitFor(() -> day[0] != null);
            assertTrue(day[0].isEmpty());
        }
    }

    @Test
    public void aRestoredNightBringsBackItsClipsWhichPlayFromTheServer() throws Exception {
        VipStatusStore.saveVip(1); // the clips of a night play for VIP
        try (EditedDataServer server = new EditedDataServer(data -> { })) {
            FragmentActivity activity = recordsTab();
            waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
            SectionDatabase db = SectionDatabase.getInstance(activity);
            writeNight(activity, 4343L, 40);
            Mp3DbHelper clips = Mp3DbHelper.getInstance(activity);
            File[] files = {new File(AudioFileHelper.getFilePath(activity, "4343-a.mp3")), new File(AudioFileHelper.getFilePath(activity, "4343-b.mp3")),
                    new File(AudioFileHelper.getFilePath(activity, "4343-c.mp3"))};
            for (int i = 0; i < 3; i++) {
                Files.write(files[i].toPath(), new byte[]{1, 2, 3});
                clips.insertAudio(files[i].getName(), 3, at(41, 23, 10 + i), 5_000, 50, 1, 0f, "[]", 4343L, 2); // snoring
            }
            ApiHelper.syncSections(activity, Collections.singletonList(db.getSectionById(4343L))); // the backup
            // The second clip is deleted on the recordings page (More > manage): the backup loses it too.
            ManageAudioActivity manage = Robolectric.buildActivity(ManageAudioActivity.class).setup().get();
            RecyclerView rows = manage.findViewById(R.id.recycler);
            waitFor(() -> rowOf(rows, "4343-b.mp3") >= 0); // the page loads its rows in the background
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            int row = rowOf(rows, "4343-b.mp3");
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.player_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.del_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            waitFor(() -> !files[1].exists());
            // The third is deleted in the day view (its row's dialog > Delete): the server no longer serves it.
            String link = ApiHelper.getAudioUrl(activity, files[2]);
            selectDay(dayView(activity), 41);
            RecyclerView shownClips = ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildAt(1).findViewById(R.id.recycler);
            waitFor(() -> shownClips.getAdapter() != null && shownClips.getAdapter().getItemCount() == 2);
            Finger.tap(Finger.scrolledTo(shownClips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play_layout)));
            Finger.tap(Finger.scrolledTo(ShadowDialog.getLatestDialog().findViewById(R.id.del_image)));
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
            waitFor(() -> status(link) == 404);
            // A new install: the night, its clips and their files are no longer on the device.
            db.deleteSection(4343L);
            clips.getSectionAudios(4343L, true, 400).forEach(clip -> clips.deleteAudio(clip.mp3Id));
            assertTrue(files[0].delete());
            RecyclerView.Adapter<?> before = shownClips.getAdapter();

            selectDay(dayView(activity), 41);
            RecyclerView list = ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildAt(1).findViewById(R.id.recycler);
            waitFor(() -> list.getAdapter() != before);
            assertEquals(1, list.getAdapter().getItemCount());
            assertFalse(activity.findViewById(R.id.perm_btn_container).isShown() || activity.findViewById(R.id.empty_mp3).isShown());
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_layout).performClick();
            waitFor(files[0]::exists); // fetched from the link its backup gave it
        } finally {
            SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteSection(4343L);
        }
    }

    @Test
    public void aClipsDownloadThatFailsAfterTheDayViewIsGoneReportsNothingUndeliverable() throws Exception {
        VipStatusStore.saveVip(1); // the clips of a night play for VIP
        List<Throwable> undelivered = Collections.synchronizedList(new ArrayList<>());
        Consumer<? super Throwable> before = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(5000);
            FragmentActivity activity = recordsTab();
            waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);
            writeNight(activity, 5151L, 50);
            // A backed-up clip not on the device: a tap downloads it.
            Mp3DbHelper.getInstance(activity).insertAudioRecord("5151-a.mp3", 3, at(51, 23, 10), 5_000, 50,
                    "http://127.0.0.1:" + server.getLocalPort() + "/5151-a.mp3", 1, 0f, false, "[]", 2, 5151L, 0);
            selectDay(dayView(activity), 51);
            RecyclerView shownClips = ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildAt(1).findViewById(R.id.recycler);
            waitFor(() -> shownClips.getAdapter() != null && shownClips.getAdapter().getItemCount() == 1);
            shownClips.measure(0, 0);
            shownClips.layout(0, 0, 1080, 1920);
            shownClips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_layout).performClick();
            try (Socket download = server.accept()) {
                // The user leaves the records tab while it downloads; then the download fails.
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
                download.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
            Thread.sleep(1000); // the 404 fails the download at once
            assertTrue(undelivered.toString(), undelivered.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(before);
            Mp3DbHelper clips = Mp3DbHelper.getInstance(RuntimeEnvironment.getApplication());
            clips.getSectionAudios(5151L, true, 400).forEach(clip -> clips.deleteAudio(clip.mp3Id));
            SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteSection(5151L);
        }
    }

    /** The recordings page's row of a clip, or -1 while it is not loaded. */
    private static int rowOf(RecyclerView rows, String fileName) {
        List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i) instanceof ManageAudioEntity.AudioEntity && fileName.equals(((ManageAudioEntity.AudioEntity) shown.get(i)).fileName)) {
                return i;
            }
        }
        return -1;
    }

    /** The HTTP status the server answers for a link. */
    private static int status(String link) {
        try {
            return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void sharingTheNightUploadsItAndSharesItsLink() throws Exception {
        FragmentActivity activity = recordsTab();
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);

        ShadowApplication app = Shadows.shadowOf(activity.getApplication());
        waitFor(() -> {
            activity.findViewById(R.id.share_layout).performClick();
            return app.peekNextStartedActivity() != null;
        });
        Intent send = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("sid=42"));
    }

    @Test
    public void aNoteWrittenInTheReportIsSavedAndShown() throws Exception {
        VipStatusStore.saveVip(1); // writing notes is VIP's
        FragmentActivity activity = recordsTab();
        for (int type = 1; type <= 5; type++) NoteRepository.getInstance(activity).setActionCount(42L, type, 0); // other tests' notes
        waitFor(() -> activity.findViewById(R.id.empty_mask_container).getVisibility() == View.GONE);

        View notes = ((ViewGroup) activity.findViewById(R.id.scroll_container)).getChildAt(5);
        waitFor(() -> {
            notes.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog editor = ShadowDialog.getLatestDialog();
        waitFor(() -> editor.findViewById(R.id.done).hasOnClickListeners());
        RecyclerView rows = editor.findViewById(R.id.action_note_recycler);
        Finger.tap(Finger.scrolledTo(rows.getChildAt(4).findViewById(R.id.plus_image))); // the last row, by finger
        Finger.tap(Finger.scrolledTo(rows.getChildAt(0).findViewById(R.id.plus_image))); // Bathroom
        TextView field = editor.findViewById(R.id.text_note_edit);
        Finger.tap(Finger.scrolledTo(field));
        field.setText("Window open");
        Finger.tap(Finger.scrolledTo(editor.findViewById(R.id.done)));

        waitFor(() -> "Window open".equals(NoteRepository.getInstance(activity).getTextNote(42L)));
        assertEquals(1, NoteRepository.getInstance(activity).getActionCount(42L, 5));
        waitFor(() -> "Window open".equals(((TextView) notes.findViewById(R.id.text_note)).getText().toString()));
        // The shown Bathroom reads whole, and a finger on it opens the notes again.
        RecyclerView shown = notes.findViewById(R.id.action_note_recycler);
        waitFor(() -> shown.getChildCount() > 0); // the first note
        TextView bathroom = shown.getChildAt(0).findViewById(R.id.name_text);
        assertEquals("Bathroom", bathroom.getText().toString());
        assertEquals(1, bathroom.getLayout().getLineCount());
        Finger.tap(Finger.scrolledTo(shown.getChildAt(0)));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != editor && again.isShowing());
        // A finger on the grid's blank space beside the last note opens them too.
        again.dismiss();
        View last = shown.getChildAt(shown.getChildCount() - 1);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + (last.getRight() + shown.getWidth()) / 2f, y = at[1] + (last.getTop() + last.getBottom()) / 2f;
        assertTrue(shown.getWidth() - last.getRight() > 0 && y < shown.getRootView().getHeight());
        Finger.tapAt(shown.getRootView(), x, y);
        assertTrue(ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void freeUsersSeeOnlyTheLatestWeekMarked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        writeNight(activity, 1L, 0);
        writeNight(activity, 2L, 20);
        RecordDayViewModel viewModel = new RecordDayViewModel();

        Map<String, com.haibin.calendarview.Calendar>[] marks = new Map[1];
        viewModel.loadCalendarMarks(activity).observeForever(map -> marks[0] = map);
        waitFor(() -> marks[0] != null);
        assertEquals(1, marks[0].size());

        VipStatusStore.saveVip(1);
        marks[0] = null;
        viewModel.loadCalendarMarks(activity).observeForever(map -> marks[0] = map);
        waitFor(() -> marks[0] != null && marks[0].size() == 2);
    }

    @Test
    public void theWeekAndMonthTrendsShowTheStoredNightsForVip() throws Exception {
        VipStatusStore.saveVip(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a night as the sampling service stores it (the trends compute its statistics), ending as writeNight's
        long end = Math.min(at(0, 7, 0), System.currentTimeMillis() - 60_000L);
        writeSampledNight(activity, 7L, end - 8 * HOUR, end);
        TrendFragment trends = new TrendFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, trends).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(R.id.subscribe).getVisibility());
        View week = trends.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrendWeekFragment).findFirst().get().requireView();
        TextView score = week.findViewById(R.id.score_average);
        waitFor(() -> !"--".equals(score.getText().toString()));
        assertEquals(View.VISIBLE, week.findViewById(R.id.history_layout).getVisibility());
        assertEquals("8h", ((TextView) week.findViewById(R.id.duration_average)).getText().toString());
        // the noise is the nights' own: a day without a night is no 0 dB night
        assertNotEquals("0db", ((TextView) week.findViewById(R.id.chart_noise).findViewById(R.id.min_value)).getText().toString());

        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View month = trends.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrendMonthFragment).findFirst().get().requireView();
        TextView monthScore = month.findViewById(R.id.score_average);
        waitFor(() -> !"--".equals(monthScore.getText().toString()));
    }

    @Test
    public void theStayUpPageSavesTheChosenSleepGoal() {
        Intent intent = new Intent().putExtra("select", 2);
        StayUpSleepInActivity activity = Robolectric.buildActivity(StayUpSleepInActivity.class, intent).setup().get();

        activity.findViewById(R.id.start_container).performClick();

        // 23:00 to 09:00 (the "10H" plan).
        assertEquals(10 * HOUR, DurGoalTimeDialog.readTime(activity, "duration_goal", 0));
        assertTrue(SPUtils.getString("sleep_get_up", "").contains("23"));
        assertTrue(activity.isFinishing());
    }
}
