/*
 * Shows a guide that pages through screenshots picked by an integer manufacturer type taken from
 * the launching intent, with one dot indicator per screenshot and buttons that open a matching
 * system settings screen, toggle a "never" check, or close. onCreate reads the type before
 * setContentView and initViews, because the adapter, the indicator count and the settings dispatch
 * all index by that field. The page listener restyles the dots when a page is selected. Every
 * clickable view shares one listener that tells them apart by identity against the stored
 * container fields. Only the "already" button saves the never toggle, to default shared
 * preferences.
 */
package com.evdavan.aio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import util.android.support.v4.view.WrapContentViewPager;
import util.android.view.ViewClick;
import util.android.widget.RoundRectLayout;
import util.common.stats.event.EventLogger;
import util.common.ui.bar.StatusBarUtil;
import util.system.app.PackageLauncher;

public class AutorunGuideActivity extends AppCompatActivity {
    // Screenshots per guide type: 0 = do-not-disturb, 1 = Samsung, 2 = Huawei
    private static final int[][] SCREENSHOTS = {
            { R.drawable.autorun_guide_screenshot_dnd },
            { R.drawable.autorun_guide_screenshot_samsung_1,
                    R.drawable.autorun_guide_screenshot_samsung_2 },
            { R.drawable.autorun_guide_screenshot_huawei_1,
                    R.drawable.autorun_guide_screenshot_huawei_2,
                    R.drawable.autorun_guide_screenshot_huawei_3 },
    };

    /**
     * Row index into SCREENSHOTS and selector in openAutorunSettings; stays 0 when the intent has
     * no extra. No range check is made, so a value outside 0..2 makes the SCREENSHOTS lookups in
     * initViews throw.
     */
    private int manufacturer = 0;

    private WrapContentViewPager pager;
    private ScreenshotPagerAdapter adapter;
    private View tipContainer;
    private ViewGroup indicatorContainer;
    private RoundRectLayout[] indicators;
    private View settingContainer;
    private View alreadyContainer;
    private ImageView neverImage;
    private View neverContainer;
    private View okContainer;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void b(int arg0) {
        }

        // Resets every dot to unselected, then enlarges the one at arg0. The bounds check skips
        // positions past the indicator array, and any exception is swallowed so paging never
        // crashes the screen.
        @Override
        public void c(int arg0) {
            try {
                if (arg0 < indicators.length) {
                    for (RoundRectLayout indicator : indicators) {
                        updateIndicator(indicator, false);
                    }
                    updateIndicator(indicators[arg0], true);
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Settings, never, already and ok are matched by identity against fields assigned in
     * initViews, so those fields must be set before any click arrives. The back image is matched
     * by id instead, since no field keeps it.
     */
    ViewClick.Listener<View> clickListener = new ViewClick.Listener<View>() {
        @Override
        public void onClick(View v) throws Exception {
            if (v.getId() == R.id.back_image) {
                finish();
            } else {
                if (v == settingContainer) {
                    openAutorunSettings();
                    EventLogger.log(getAppContext(), "Alarm_Permit_btnSettings");
                } else if (v == neverContainer) {
                    // Only flips the visual state; nothing is saved until the "already" button
                    // reads it.
                    neverImage.setSelected(!neverImage.isSelected());
                } else if (v == alreadyContainer) {
                    boolean isSelected = neverImage.isSelected();
                    // Saves the current toggle under "autorun_guide_never"; apply writes in the
                    // background, so finishing right after does not wait for the disk.
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                            .edit()
                            .putBoolean("autorun_guide_never", isSelected)
                            .apply();
                    finish();
                    EventLogger.log(getAppContext(), "Alarm_Permit_btnAllowed");
                } else if (v == okContainer) {
                    // Closes without saving the never toggle, so its state is dropped.
                    finish();
                    EventLogger.log(getAppContext(), "Alarm_Permit_btnNotNow");
                }
            }
        }
    };

    private void initViews() {
        applyStatusBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.k();
        }

        ImageView backImage = (ImageView) findViewById(R.id.back_image);
        if ( backImage!= null ){
            ViewClick.of(backImage).listen(clickListener);
        }
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setText(getTitle());
        }

        pager = findViewById(R.id.view_pager);
        adapter = new ScreenshotPagerAdapter(getAppContext());
        pager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so with at most three
        // screenshots every page stays inflated.
        pager.setOffscreenPageLimit(2);
        pager.c(pageListener);

        tipContainer = findViewById(R.id.tip_container);
        // Number of screenshots for the chosen type, e.g. type 2 gives 3 dots, while type 0 gives
        // 1 and the row is hidden because a single dot tells nothing.
        int count = SCREENSHOTS[manufacturer].length;
        indicatorContainer = findViewById(R.id.indicator_container);
        indicatorContainer.setVisibility(count < 2 ? View.GONE : View.VISIBLE);

        indicators = new RoundRectLayout[count];
        for (int i = 0; i < count; i++) {
            RelativeLayout indicatorLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout
                    .autorun_guide_page_indicator_item, null);
            indicatorContainer.addView(indicatorLayout);

            // The styled dot is the inner view found by id, not the inflated root, so
            // updateIndicator changes the inner view's layout params.
            indicators[i] = indicatorLayout.findViewById(R.id.indicator_layout);

            // Every dot starts unselected and the first is then selected, matching page 0, because
            // the page listener only fires when the selection changes.
            updateIndicator(indicators[i], false);
            if (i == 0) {
                updateIndicator(indicators[i], true);
            }
        }

        settingContainer = findViewById(R.id.setting_container);
        ViewClick.of(settingContainer).listen(clickListener);
        neverContainer = findViewById(R.id.never_container);
        ViewClick.of(neverContainer).listen(clickListener);
        neverImage = findViewById(R.id.never_image);
        okContainer = findViewById(R.id.ok_container);
        ViewClick.of(okContainer).listen(clickListener);
        alreadyContainer = findViewById(R.id.already_container);
        ViewClick.of(alreadyContainer).listen(clickListener);
    }

    private void applyStatusBar() {
        StatusBarUtil.apply(this);
    }

    /**
     * Selected dots get size 16 and radius 8, unselected ones size 12 and radius 6; radius is
     * width / 2 so each dot draws as a circle. Sizes are raw pixels, since they go straight into
     * LayoutParams.
     */
    private void updateIndicator(RoundRectLayout view, boolean select) {
        view.setPaintColor(Color.parseColor(select ? "#4A4A4A" : "#D8D8D8"));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = select ? 16 : 12;
        layoutParams.height = select ? 16 : 12;
        view.setLayoutParams(layoutParams);
        view.setRadius(layoutParams.width / 2);
    }

    /**
     * Serves pages from SCREENSHOTS[manufacturer]. The view returned by instantiateItem is also
     * the key object, so isViewFromObject is an identity check, and both casts require the root of
     * autorun_guide_pager_item to be a LinearLayout.
     */
    private class ScreenshotPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public ScreenshotPagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return SCREENSHOTS[manufacturer].length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.autorun_guide_pager_item,
                    container, false);
            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.imageView);
            imageView.setImageResource(SCREENSHOTS[manufacturer][position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EventLogger.log(getAppContext(), "Alarm_Permit_Guideshow");

        Intent mainIntent = getIntent();
        // Read before setContentView and initViews, because both the adapter and the indicator
        // count depend on it.
        if (mainIntent != null) {
            // update the manufacturer
            manufacturer = mainIntent.getIntExtra("extra_manufacturer", 0);
        }
        setContentView(R.layout.autorun_guide_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed, doing nothing, while tipContainer exists but is hidden; otherwise
            // the default handling runs and closes the activity.
            if (tipContainer != null && tipContainer.getVisibility() != View.VISIBLE) {

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openAutorunSettings() {
        // Runs only on API 17 and up. An exception from startActivity, such as no activity for the
        // action, is printed and swallowed so the guide stays open. Types other than 0, 1 and 2 do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (manufacturer == 0) {
                    openNotificationSettings();
                } else if (manufacturer == 1) {
                    openSamsungBattery();
                } else if (manufacturer == 2) {
                    openHuaweiSettings();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    private void openSamsungBattery() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_BATTERY");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    private void openHuaweiSettings() {
        try {
            Intent intent = new Intent();
            // Explicit component in a vendor system manager package. If starting it throws, the
            // catch below falls back to PackageLauncher with just that package name.
            intent.setComponent(new ComponentName("com.huawei.systemmanager","com" +
                    ".huawei.systemmanager.appcontrol.activity" +
                    ".StartupAppControlActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        } catch (Throwable ignored) {
            PackageLauncher.launch(getAppContext(), "com.huawei.systemmanager");
        }
    }
}
