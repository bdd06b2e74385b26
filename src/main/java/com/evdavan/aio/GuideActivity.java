/*
 * Runs a three-page fragment guide in a ViewPager, with three fixed indicator views recolored when
 * a page is selected. It keeps the launching intent's "extra_activity_from" value. When a
 * permission result with request code 1001 comes back, it forwards that value to MainActivity if
 * VipActivity.isVip is true, else to GuideVipActivity, finishes, and then toasts and logs based on
 * the first grant result. Results with other request codes only reach the superclass.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.aio.vip.GuideVipActivity;
import com.evdavan.aio.vip.VipActivity;

import util.android.support.v4.view.BaseFragmentPagerAdapter;
import util.android.widget.RoundRectLayout;
import util.common.stats.event.EventLogger;
import util.common.ui.bar.StatusBarUtil;
import util.system.app.ActivityStarter;

public class GuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    private RoundRectLayout[] indicators;

    /**
     * Null when the intent lacks the extra; forwarded onward only when non-empty.
     */
    public String activityFrom;

    private void initViews() {
        applyStatusBar();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.k();
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);

        viewPager.c(pageListener);

        // Fixed at three to match getCount; the ids come from guide_activity, so the layout must
        // hold all three.
        indicators = new RoundRectLayout[3];
        indicators[0] = (RoundRectLayout) findViewById(R.id.indicator_first);
        indicators[1] = (RoundRectLayout) findViewById(R.id.indicator_second);
        indicators[2] = (RoundRectLayout) findViewById(R.id.indicator_third);
    }

    private void applyStatusBar(){
        StatusBarUtil.apply(this);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void b(int arg0) {
        }

        // Paints every indicator with one resource color, then the selected one with another. The
        // bounds check and the swallowed Throwable keep a bad position from crashing paging.
        @Override
        public void c(int arg0) {
            try {
                if (arg0 < indicators.length) {
                    for (RoundRectLayout indicator : indicators) {
                        indicator.setPaintColor(getAppContext().getResources().getColor(R.color.status_light_20));
                    }

                    indicators[arg0].setPaintColor(getAppContext().getResources().getColor(R.color.dialog_btn_text));
                }
            } catch (Throwable ignored) {

            }
        }
    };

    public Context getAppContext() {
        return getApplicationContext();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so it is set before any fragment can trigger the permission
        // result.
        if (getIntent() != null) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("GuideActivity","onRequestPermissionsResult, grantResults=");
        if (requestCode == 1001) {

            // Left null when activityFrom is empty, so the next activity is started with no extras
            // bundle.
            Bundle to = null;
            if (!TextUtils.isEmpty(activityFrom)) {
                to = new Bundle();
                to.putString("extra_activity_from", activityFrom);
            }
            // Paid users go straight to MainActivity; others go to GuideVipActivity first, both
            // carrying the same bundle.
            if (VipActivity.isVip(getAppContext())) {
                ActivityStarter.start(getAppContext(), MainActivity.class, to);
            } else {
                ActivityStarter.start(getAppContext(), GuideVipActivity.class, to);
            }

            // Finishes before the toast, which still shows because it uses the application context
            // rather than this activity.
            finish();

            // grantResults can be empty when the request is interrupted, so index 0 is read only
            // after this length check.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    final String s = getString(R.string.guide_audio_deny);
                    Toast.makeText(getAppContext(), s, Toast.LENGTH_LONG).show();
                    EventLogger.log(getAppContext(), "Guide3_Micro_Denied");
                } else {
                    EventLogger.log(getAppContext(), "Guide3_Micro_Granted");
                }
            }
        }
    }

    /**
     * Always three pages; getItem builds a new fragment on each call, and the null default is
     * never reached for positions 0 to 2.
     */
    private class GuidePagerAdapter extends BaseFragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
            super(fragmentManager, viewPager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns literal token strings; position 2 and every higher one get the last token.
            if(position == 0 ) {
                return "{AIO_ICON_HOME}";
            }else if(position == 1) {
                return "{AIO_ICON_TOOLBOX}";
            }else {
                return "{AIO_ICON_MORE}";
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GuideFirstFragment();
                case 1:
                    return new GuideSecondFragment();
                case 2:
                    return new GuideThirdFragment();
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }
    }

}
