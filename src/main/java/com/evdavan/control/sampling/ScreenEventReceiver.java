package com.evdavan.control.sampling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.AppWidgetProviderUtils;

/**
 * Registered by SleepSamplingService for the screen-off broadcast while a night is sampled (from
 * its onCreate to its onDestroy): when the screen goes off, the home-screen widget is brought up
 * to date with the running night.
 */
public class ScreenEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppWidgetProviderUtils.INSTANCE.appWidgetUpdate(context);
        }
    }
}
