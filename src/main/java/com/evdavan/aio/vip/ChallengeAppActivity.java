/*
 * Shows a full-window challenge prompt with two actions. Closing it just finishes the activity.
 * Joining opens ChallengeExplain5Activity with the "source" extra set to "dlg" and then finishes.
 * The static dispatch methods forward a clicked view to the private handlers, and each handler
 * reports the click to Sensors auto-tracking after it acts.
 */
package com.evdavan.aio.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.activity.ChallengeExplain5Activity;

import util.android.support.CommonActivity;

public final class ChallengeAppActivity extends CommonActivity {
    @Override
    public boolean enablePortrait() {
        return false;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return com.evdavan.aio.R.layout.challenge_app_layout;
    }

    @Override
    protected String getTag() {
        return "ChallengeAppActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The attributes are read, widened to MATCH_PARENT in both directions and written back.
        // Changing the returned params has no effect until setAttributes is called.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        ((ImageView) findViewById(com.evdavan.aio.R.id.close)).setOnClickListener(new ChallengeAppBListener(this));
        ((TextView) findViewById(com.evdavan.aio.R.id.join)).setOnClickListener(new ChallengeAppAListener(this));
    }

    /**
     * Static entry point that hands the clicked view to the join handler.
     */
    public static void dispatchJoinClick(ChallengeAppActivity activity, View view) {
        openExplainAndFinish(activity, view);
    }

    public static void dispatchCloseClick(ChallengeAppActivity activity, View view) {
        closeWithTrack(activity, view);
    }

    /**
     * Finishing comes before the click is tracked, so the prompt closes even if tracking is slow.
     */
    private static final void closeWithTrack(ChallengeAppActivity activity, View view) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static final void openExplainAndFinish(ChallengeAppActivity activity, View view) {
        Intent intent = new Intent(activity, ChallengeExplain5Activity.class);
        // The activity finishes right after it starts the explain screen, so pressing back there
        // does not return to this prompt.
        intent.putExtra("source", "dlg");
        activity.startActivity(intent);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
