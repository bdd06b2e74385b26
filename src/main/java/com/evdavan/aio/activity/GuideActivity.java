/*
 * Runs a three-page onboarding pager locked to portrait, with three round indicators whose colours
 * follow the selected page. onCreate reads two optional string extras and sets the layout, then
 * init looks up the indicator and pager views, so it must run after setContentView.
 * startStayUpSleepActivity forwards the non-empty extras to StayUpSleepInActivity and finishes,
 * and finish stops the shared player first. A permission result for request code 1001 also leads
 * there, then shows a toast and logs whether the first permission was granted or denied.
 */
package com.evdavan.aio.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.aio.R;
import com.evdavan.aio.fragment.GuideFirstFragment;
import com.evdavan.aio.fragment.GuideSecondFragment;
import com.evdavan.aio.fragment.GuideThirdFragment;
import com.evdavan.control.play.PlayerManager;

import util.activity.launch.ActivityLauncher;

import android.annotation.SuppressLint;

import util.android.widget.RoundRectLayout;
import util.EventTracker;
import util.ext.window.style.WindowStyler;

public class GuideActivity extends AppCompatActivity {
    public static final String TAG = "GuideActivity";
    public static final String EXTRA_GUIDE_SKU = "extra_guide_sku";

    private GuidePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RoundRectLayout[] indicators;
    /**
     * Read from the intent in onCreate and forwarded under EXTRA_GUIDE_SKU; null when the extra is
     * absent.
     */
    public String guideSku;

    /**
     * Sizes both the indicator array and the adapter's getCount, so the indicator lookups in init
     * and the cases in getItem must cover the same number of pages.
     */
    int pageCount = 3;

    public String activityFrom;

    private void init() {

        initImmersive();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Every slot needs a view, because onPageSelected calls setPaintColor on each element of
        // the array.
        indicators = new RoundRectLayout[pageCount];
        indicators[0] = findViewById(R.id.indicator_first);
        indicators[1] = findViewById(R.id.indicator_second);
        indicators[2] = findViewById(R.id.indicator_third);

        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // A limit of 2 with three pages keeps every page's fragment attached whichever page is
        // shown, so swiping does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    private void initImmersive() {
        WindowStyler.apply(this);
    }

    /**
     * Field initializer that reads indicators only when a callback fires, by which time init has
     * filled the array.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Positions at or beyond the array length are ignored. For position 1, all three
                // indicators are first painted status_light_20, then index 1 is repainted
                // dialog_btn_text, so exactly one stands out.
                if (position < indicators.length) {
                    for (RoundRectLayout indicator : indicators) {
                        indicator.setPaintColor(getContext().getResources().getColor(R.color.status_light_20));
                    }
                    indicators[position].setPaintColor(getContext().getResources().getColor(R.color.dialog_btn_text));
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Non-static inner class, so getCount reads the activity's current pageCount.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            // The pager asks only for positions below getCount, so with pageCount 3 the cases 0, 1
            // and 2 cover every request.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new GuideFirstFragment();

                    break;
                case 1:
                    fragment = new GuideSecondFragment();
                    break;
                case 2:
                    fragment = new GuideThirdFragment();
                    break;
            }

            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // Any position other than 0 or 1 gets the third token.
            if (position == 0) {
                return "{AIO_ICON_HOME}";
            } else if (position == 1) {
                return "{AIO_ICON_TOOLBOX}";
            }

            return "{AIO_ICON_MORE}";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Null or empty extras are left out of the bundle, so the next activity sees them as absent.
     * finish runs after the launch so this guide is not left on the back stack.
     */
    public void startStayUpSleepActivity() {

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(activityFrom)) {
            bundle.putString("extra_activity_from", activityFrom);
        }
        if (!TextUtils.isEmpty(guideSku)) {
            bundle.putString(EXTRA_GUIDE_SKU, guideSku);
        }

        ActivityLauncher.start(getContext(), StayUpSleepInActivity.class, bundle);
        finish();
    }

    @Override
    public void finish() {
        // Stopping the player before super.finish means every exit through finish, including
        // startStayUpSleepActivity, halts playback.
        PlayerManager.getInstance().stop();
        super.finish();
    }

    /**
     * Returns the application context, which this class uses for resources, the launch, toasts and
     * event logging.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 3) {

            return;
        }

        super.onBackPressed();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for a missing key; startStayUpSleepActivity checks both
        // values before forwarding them.
        if (getIntent() != null) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            guideSku = getIntent().getStringExtra(EXTRA_GUIDE_SKU);
        }

        // Portrait is requested before the layout is set; the SuppressLint on this method covers
        // this fixed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.guide_activity);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // The next screen is launched and this one finished whether the permission was granted
            // or denied; the branch below only reports the outcome.
            startStayUpSleepActivity();


            // grantResults can be empty when the request is interrupted, in which case neither the
            // toast nor an event is produced.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    String msg = getString(R.string.guide_audio_deny);
                    // Uses the application context, so the toast does not depend on this activity,
                    // which is already finishing.
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    EventTracker.logEvent(getContext(), "Guide3_Micro_Denied");
                } else {
                    EventTracker.logEvent(getContext(), "Guide3_Micro_Granted");
                }
            }
        }
    }
}
