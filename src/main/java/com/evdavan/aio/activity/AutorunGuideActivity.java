/*
 * Shows a guide screen of swipeable screenshots and buttons that tell the user how to let the app
 * keep running, with content picked by a manufacturer index taken from the launching intent.
 * onCreate must read that index before init runs, because the adapter's page count, the number of
 * indicator dots and the settings branch all read the same field. Page changes repaint the dots.
 * The buttons open a matching system settings screen, toggle a "never" checkbox that is stored in
 * preferences, or close the screen, and most of them also log an analytics event.
 */
package com.evdavan.aio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.aio.R;

import util.FirebaseUtil;
import util.PackageUtil;
import util.SPUtils;
import util.StatusBarUtils;
import util.android.support.CommonActivity;
import util.android.support.WrapContentViewPager;
import util.android.view.ViewClicks;
import util.android.widget.RoundRectLayout;

public class AutorunGuideActivity extends CommonActivity {
	public static final String TAG = "AutorunGuideActivity";
	
	public static final String KEY_IS_FIRST_OPEN = "is_first_open";
	/**
	 * Int extra read in onCreate; its value picks a row of screenshotResIds.
	 */
	public static final String EXTRA_MANUFACTURER = "extra_manufacturer";
	
	/**
	 * Stays 0 when there is no intent or no extra. The adapter reads it at every call, so it must
	 * be set before the adapter is attached.
	 */
	private int manufacturer = 0;
	
	private WrapContentViewPager viewPager;
	private GuideImagePagerAdapter pagerAdapter;
	
	private ViewGroup indicatorContainer;
	private RoundRectLayout[] indicators;
	
	private View settingContainer, neverContainer, alreadyContainer, okContainer;
	private ImageView neverImage;
	
	// Indexed by manufacturer: 0 = do-not-disturb, 1 = Samsung, 2 = Huawei
	private static final int[][] screenshotResIds = {
			
			{
					R.drawable.autorun_guide_screenshot_dnd
			},
			
			{
					R.drawable.autorun_guide_screenshot_samsung_1,
					R.drawable.autorun_guide_screenshot_samsung_2
			},
			
			{
					R.drawable.autorun_guide_screenshot_huawei_1,
					R.drawable.autorun_guide_screenshot_huawei_2,
					R.drawable.autorun_guide_screenshot_huawei_3
			}
	};
	
	/**
	 * The selected dot is dark and 16 by 16 pixels, and the others are light and 12 by 12. The
	 * radius is half the width, for example 16 / 2 = 8, so each dot is drawn as a circle.
	 */
	private void updateIndicator(RoundRectLayout indicator, boolean state) {
		indicator.setPaintColor(Color.parseColor(state ? "#4A4A4A" : "#D8D8D8"));
		final ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
		layoutParams.width = state ? 16 : 12;
		layoutParams.height = state ? 16 : 12;
		indicator.setLayoutParams(layoutParams);
		indicator.setRadius(layoutParams.width / 2);
	}
	
	/**
	 * Serves one page per drawable in the current manufacturer's row: one page for index 0, two
	 * for 1 and three for 2.
	 */
	private class GuideImagePagerAdapter extends PagerAdapter {
		Context context;
		LayoutInflater inflater;
		
		public GuideImagePagerAdapter (Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return screenshotResIds[manufacturer].length;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the inflated view itself as the page key, so a reference
			// comparison pairs each page with its view.
			return view == ((LinearLayout) obj);
		}
		
		@Override
		public Object instantiateItem (ViewGroup container, int position) {
			// Inflated without attaching because ViewPager expects the adapter to add the view
			// itself, which is done just below.
			final View itemView = inflater.inflate(R.layout.autorun_guide_pager_item, container, false);
			
			final ImageView imageView = itemView.findViewById(R.id.imageView);
			imageView.setImageResource(screenshotResIds[manufacturer][position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			container.addView(itemView);
			
			return itemView;
		}
		
		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}
	
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {
		
		}
		
		@Override
		public void onPageSelected(int i) {
			// Dims every dot and then highlights the selected one. For example, with three pages,
			// selecting page 1 leaves dots 0 and 2 light and makes dot 1 dark. The length check
			// skips positions that have no dot.
			try {
				if(i < indicators.length) {
					for (RoundRectLayout indicator : indicators) {
						updateIndicator(indicator, false);
					}
					updateIndicator(indicators[i], true);
				}
			} catch (Throwable throwable) {
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int i) {
		
		}
	};
	
	private void openNotificationPolicySettings() {
		final Intent intent = new Intent();
		intent.setAction("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
		// getContext returns the application context, and starting an activity from a non-activity
		// context needs this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
	
	private void openSamsungBatterySettings() {
		final Intent intent = new Intent();
		intent.setAction("com.samsung.android.sm.ACTION_BATTERY");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
	
	/**
	 * Targets one explicit component. If launching it throws, the fallback opens that package's
	 * app instead.
	 */
	private void openHuaweiStartupSettings() {
		try {
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Throwable throwable) {
			PackageUtil.openApplication(getContext(), "com.huawei.systemmanager");
		}
	}
	
	/**
	 * The first two helpers have no catch of their own, so a failed launch is caught here and
	 * printed instead of escaping the click handler. Any other index does nothing.
	 */
	private void openManufacturerSettings() {
		try {
			if(manufacturer == 0) {
				openNotificationPolicySettings();
			} else if(manufacturer == 1) {
				openSamsungBatterySettings();
			} else if(manufacturer == 2) {
				openHuaweiStartupSettings();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Routes clicks by view identity, except the back arrow, which is matched by id.
	 */
	ViewClicks.Consumer<View> clickListener = new ViewClicks.Consumer<View>() {
		@Override
		public void accept(View v) throws Exception {
			if(v.getId() == R.id.back_image) {
				finish();
			} else if(v == settingContainer) {
				openManufacturerSettings();
				FirebaseUtil.sendEvent(getContext(), "Alarm_Permit_btnSettings");
			} else if(v == neverContainer) {
				// Only flips the visual state. The value is read and saved only when the "already"
				// button is pressed.
				neverImage.setSelected(!neverImage.isSelected());
			} else if(v == alreadyContainer) {
				// Saves the checkbox state under "autorun_guide_never" before closing.
				SPUtils.putBoolean("autorun_guide_never", neverImage.isSelected());
				finish();
				FirebaseUtil.sendEvent(getContext(), "Alarm_Permit_btnAllowed");
			} else if(v == okContainer) {
				finish();
				FirebaseUtil.sendEvent(getContext(), "Alarm_Permit_btnNotNow");
			}
		}
	};
	
	private void init() {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		
		final ImageView backImageView = findViewById(R.id.back_image);
		if (backImageView != null) {
			ViewClicks.clicks(backImageView)
					.subscribe(clickListener);
		}
		final TextView titleTextView = findViewById(R.id.title_text);
		if (titleTextView != null) {
			titleTextView.setText(getTitle());
		}
		
		viewPager = findViewById(R.id.view_pager);
		pagerAdapter = new GuideImagePagerAdapter(getContext());
		viewPager.setAdapter(pagerAdapter);
		// Rows have at most three pages, so a limit of two on each side keeps every page
		// instantiated.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(pageChangeListener);
		
		final int indicatorCount = screenshotResIds[manufacturer].length;
		indicatorContainer = findViewById(R.id.indicator_container);
		// The dots are hidden when there is a single page, as with the one-screenshot row for
		// index 0.
		indicatorContainer.setVisibility(indicatorCount >= 2 ? View.VISIBLE : View.GONE);
		indicators = new RoundRectLayout[indicatorCount];
		for (int i = 0; i < indicatorCount; i++) {
			final RelativeLayout indicatorItemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.autorun_guide_page_indicator_item, null);
			indicatorContainer.addView(indicatorItemView);
			indicators[i] = indicatorItemView.findViewById(R.id.indicator_layout);
			updateIndicator(indicators[i], false);
			// Highlights the first dot to match the pager's starting page 0.
			if (i == 0) {
				updateIndicator(indicators[i], true);
			}
		}
		
		settingContainer = findViewById(R.id.setting_container);
		ViewClicks.clicks(settingContainer)
				.subscribe(clickListener);
		neverContainer = findViewById(R.id.never_container);
		ViewClicks.clicks(neverContainer)
				.subscribe(clickListener);
		// Has no listener of its own; clicks on its container toggle it.
		neverImage = findViewById(R.id.never_image);
		okContainer = findViewById(R.id.ok_container);
		ViewClicks.clicks(okContainer)
				.subscribe(clickListener);
		alreadyContainer = findViewById(R.id.already_container);
		ViewClicks.clicks(alreadyContainer)
				.subscribe(clickListener);
		
		// Pads the button area so the navigation bar does not cover it.
		StatusBarUtils.INSTANCE.setNavigationPadding(findViewById(R.id.button_container));
	}
	
	@Override
	protected boolean enableNavigationMode() {
		return false;
	}
	
	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.autorun_guide_activity;
	}
	
	/**
	 * Returned for inflating, launching intents and logging events, which is why the launched
	 * intents carry FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public Context getContext() {
		return getApplicationContext();
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FirebaseUtil.sendEvent(getContext(), "Alarm_Permit_Guideshow");
		
		final Intent intent = getIntent();
		if (intent != null) {
			manufacturer = intent.getIntExtra(EXTRA_MANUFACTURER, 0);
		}
		
		// Runs after the manufacturer is known, so the pager and dots match the chosen row.
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Passes key events through unchanged, so the back key behaves as in the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
