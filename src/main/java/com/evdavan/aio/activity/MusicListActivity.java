/*
 * Shows sound categories as swipeable tabs above a mini player bar. onCreate registers a
 * preference listener and the player callbacks, then observes the shared MusicListViewModel. A
 * non-empty list is turned into pages by setupTabs, while an empty one opens a retry dialog.
 * Player callbacks from MusicPlayerUtils fill the bar (cover, name, play or loading state,
 * progress) and refresh the visible page. A change to the "key_int_is_vip" preference refreshes
 * the current page and removes ads from every ad page.
 */
package com.evdavan.aio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.fragment.CommonFragment;
import com.evdavan.aio.fragment.oldmusic.MusicAdFragment;
import com.evdavan.aio.fragment.oldmusic.MusicFragment;
import com.evdavan.aio.fragment.oldmusic.MusicMixFragment;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.view.dialog.CustomLayoutDialog;
import com.evdavan.view.dialog.GeneralTipsDialog;

import app.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import util.ActivityMangerUtils;
import util.Arith;
import util.FirebaseUtil;
import util.SPUtils;
import util.android.support.CommonActivity;
import com.evdavan.view.dialog.PlayerClockDialog;

public class MusicListActivity extends CommonActivity {
	/**
	 * fragments and tabTitles are parallel lists: index i in both is the same pager page. Only
	 * setupTabs fills them, and the adapter and setTabTitle read them by position.
	 */
	private List<CommonFragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();

	private TabLayout tabLayout;
	private ViewPager2 viewPager;
	private RelativeLayout loadingLayout;
	MusicListViewModel viewModel;
	/**
	 * The latest list delivered by the view model. In setupTabs, entry 0 becomes the ad page and
	 * entries 1 onward become MusicFragment pages.
	 */
	List<MusicFragmentListEntity> musicFragmentLists;
	/**
	 * Set by openFragmentList; its id becomes the source string passed to the VIP page.
	 */
	private MusicFragmentListEntity.MusicFragmentList selectedItem;
	private ImageView playImage;
	private ImageView soundImage;
	private ImageView setTimeImage;
	private ProgressWheel playProgress;
	private ProgressWheel loadingProgress;
	private TextView soundNameText;
	private TextView soundTypeText;
	/**
	 * Kept in a field so the same listener instance registered in onCreate can be unregistered in
	 * onDestroy.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sp, key) -> MusicListActivity.this.onPreferenceChanged(sp, key);

	@Override
	protected String getTag() {
		return "MusicListActivity";
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.activity_music_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setTitle(R.string.df_sound_setting_activity_title);
		super.onCreate(savedInstanceState);
		SPUtils.registerSpListener(preferenceListener);

		ActivityMangerUtils.getInstance().clean();
		ActivityMangerUtils.getInstance().add(this);
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.view_pager);
		loadingLayout = findViewById(R.id.loading_layout);

		// Each tab's text is rebuilt from its trimmed current text, bold at 18dp when selected and
		// normal at 14dp when unselected. Rebuilding drops the spans of the previous style.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {

				if (tab != null) {
					final String name = tab.getText().toString();
					String trimName = name.trim();
					SpannableString select_name = new SpannableString(trimName);
					select_name.setSpan(new StyleSpan(Typeface.BOLD), 0, trimName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					select_name.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 18.0F)), 0, trimName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tab.setText(select_name);
				}
				SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

				if (tab != null) {
					final String name = tab.getText().toString();
					String trimName = name.trim();
					SpannableString select_name = new SpannableString(trimName);
					select_name.setSpan(new StyleSpan(Typeface.NORMAL), 0, trimName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					select_name.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 14.0F)), 0, trimName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tab.setText(select_name);
				}

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {


			}
		});

		// The view model is scoped to MusicViewModelStoreOwner.getInstance() rather than to this
		// activity, and clearViewModelAndFinish clears that owner.
		viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);
		// Each emitted list goes to applyMusicList, which either builds the tabs or shows the
		// retry dialog.
		viewModel.loadMusicList().observe(this, list -> applyMusicList(list));

		playImage = findViewById(R.id.sound_play2);
		soundImage = findViewById(R.id.sound_iv);
		playProgress = findViewById(R.id.sound_play_progress);
		loadingProgress = findViewById(R.id.sound_loading2);
		setTimeImage = findViewById(R.id.set_time_iv2);
		soundNameText = findViewById(R.id.sound_name2);
		soundTypeText = findViewById(R.id.sound_type);

		// The callbacks are registered under this class. onStart and onError both hide the
		// spinner, show the play button and set its selected state from isPlaying, undoing the
		// loading state that bindSong can show.
		MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
			@Override
			public void onStart() {
				loadingProgress.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
				refreshCurrentPage();
			}

			@Override
			public void onCurrentSong(SongInfo songInfo) {

				bindSong(songInfo);
				refreshCurrentPage();
			}

			@Override
			public void onLongProgress(long duration, long currentTime) {
				playProgress.setProgress((float) Arith.div(currentTime, duration, 2));
			}

			@Override
			public void onError() {
				loadingProgress.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
				refreshCurrentPage();
			}

			@Override
			public void onClose() {
				// On close the progress wheel is reset to empty.
				playProgress.setProgress(0);
			}
		});

		playImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does not touch playImage itself; its selected state is set only in
				// bindSong and in the onStart and onError callbacks.
				MusicPlayerUtils.INSTANCE.togglePlayback();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Fills the bar with whatever song the player already holds when the screen opens.
		bindSong(MusicPlayerUtils.INSTANCE.getCurrentSong());

		findViewById(R.id.sound_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MusicPlayerUtils.INSTANCE.isServiceBound()) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		setTimeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanel(v);
			}
		});

		// The page-show analytics event is sent only when VipStatusStore reports the VIP check is
		// not bypassed.
		if (!VipStatusStore.isVipBypassed()) {
			FirebaseUtil.sendEvent(getContext(), "cy_mixpgshow");
		}
	}

	/**
	 * Only a MusicEntity updates the bar; null or any other SongInfo leaves the views unchanged.
	 * The cover is center-cropped, then circle-cropped, with the logo as placeholder.
	 */
	private void bindSong(SongInfo songInfo) {
		if (songInfo != null && songInfo instanceof MusicEntity) {
			MusicEntity musicEntity = (MusicEntity) songInfo;
			Glide.with(getContext())
					.asBitmap()
					.apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
					.placeholder(R.mipmap.ic_logo)
					.load(musicEntity.getCoverUrl())
					.into(soundImage);
			// When the service is loading and bound, the spinner replaces the play button until
			// onStart or onError swaps them back.
			if (MusicPlayerUtils.INSTANCE.isServiceLoading() && MusicPlayerUtils.INSTANCE.isServiceBound()) {
				loadingProgress.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
			} else {
				loadingProgress.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
			}
			soundNameText.setText(musicEntity.getSongName());
			soundTypeText.setText(musicEntity.getTypeName());

			refreshCurrentPage();
		}
	}

	/**
	 * Mediator callback; position indexes tabTitles, which is built in the same order as
	 * fragments.
	 */
	private void setTabTitle(TabLayout.Tab tab, int position) {
		tab.setText(tabTitles.get(position));
	}

	private void onPreferenceChanged(SharedPreferences sp, String key) {
		// Reacts only while the activity is not finishing, and only to the "key_int_is_vip" key;
		// all other keys are ignored.
		if (!isFinishing() && "key_int_is_vip".equals(key)) {
			refreshCurrentPage();
			refreshAdFragments();
		}
	}

	/**
	 * A non-empty list builds the tabs and an empty list shows the network error dialog. In both
	 * cases the loading layout is hidden.
	 */
	private void applyMusicList(List<MusicFragmentListEntity> listEntities) {
		musicFragmentLists = listEntities;
		if (listEntities.size() > 0) {
			setupTabs();
		} else {
			showNetErrorDialog();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void showPanel(View view) {
		new PlayerClockDialog(this).show();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Used as the dialog's retry action: it shows the loading layout again and calls
	 * loadMusicList, ignoring the LiveData that call returns. It returns null as the Unit the
	 * dialog callback expects.
	 */
	private Unit showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		viewModel.loadMusicList();
		return null;
	}

	/**
	 * Used as the dialog's cancel action: it clears the shared view-model owner before closing the
	 * screen.
	 */
	private Unit clearViewModelAndFinish() {
		MusicViewModelStoreOwner.getInstance().clear();
		finish();
		return null;
	}

	private void onWatchOneClick(CustomLayoutDialog dlg, View v) {
		dlg.dismiss();
		FirebaseUtil.sendEvent(getContext(), "ad_rv_dialog_one");
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Opens the VIP page with "list_music" as the source, then logs the choice.
	 */
	private void onWatchAllClicked(final CustomLayoutDialog dlg, View v) {
		dlg.dismiss();
		openVipPage("list_music");
		FirebaseUtil.sendEvent(getContext(), "ad_rv_dialog_all");
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Calls removeAd on every MusicAdFragment among the pages, and does nothing before the tabs
	 * exist.
	 */
	private void refreshAdFragments() {
		if (fragments.size() == 0) {
			return;
		}
		for (CommonFragment fragment : fragments) {
			if (fragment instanceof MusicAdFragment) {
				((MusicAdFragment) fragment).removeAd();
			}
		}
	}

	/**
	 * Refreshes the page the pager currently shows, using the fragment instance held in the list.
	 * It returns early until setupTabs has filled fragments.
	 */
	private void refreshCurrentPage() {

		if (fragments.size() == 0) {
			return;
		}

		((MusicFragment) fragments.get(viewPager.getCurrentItem())).refresh();
	}

	/**
	 * The retry button reruns loading through showLoading; the later button clears the view model
	 * and finishes.
	 */
	private void showNetErrorDialog() {
		int titleRes = R.string.net_error_dialog_content;
		int againRes = R.string.net_error_dialog_again;
		int laterRes = R.string.net_error_dialog_later;
		new GeneralTipsDialog(this)
				.setContentRes(titleRes)
				.setOkButton(againRes, () -> showLoading())
				.setCancelButton(laterRes, () -> clearViewModelAndFinish())
				.show();
	}

	/**
	 * Returns without showing anything when the activity is null or finishing. The ad container
	 * dismisses and logs, the buy container also opens the VIP page, and the close image only
	 * dismisses.
	 */
	private void showRewardedAdDialog(final Activity activity, int coin) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final CustomLayoutDialog dlg = new CustomLayoutDialog(getActivity(), R.layout.rewarded_ad_dialog);
		FirebaseUtil.sendEvent(getContext(), "ad_rv_dialog");
		dlg.getContentView().findViewById(R.id.ad_container).setOnClickListener(v -> onWatchOneClick(dlg, v));
		dlg.getContentView().findViewById(R.id.buy_container).setOnClickListener(v -> onWatchAllClicked(dlg, v));
		dlg.getContentView().findViewById(R.id.close_image).setOnClickListener(v -> {
			dlg.dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		dlg.show();
	}

	/**
	 * Any Throwable from opening the VIP page or sending the event is caught and printed, so it
	 * does not reach the click handler.
	 */
	private void openVipPage(String from) {
		try {
			VipNavigator.INSTANCE.startVipByConfig(getActivity(), from, true);
			FirebaseUtil.sendEvent(getContext(), "SoundScape_Choose_Pro");
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Page order is favorites (argument -1), mix (-2), the ad page for entry 0, then one
	 * MusicFragment per entry from index 1. For example, four list entries give six pages:
	 * favorites, mix, ad(0), 1, 2 and 3.
	 */
	protected void setupTabs() {
		fragments.add(MusicFragment.newInstance(-1));
		tabTitles.add(getResources().getString(R.string.favorite_title));
		fragments.add(MusicMixFragment.newInstance3(-2));
		tabTitles.add(getResources().getString(R.string.mix_title));
		fragments.add(MusicAdFragment.newInstance2(0));
		tabTitles.add(musicFragmentLists.get(0).getTitle());

		for (int i = 1; i < musicFragmentLists.size(); i++) {
			fragments.add(MusicFragment.newInstance(i));
			tabTitles.add(musicFragmentLists.get(i).getTitle());
		}
		viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		// The offscreen limit equals the page count, so once created every page stays attached to
		// the pager.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentStateAdapter(MusicListActivity.this) {
			@Override
			public CommonFragment createFragment(int position) {
				// Returns the prebuilt instance at that position, so the list and the pager share
				// the same fragment objects.
				return fragments.get(position);
			}

			@Override
			public int getItemCount() {
				return fragments.size();
			}
		});

		// The true argument is autoRefresh, so the tabs are rebuilt whenever the adapter's data
		// changes.
		new TabLayoutMediator(tabLayout, viewPager, true, (tab, position) -> setTabTitle(tab, position)).attach();

		// With no favorites, the pager opens on the mix tab (index 1) instead of favorites (index
		// 0).
		if (viewModel.favoriteList.size() == 0) {
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Called with the chosen list: it records the list and opens the VIP page with the list's id
	 * as a string source.
	 */
	public void openFragmentList(MusicFragmentListEntity.MusicFragmentList musicFragmentList) {
		selectedItem = musicFragmentList;
		openVipPage("" + selectedItem.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onCreate.
		SPUtils.unregisterSpListener(preferenceListener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
