package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.result.ResultActivity;
import com.evdavan.aio.sleep.FactorDialogActivity;
import com.evdavan.aio.vip.MainMenuVip1Activity;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.FactorDatabase;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** The older result screen and the older factor page it and the older record details read. */
@RunWith(RobolectricTestRunner.class)
public class OlderResultScreenTest {

    private static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @Test
    public void factorPageListsTheFactorsAndSavesATappedOne() {
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView recycler = laidOut(sheet.findViewById(R.id.recycler_view));
        int stored = FactorDatabase.getInstance(activity).queryAllFactors().size();
        assertEquals(stored + 1, recycler.getAdapter().getItemCount()); // the add tile leads

        boolean wasChecked = FactorDatabase.getInstance(activity).queryAllFactors().get(0).isChecked;
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ll).performClick();
        FactorDatabase.getInstance(activity).refresh();
        assertEquals(!wasChecked, FactorDatabase.getInstance(activity).queryAllFactors().get(0).isChecked);

        sheet.findViewById(R.id.button_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addTileSendsAFreeUserToThePaywall() {
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        RecyclerView recycler = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll).performClick();
        android.content.Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(paywall);
        assertEquals("factors", paywall.getStringExtra("extra_sound_name"));
    }

    @Test
    public void onlyAFactorOfTheUsersOwnIsDeletedByLongPress() {
        long custom = FactorDatabase.getInstance(RuntimeEnvironment.getApplication()).insertFactor("Late coffee");
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        RecyclerView recycler = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        int count = recycler.getAdapter().getItemCount();
        View builtIn = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ll);
        assertFalse(builtIn.performLongClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        View own = recycler.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.item_ll);
        assertTrue(own.performLongClick());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(count - 1, recycler.getAdapter().getItemCount());
        for (com.evdavan.aio.bean.FactorModel model : FactorDatabase.getInstance(activity).queryAllFactors()) {
            assertTrue(model.id != custom);
        }
    }

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * A kept 8-hour night (its id is its start) with two picked factors and an 8-hour goal: 100
     * minutes deep, 360 light, 20 awake, which scores 4 + 1 (deep share) + 1 (goal) and the mood's part.
     */
    private static long night(long start) {
        SectionDatabase db = SectionDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertSectionFull(start, start, start + 8 * HOUR,
                SectionDatabase.MARK_RUNNING, 0, -1, "[2,0]", "[]", 0, 400, 8 * HOUR, 0, 0, -1, 0, start);
        db.updateSectionStats(start, 90f, "[{\"volume\":30,\"stateValue\":1,\"count\":100},"
                + "{\"volume\":35,\"stateValue\":2,\"count\":360},{\"volume\":45,\"stateValue\":3,\"count\":20}]",
                30f, 10 * 60 * 1000L, 0, 0, "[]");
        return start;
    }

    /** Started as the sleeping screen starts it at the end of a night. */
    private static ResultActivity result(long sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(VipResultActivity.EXTRA_SECTION_END_ID, sectionId);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        return activity;
    }

    @Test
    public void resultShowsTheNightAndAMoodTapStoresTheRatingAndShowsTheScore() {
        long id = night(1_700_000_000_000L);
        ResultActivity activity = result(id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mood_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.score_container).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.factor_recycler)).getAdapter().getItemCount());
        assertEquals("8h 0m", ((TextView) activity.findViewById(R.id.first_text)).getText().toString());

        activity.findViewById(R.id.mood_5_image).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.score_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mood_container).getVisibility());
        assertEquals(5, SectionDatabase.getInstance(activity).getSectionById(id).sectionRatings);
        assertEquals(9.0f, SectionDatabase.getInstance(activity).getSectionById(id).newScore, 0.001f);
        assertEquals("9.0/10", ((TextView) activity.findViewById(R.id.score_text_view)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNightsChartIsDrawn() {
        View bar = result(night(1_700_400_000_000L)).findViewById(R.id.bar_view);
        ViewGroup parent = (ViewGroup) bar.getParent();
        Bitmap shown = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shown)); // as the window draws it
        // Three equal bars; the first is the deep stage's.
        assertEquals(0xFF1B2D7B, shown.getPixel(bar.getLeft() + 10, bar.getTop() + bar.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNightOf700BarsIsRedrawnAtANewWidth() {
        long id = night(1_700_500_000_000L);
        StringBuilder bars = new StringBuilder("[");
        for (int i = 0; i < 700; i++) {
            bars.append(i == 0 ? "" : ",").append("{\"volume\":30,\"stateValue\":1,\"count\":1}");
        }
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).updateSectionStats(id, 90f, bars + "]", 30f, 0, 0, 0, "[]");
        View bar = result(id).findViewById(R.id.bar_view);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The window grows to twice the width (e.g. turned to landscape).
        int width = 2 * bar.getWidth();
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, bar.getMeasuredHeight());
        Bitmap shown = Bitmap.createBitmap(width, bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        assertEquals(shown.getPixel(10, bar.getHeight() / 2), shown.getPixel(width - 10, bar.getHeight() / 2)); // bars to the new right end
    }

    @Test
    public void moreOpensTheNightsReportAndAFreeUsersSaveOnAClipThePaywall() throws Exception {
        long id = night(1_700_100_000_000L);
        File clip = new File(AudioFileHelper.getFilePath(RuntimeEnvironment.getApplication(), "1700100000000-a.mp3"));
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Mp3DbHelper.getInstance(RuntimeEnvironment.getApplication()).insertAudio(clip.getName(), 3, id + HOUR, 5_000, 50, 1, 0f, "[]", id, 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        ResultActivity activity = result(id);
        activity.findViewById(R.id.more_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VipResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra(VipResultActivity.EXTRA_SECTION_END_ID, -1));

        // Save on the night's clip (a tap on it shows its buttons).
        RecyclerView clips = activity.findViewById(R.id.recycler_view);
        Finger.tap(Finger.scrolledTo(clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp3_progress_container)));
        Finger.tap(Finger.scrolledTo(clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.save_container)));
        Intent paywall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Lifecycle.State.RESUMED, Robolectric.buildActivity(MainMenuVip1Activity.class, paywall).setup().get().getLifecycle().getCurrentState());
    }

    @Test
    public void aFreeUserLeavingTheResultKeepsTheNightsNote() {
        long id = night(1_700_300_000_000L);
        NoteRepository.getInstance(RuntimeEnvironment.getApplication()).saveNoteText(id, "Woke at three");
        Robolectric.buildActivity(ResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(VipResultActivity.EXTRA_SECTION_END_ID, id)).setup().pause().stop().destroy();
        assertEquals("Woke at three", NoteRepository.getInstance(RuntimeEnvironment.getApplication()).getNoteText(id));
    }

    @Test
    public void exploreReturnsOk() {
        ResultActivity activity = result(night(1_700_200_000_000L));
        activity.findViewById(R.id.button_container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
