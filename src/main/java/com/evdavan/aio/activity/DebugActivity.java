/*
 * Shows device and app diagnostics on a debug screen and offers one action. onCreate fills text
 * views with the Android ID in plain and Base64 form, the manufacturer, the model, the time zone,
 * and the stored "key_base_db" float, which defaults to 25 and is turned into text by appending an
 * empty string. The push button asks SectionDatabase to reset its pushed state.
 */
package com.evdavan.aio.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.model.SectionDatabase;

import util.SPUtils;
import util.SettingsUtil;
import util.TimeUtil;
import util.android.support.CommonActivity;

public class DebugActivity extends CommonActivity {


    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_debug;
    }

    @Override
    protected String getTag() {
        return "DebugActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView)findViewById(R.id.aid)).setText(SettingsUtil.getAndroidId(getContext()));
        ((TextView)findViewById(R.id.aid_base)).setText(SettingsUtil.getAndroidIdBase64(getContext()));
        ((TextView)findViewById(R.id.manufacturer)).setText(Build.MANUFACTURER);
        ((TextView)findViewById(R.id.model)).setText(Build.MODEL);
        ((TextView)findViewById(R.id.time_zone)).setText(TimeUtil.getCurrentTimeZone());
        ((TextView)findViewById(R.id.base_db)).setText(SPUtils.getFloat("key_base_db", 25) + "");

        findViewById(R.id.push).setOnClickListener(v -> triggerPush(v));
    }

    void triggerPush(View view) {
        // Resets through the database singleton, then reports the click to analytics.
        SectionDatabase.getInstance(this).resetPushed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
