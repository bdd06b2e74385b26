/*
 * Shows the activity_setup_step layout with a back image that closes the screen and reports the
 * click to analytics.
 */
package com.evdavan.aio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import util.android.support.CommonActivity;

public final class SetupStepActivity extends CommonActivity {
	@Override
	protected String getTag() {
		return "SetupStepActivity";
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.activity_setup_step;
	}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((ImageView) findViewById(R.id.back_image)).setOnClickListener((View view) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

}
