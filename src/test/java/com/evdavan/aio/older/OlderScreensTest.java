package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.AboutActivity;
import com.evdavan.aio.AlarmRepeatActivity;
import com.evdavan.aio.AboutContriActivity;
import com.evdavan.aio.QuizActivity;
import com.evdavan.aio.R;
import com.evdavan.aio.RecordMaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The older screens that nothing current starts open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void quizOpensItsPageAndRecordsCompletion() {
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        WebView webView = activity.findViewById(R.id.webView);
        assertNotNull(webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://quiz-host.example/quiz/?t=android&aid="));
        activity.completed();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_quiz_completed", false));
    }

    @Test
    public void recordMaskMarksTheDetailShownAndClosesOnTap() {
        assertFalse(RecordMaskActivity.isDetailShown(RuntimeEnvironment.getApplication(), false));
        ActivityController<RecordMaskActivity> controller = Robolectric.buildActivity(RecordMaskActivity.class).setup();
        RecordMaskActivity activity = controller.get();
        assertTrue(RecordMaskActivity.isDetailShown(activity, false));
        android.view.View mask = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(activity.isFinishing());
        mask.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheContributors() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, about.getLifecycle().getCurrentState());
        assertEquals(about.getString(R.string.more_fragment_about_title), about.getTitle().toString());
        assertEquals(util.PackageUtil.getVersionName(about), ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.contri_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutContriActivity.class.getName(), next.getComponent().getClassName());

        AboutContriActivity contri = Robolectric.buildActivity(AboutContriActivity.class, next).setup().get();
        assertEquals(Lifecycle.State.RESUMED, contri.getLifecycle().getCurrentState());
        assertNotNull(contri.findViewById(R.id.translate_setting_container));
        assertEquals(contri.getString(R.string.about_activity_contributors), contri.getTitle().toString());
    }

    @Test
    public void alarmRepeatTogglesTheWeekMarks() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("key_int_week_marks", 0b101).commit(); // Monday and Wednesday
        AlarmRepeatActivity activity = Robolectric.buildActivity(AlarmRepeatActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        assertEquals(7, recycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder tuesday = recycler.findViewHolderForAdapterPosition(1);
        assertEquals(activity.getString(R.string.alarm_repeat_day_2), ((TextView) tuesday.itemView.findViewById(R.id.name_text)).getText().toString());
        assertTrue(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_image).isSelected());
        assertFalse(tuesday.itemView.findViewById(R.id.check_image).isSelected());

        tuesday.itemView.performClick();
        assertEquals(0b111, PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_int_week_marks", 0));
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0b110, PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_int_week_marks", 0));
    }
}
