/*
 * Shows a tutorial mask over the sleep screen that walks through three highlighted areas, one per
 * tap. After the container is laid out, initMaskViews finds the three overlays and offsets each
 * one using the rectangles stored in SleepFragment's static fields, leaving only the first
 * visible. Each tap on the container hides all overlays and shows the next one, and a tap on the
 * last closes the activity. It registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.evdavan.aio;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.evdavan.aio.fragment.SleepFragment;

import app.common.DensityUtils;
import util.ViewUtils;
import util.ext.window.style.WindowStyler;

public class MainMaskActivity extends Activity {

    private View maskContainer;
    private View[] maskViews;

    /**
     * Index of the visible overlay; it starts at 0, the one setViewPosition leaves visible.
     */
    private int maskStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mask_activity);
        EventBus.getDefault().register(this);
        WindowStyler.apply(this);

        maskContainer = findViewById(R.id.mask_container);
        maskContainer.setOnClickListener(clickListener);

        // the mask views are placed once the container has been laid out
        ViewUtils.runOnGlobalLayout(maskContainer, () -> initViews());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(SleepFragment.SleepEvent event) {
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == maskContainer) {
                // With three overlays, taps at steps 0 and 1 show overlays 1 and 2, and the tap at
                // step 2 finishes.
                if (maskStep == maskViews.length - 1) {
                    finish();
                } else {
                    for (View view : maskViews) {
                        view.setVisibility(View.GONE);
                    }
                    maskStep++;
                    maskViews[maskStep % maskViews.length].setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void initViews() {
        initMaskViews();
    }

    private void initMaskViews() {
        maskViews = new View[3];
        maskViews[0] = findViewById(R.id.mask_alarm_container);
        maskViews[1] = findViewById(R.id.mask_factor_container);
        maskViews[2] = findViewById(R.id.mask_button_container);

        // The last argument sets the visibility, so only the alarm overlay starts visible.
        setViewPosition(maskViews[0], SleepFragment.alarmRect, 7, 60, true);
        setViewPosition(maskViews[1], SleepFragment.factorRect, 180, 35, false);
        setViewPosition(maskViews[2], SleepFragment.buttonRect, 22, 44, false);
    }

    private void setViewPosition(View view, Rect rect, int xPercent, int yPercent, boolean alignRight) {
        // Returns with no change if the view is missing or SleepFragment has not stored its
        // rectangle, so that overlay keeps its layout position and visibility.
        if (view == null || rect == null) {
            return;
        }
        view.setVisibility(alignRight ? View.VISIBLE : View.GONE);
        float d = DensityUtils.getDensity(getApplicationContext());
        float s = d / 3;
        Log.i("MainMaskActivity", "setViewPosition, d=" + d + ", s=" + s);

        int paddingLeft = rect.left * xPercent / 100;
        // Integer arithmetic: a rect top of 500 with yPercent 60 gives a top padding of 300
        // pixels, with the remainder truncated.
        int paddingTop = rect.top * yPercent / 100;
        view.setPadding(0, paddingTop, 0, 0);
    }
}
