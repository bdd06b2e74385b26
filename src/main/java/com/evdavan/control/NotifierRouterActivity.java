/*
 * Handles a notification tap: it logs analytics events, then restarts the app through
 * SplashActivity when ActivityMangerUtils reports false for main() and no sleep sampling is
 * running, or otherwise opens SleepingActivity with the current alarm event type when
 * SleepingActivity.mCount is zero. It finishes itself right away, so it never remains on screen.
 */
package com.evdavan.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.internal.sql.OiQu.BXRLVLMMQ;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evdavan.aio.activity.SplashActivity;
import com.evdavan.aio.sleeping.SleepingActivity;

import app.common.ContextUtil;
import event.AlarmEventTracker;
import util.ActivityMangerUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;

public class NotifierRouterActivity extends Activity {
    public static final String TAG = "NotifierRouterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default means a missing extra never fires the click event; only positive ids are
        // reported.
        int bedtimeReminderId = getIntent().getIntExtra(BXRLVLMMQ.FrRIhpgGaRAx, -1);
        if (bedtimeReminderId > 0) {
            FirebaseEvent.INSTANCE.sendClickInfo(this, "And_qu10_options3_click", "other");
        }
        // The splash path needs both checks to fail; if either holds, SleepingActivity is opened
        // only when its mCount is zero, and otherwise nothing is started.
        if (!ActivityMangerUtils.getInstance().main() && !SleepSamplingService.isSampling) {
            Intent startSplash = new Intent(getApplicationContext(), SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the application context, not this
            // activity, starts the new screen.
            startSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.startActivitySafely(getApplicationContext(), startSplash);
        } else if (SleepingActivity.mCount == 0) {
            Intent intent = new Intent(getApplicationContext(), SleepingActivity.class);
            intent.putExtra("extra_int_event", AlarmEventTracker.getEventType());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.startActivitySafely(getApplicationContext(), intent);
        }

        FirebaseUtil.sendEvent(getApplicationContext(), "SMNotification_click");
        // SMNotification_click is sent on every path before finishing, whichever screen was
        // launched.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to PushAutoTrackHelper so push click tracking also covers an
        // instance that is already running.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
