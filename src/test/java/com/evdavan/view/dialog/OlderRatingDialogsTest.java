package com.evdavan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import util.Constant;
import util.SPUtils;

/** The rating dialogs, each shown by its own show(): the older ones, which nothing in the app shows now, the record rating and the current one. */
@RunWith(RobolectricTestRunner.class)
public class OlderRatingDialogsTest {

    @Test
    public void praiseDialogSendsToTheStoreAndMailsUs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PraiseDialog dialog = new PraiseDialog(activity);
        dialog.show();
        assertEquals(activity.getString(R.string.free_pro_title2),
                ((TextView) dialog.findViewById(R.id.title2)).getText().toString());

        dialog.findViewById(R.id.review).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.play_google_url), store.getDataString());
        assertTrue(SPUtils.getBoolean("forcedClosure", false));

        dialog.findViewById(R.id.contact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.more_feedback_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The view lies whole inside the dialog's window. */
    private static void assertShown(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() > 0);
    }

    @Test
    public void theRatingDialogsShowTheirStarsAndRateAndALowRatingMailsUs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingStartDialog dialog = new RatingStartDialog(activity);
        for (Dialog shown : new Dialog[]{new RatingStartRecordDialog(activity), dialog}) {
            shown.show();
            shadowOf(Looper.getMainLooper()).idle();
            for (int id : new int[]{R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5, R.id.rate}) {
                assertShown(shown, id);
            }
        }

        // A low rating widens the feedback button beside Rate.
        dialog.findViewById(R.id.start2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertShown(dialog, R.id.feedback);
        dialog.findViewById(R.id.feedback).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRatingDialogClosedWithoutAStarStopsItsStarPulse() {
        // Robolectric caps an endless repeat at one, so the pulses are looked at before a frame runs.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingStartDialog start = new RatingStartDialog(activity);
        RatingStartRecordDialog record = new RatingStartRecordDialog(activity);
        RatingDialog2 current = new RatingDialog2(activity, false);
        start.show();
        record.show();
        current.show();
        AnimatorSet[] pulses = {start.lastStarPulseAnimator, record.getAnimatorSet(), current.getPulseSet()};
        for (AnimatorSet pulse : pulses) {
            assertTrue(pulse.isStarted());
        }

        start.findViewById(R.id.close).performClick();
        record.findViewById(R.id.later).performClick();
        current.findViewById(R.id.later).performClick();
        for (AnimatorSet pulse : pulses) {
            assertFalse(pulse.isStarted());
        }
    }

    @Test
    public void fiveStarsOnRatingStartDialogRateTheAppOnTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingStartDialog dialog = new RatingStartDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.start5).performClick();
        assertEquals(activity.getString(R.string.rating_good),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.rate).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.play_google_url), store.getDataString());
        assertTrue(SPUtils.getBoolean(Constant.KEY_RATING_POSITIVE_CLICKED, false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong(Constant.KEY_NOT_NOW_SOME_DAYS, 0) > 0);
        assertFalse(dialog.isShowing());
    }
}
