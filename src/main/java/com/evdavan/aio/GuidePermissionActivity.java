/*
 * Hosts a single GuidePermissionFragment inside the same guide_activity layout, with the indicator
 * row hidden since there is only one page. It logs a show event once creation completes. When the
 * result for request code 1001 arrives, it sets RESULT_OK, finishes, and logs whether the first
 * grant was given or denied. While the container view is hidden, Back is consumed so the screen
 * cannot be left.
 */
package com.evdavan.aio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import util.android.support.v4.view.BaseFragmentPagerAdapter;
import util.android.widget.RoundRectLayout;
import util.common.stats.event.EventLogger;
import util.common.ui.bar.StatusBarUtil;

public class GuidePermissionActivity extends AppCompatActivity {

    private View container;

    private ViewPager viewPager;
    private PermissionPagerAdapter pagerAdapter;

    private RoundRectLayout[] indicators;

    private void initViews() {
        applyStatusBar();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.k();
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PermissionPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);

        viewPager.c(pageListener);

        container = findViewById(R.id.container);
        // One page needs no indicator, so the row from the shared layout is hidden.
        findViewById(R.id.indicator_view).setVisibility(View.GONE);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back does nothing while container exists but is not visible; otherwise default
            // handling closes the activity.
            if (container != null && container.getVisibility() != View.VISIBLE) {
                int shifted = 7 << 1;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Logged in onPostCreate, so it runs only after onCreate and initViews have finished.
        EventLogger.log(getAppContext(), "Sleep_Guide3_Show");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Arrays.toString prints e.g. "[0]" for granted or "[-1]" for denied, and "[]" for an
        // interrupted request.
        Log.i("GuidePermissionActivity", "onRequestPermissionsResult, grantResults=" + Arrays.toString(grantResults));

        if (requestCode == 1001) {
            try {
                // RESULT_OK is set whether or not the permission was granted, so a caller cannot
                // learn the outcome from the result code and must check the permission itself.
                setResult(RESULT_OK);
                finish();

                // An empty array, from an interrupted request, logs nothing. The try block keeps
                // any failure here from escaping the callback after finish.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        EventLogger.log(getAppContext(), "Sleep_Guide3_Micro_Denied");
                    } else {
                        EventLogger.log(getAppContext(), "Sleep_Guide3_Micro_Granted");
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reports one page, so in normal paging only position 0 is asked for a fragment or title;
     * getItem gives null for every other position.
     */
    private class PermissionPagerAdapter extends BaseFragmentPagerAdapter {

        PermissionPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
            super(fragmentManager, viewPager);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
                    return new GuidePermissionFragment();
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
