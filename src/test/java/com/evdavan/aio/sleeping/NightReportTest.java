package com.evdavan.aio.sleeping;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.SectionDatabase;
import com.evdavan.model.SleepStats;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.PackageUtil;
import util.ThreadPoolUtil;

/**
 * A night stopped normally: SleepingActivity keeps it and opens its report, whose first resume asks
 * for the night's rating; the tapped rating is stored with the night. A night kept by the pull-up
 * keeps its clips: sampling, whose clean-up drops the clips of a night not kept, ends after the end mark.
 */
@RunWith(RobolectricTestRunner.class)
public class NightReportTest {

    @Test
    public void aStoppedNightOpensItsReportWhichAsksForTheRating() {
        Application app = RuntimeEnvironment.getApplication();
        SleepSamplingService.isSampling = false;
        SleepingActivity sleeping = Robolectric.buildActivity(SleepingActivity.class,
                new Intent(app, SleepingActivity.class)).setup().get();
        long section = SleepingActivity.readSectionStartId(app, -1);
        SleepingActivity.writeStartTime(app, System.currentTimeMillis() - 8 * 3600_000L);

        // stopped after eight hours: with few samples the user is asked (the night's first minute
        // decides whether it has any) and keeps the night; else it is kept at once
        EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        String keepText = app.getString(R.string.sleeping_activity_keep_record_content);
        for (Dialog keep : ShadowDialog.getShownDialogs()) {
            TextView content = keep.findViewById(R.id.content);
            if (keep.isShowing() && content != null && keepText.contentEquals(content.getText())) {
                keep.findViewById(R.id.ok).performClick();
            }
        }
        Intent report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            report = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(VipResultActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(sleeping.isFinishing());

        Robolectric.buildActivity(VipResultActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        ImageView fourth = rating.findViewById(R.id.icon4);
        fourth.performClick();
        assertEquals(1f, fourth.getAlpha(), 0f);
        rating.findViewById(R.id.done).performClick();
        for (int i = 0; i < 100 && rating.isShowing(); i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3L, SectionDatabase.getInstance(app).getSectionById(section).sectionRatings);
    }

    @Test
    public void aKeptNightKeepsItsClipsThoughTheEndMarksWriteIsHeldBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SleepSamplingService.isSampling = false;
        AlarmForegroundService.isRunning = false; // no alarm ringing: the screen starts the sampling service
        // A night of 7h02 still open (mark 1) as the sleeping screen left it: a sample row a minute, two clips.
        long night = 5252L;
        long start = System.currentTimeMillis() / 60_000L * 60_000L - 422 * 60_000L;
        SectionDatabase db = SectionDatabase.getInstance(app);
        db.insertSection(night, start, -1, 1, db.getSampleSequence() + 1, -1, "[]", "[]", 0,
                PackageUtil.getVersionCode(app), 8 * 3600_000L, start);
        for (long t = start; t < start + 422 * 60_000L; t += 60_000L) {
            db.insertSample(night, 20, 28, 24, 100, t, 60_000L, 1, SleepStats.TYPE_SLEEPING, 0, 0, 0, 0);
        }
        SleepingActivity.writeSectionStartId(app, night);
        SleepingActivity.writeStartTime(app, start);
        Mp3DbHelper mp3 = Mp3DbHelper.getInstance(app);
        File[] files = {new File(AudioFileHelper.getFilePath(app, "5252-a.mp3")), new File(AudioFileHelper.getFilePath(app, "5252-b.mp3"))};
        for (int i = 0; i < 2; i++) {
            Files.write(files[i].toPath(), new byte[]{1, 2, 3});
            mp3.insertAudio(files[i].getName(), 3, start + (i + 1) * 3600_000L, 5_000, 50, i + 2, 0f, "[]", night, 2);
        }
        // The sleeping screen joins the night and starts the sampling service, which the system then creates.
        ActivityController<SleepingActivity> sleeping = Robolectric.buildActivity(SleepingActivity.class,
                new Intent(app, SleepingActivity.class)).setup();
        long lastRow = db.getLastSampleId();
        ServiceController<SleepSamplingService> service = Robolectric.buildService(SleepSamplingService.class,
                shadowOf(app).getNextStartedService()).create();
        ThreadPoolExecutor samplingLoop = ThreadPoolUtil.getThreadPool(SleepSamplingService.THREAD_POOL_NAME, 1);
        try {
            waitFor(() -> db.getLastSampleId() > lastRow); // the loop's first minute row
            synchronized (SectionDatabase.WRITE_LOCK) { // the end mark's write held back while the loop may end
                pullUp(sleeping.get().findViewById(R.id.sleep_pull));
                try {
                    samplingLoop.submit(() -> { }).get(1, TimeUnit.SECONDS);
                } catch (TimeoutException stillSampling) {
                    // the loop goes on until the night is closed
                }
            }
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            samplingLoop.submit(() -> { }).get(5, TimeUnit.SECONDS); // the loop has ended and cleaned up
            assertEquals(-1L, db.getSectionMark(night));
            VipResultActivity shown = Robolectric.buildActivity(VipResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView clips = ((ViewGroup) shown.findViewById(R.id.scroll_container)).getChildAt(1).findViewById(R.id.recycler);
            waitFor(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 2);
            assertTrue(files[0].exists() && files[1].exists());
        } finally {
            service.destroy();
            sleeping.destroy();
            db.deleteSection(night);
            mp3.getSectionAudios(night, true, PackageUtil.getVersionCode(app)).forEach(clip -> mp3.deleteAudio(clip.mp3Id));
        }
    }

    @Test
    public void aNightRecordedAfterUpdatingFromVersion26KeepsItsMinuteRows() {
        Application app = RuntimeEnvironment.getApplication();
        SectionDatabase db = SectionDatabase.getInstance(app);
        String path = db.openDatabase().getPath();
        db.closeDatabase();
        // the stored nights as version 26 left them: no snoring columns yet
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("ALTER TABLE " + SectionDatabase.TABLE_SAMPLE + " DROP COLUMN " + SectionDatabase.COL_MAX_SNORING);
        for (String column : new String[]{SectionDatabase.COL_MAX_SNORING, SectionDatabase.COL_AVE_SNORING, SectionDatabase.COL_SNORING_JSON}) {
            old.execSQL("ALTER TABLE " + SectionDatabase.TABLE_SECTION + " DROP COLUMN " + column);
        }
        old.setVersion(26);
        old.close();

        // the updated app's sampling writes the night's minute row as it does each minute
        long row = db.insertSample(5353L, 20, 28, 24, 100, System.currentTimeMillis(), 60_000L, 1, SleepStats.TYPE_SLEEPING, 0, 0, 0, 0);
        assertTrue(row > 0);
        assertEquals(row, db.getLastSampleId());
    }

    /** A quick upward flick of the finger on the door, as a user pulls it up to stop. */
    private static void pullUp(View door) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        door.getLocationInWindow(at);
        float x = at[0] + door.getWidth() / 2f;
        float y = at[1] + door.getHeight() / 2f;
        assertTrue(door.isShown() && door.getHeight() > 0 && y < door.getRootView().getHeight());
        long now = SystemClock.uptimeMillis();
        float[] steps = {y, y - door.getHeight() / 2f, y - door.getHeight()};
        for (int i = 0; i < steps.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < steps.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(now, now + i * 10L, action, x, steps[i], 0);
            door.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The night's end mark and the rating are written off the main thread. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
