package com.evdavan.aio.activity;

import android.os.Bundle;
import android.view.View;

import com.evdavan.aio.R;

import util.android.support.CommonActivity;

/** How to keep alarms ringing: exact alarms, notifications and battery settings. */
public class AlarmHelpActivity extends CommonActivity {

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_alarm_help;
    }

    @Override
    protected String getTag() {
        return "AlarmHelpActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.alarm_help_title);
        super.onCreate(savedInstanceState);
        findViewById(R.id.helpful_ok).setOnClickListener(new AlarmHelpClickListener(this));
    }

    public static void handleDismiss(AlarmHelpActivity activity, View view) {
        activity.finish();
    }
}
