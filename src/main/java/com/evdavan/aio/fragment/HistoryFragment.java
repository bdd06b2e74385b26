/*
 * Hosts the history screen as three tabs (week, month, all) in a ViewPager linked to a TabLayout,
 * with the pages built by TabPagerAdapter. Page changes are written to the static currentPage and
 * announced with MainActivity.PageChangedEvent on EventBus, so other code can read which tab is
 * shown. The static hasBeenVisible is reset when the view is created and set on first visibility,
 * and visibility callbacks log analytics events with extra Pro variants for VIP users.
 */
package com.evdavan.aio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.vip.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import util.android.support.v4.app.CommonFragment;
import util.android.support.v4.view.BasePagerAdapter;
import util.android.view.ClickHelper;
import util.FirebaseEvent;

public class HistoryFragment extends CommonFragment {

	public static final String TAG = "HistoryFragment";

	/**
	 * Static, so it is shared by all instances; createView clears it and onUserFirstVisible sets
	 * it.
	 */
	public static boolean hasBeenVisible = false;

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	private List<String> tabTitles;

	/**
	 * Calls getContext() with no null check, so it may only be called while the fragment is
	 * attached.
	 */
	private String resolveString(@StringRes int resId) {
		return getContext().getResources().getString(resId);
	}

	/**
	 * Static tab index written by the page listener and shared across instances; it starts at 0
	 * (week) and keeps its value even after the fragment is destroyed.
	 */
	public static int currentPage = 0;

	private final ClickHelper.ClickAction<View> noopListener = view -> {
	};

	private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			EventBus.getDefault()
					.post(new MainActivity.PageChangedEvent());
		}
	};

	public static class PageState {
		public final boolean isEmpty;
		public final boolean isShown;

		public PageState(boolean isEmpty, boolean isShown) {
			this.isEmpty = isEmpty;
			this.isShown = isShown;
		}
	}

	public static class RefreshEvent {
	}

	/**
	 * The titles must be filled before setupWithViewPager, because the tab labels are read from
	 * the adapter's getPageTitle, which indexes tabTitles.
	 */
	private void setupTabs() {
		tabTitles = new ArrayList<>();
		tabTitles.add(resolveString(R.string.history_week));
		tabTitles.add(resolveString(R.string.history_month));
		tabTitles.add(resolveString(R.string.history_all));

		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), viewPager);
		viewPager.setAdapter(pagerAdapter);
		// With three pages and a limit of 2, every page is within two of the current one, so all
		// three child fragments stay alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(2);

		tabLayout.setupWithViewPager(viewPager);

		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	private class TabPagerAdapter extends BasePagerAdapter {

		TabPagerAdapter(FragmentManager fm, ViewPager vp) {
			super(fm, vp);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			// Positions 0, 1 and 2 map to week, month and all; the default branch returns null,
			// which getCount's fixed 3 keeps the pager from asking for.
			switch (position) {
				case 0:
					fragment = new HistoryWeekFragment();
					break;

				case 1:
					fragment = new HistoryMonthFragment();
					break;

				case 2:
					fragment = new HistoryAllFragment();
					break;

				default:
					break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			return (Fragment) super.instantiateItem(container, position);
		}
	}

	private void bindViews() {
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.view_pager);
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.fragment_history;
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hasBeenVisible = false;

		bindViews();
		setupTabs();
	}

	@Override
	public void onUserFirstVisible() {
		super.onUserFirstVisible();

		hasBeenVisible = true;

		// The week event is sent here because the week tab sits at position 0 and is the one shown
		// on first display.
		FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_inside_week_Show");
		if(VipActivity.isVip(getContext())) {
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_Pro_inside_week_Show");
		}
	}

	@Override
	public void onUserVisible(boolean isVisibleToUser) {
		super.onUserVisible(isVisibleToUser);

		// Runs on every show, so "Trend_Show" is logged once per appearance, while the week events
		// above are logged only once.
		if(isVisibleToUser) {
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_Show");
			if(VipActivity.isVip(getContext())) {
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_Pro_Show");
			}
		}
	}
}
