package com.evdavan.aio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlarmManageActivity;
import com.evdavan.aio.activity.BreatheSettingActivity;
import com.evdavan.aio.activity.ChallengeActivity;
import com.evdavan.aio.activity.ChallengeExplain5Activity;
import com.evdavan.aio.activity.HelpfulTipsActivity;
import com.evdavan.aio.activity.MusicActivity;
import com.evdavan.aio.activity.StayUpSleepInSettingActivity;
import com.evdavan.aio.bean.HomeBannerEntity;
import com.evdavan.aio.bean.HomeMusicItem;
import com.evdavan.aio.bean.MusicPlayEvent;
import com.evdavan.aio.viewmodel.MusicViewModel;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.view.widget.sleepstyle.BaseSleepStyleView;
import com.evdavan.view.widget.sleepstyle.HomeMusicSection;
import com.evdavan.view.widget.sleepstyle.HomeMusicStyleView;
import com.stx.xhb.androidx.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.ContextUtil;
import util.BannerUtils;
import util.FirebaseEvent;
import util.SleepStartUtils;

/**
 * The Sleep tab, MainActivity's first page: the start-sleep button, the alarm and sleep-sound
 * cards, the banner row (BannerUtils) and the home music sections the server sends.
 */
public class SleepFragment extends CommonFragment {

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.getDefault());
    /** Date and time of a clip in the older result screen's debug line. */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DEBUG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** -1 means no image; errors from setting the resource are printed, not rethrown. */
    public static void setImageResourceSafely(ImageView iv, int imageRes) {
        if (iv == null || imageRes == -1) return;
        try {
            iv.setImageResource(imageRes);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // The hours and minutes of the older Halloween gift page's countdown.
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH", Locale.getDefault());
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("mm", Locale.getDefault());
    // The seconds of the older offer pages' countdowns (MainGiftVip, RecordMailVip).
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat SECOND_FORMAT = new SimpleDateFormat("ss", Locale.getDefault());

    /** Where the older home guide mask (MainMaskActivity) points; nothing on this tab sets them. */
    public static Rect alarmRect;
    public static Rect factorRect;
    public static Rect buttonRect;

    /** The older home screen's sleep event, which the older mask and Christmas pages subscribe to. */
    public static class SleepEvent {
    }

    private XBanner banner;
    private LinearLayout musicSections;
    private final List<BaseSleepStyleView> sectionViews = new ArrayList<>();
    private final SleepStartUtils sleepStartUtils = new SleepStartUtils();
    private List<HomeBannerEntity> banners = new ArrayList<>();

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.sleep_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission launchers must be registered before the fragment is started.
        sleepStartUtils.register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findViewById(R.id.start_container).setOnClickListener(new SleepActionClickListener(this));
        findViewById(R.id.alarm_container).setOnClickListener(new SleepOptionClickListener(this));
        findViewById(R.id.music_container).setOnClickListener(new SleepMenuClickListener(this));
        findViewById(R.id.setting).setOnClickListener(new SleepSettingClickListener(this));
        findViewById(R.id.share).setOnClickListener(new SleepShareClickListener(this));
        musicSections = findViewById(R.id.music_sections);

        banner = findViewById(R.id.banner);
        banners = BannerUtils.INSTANCE.getBannerData(requireContext());
        banner.setBannerData(R.layout.sleep_banner_item, banners);
        banner.loadImage(new SleepBannerAdapter(this));
        banner.setOnItemClickListener(new SleepBannerClickListener(this));

        MusicViewModel musicViewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        musicViewModel.getHomeLiveData().observe(getViewLifecycleOwner(), new SleepListObserver(this));
        musicViewModel.getSongHome();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicPlayEvent event) {
        for (BaseSleepStyleView view : sectionViews) {
            view.onMusicPlayEvent(event);
        }
    }

    /** Start sleep: SleepStartUtils asks for what it needs, then opens the sleeping screen. */
    public static void onActionClick(SleepFragment fragment, View view) {
        FirebaseEvent.INSTANCE.sendClickInfo(fragment.requireContext(), "Sleep_btnStart", "home_start");
        fragment.sleepStartUtils.startSleep(fragment.requireActivity(), true);
    }

    /** The alarm card opens the alarm list (request code 2, as from the More tab). */
    public static void onOptionClick(SleepFragment fragment, View view) {
        ContextUtil.startFragmentActivityForResult(fragment, AlarmManageActivity.class, 2);
    }

    /** The sleep-sound card opens the sound library. */
    public static void onMenuClick(SleepFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), MusicActivity.class));
    }

    /** The bedtime/wake-up goal. */
    public static void onSettingClick(SleepFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), StayUpSleepInSettingActivity.class));
    }

    /** Shares the app's store page. */
    public static void onShareClick(SleepFragment fragment, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.play_google_url));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.app_name)));
    }

    /** Binds one banner page: its picture, title, text and button word. */
    public static void bindBannerPage(SleepFragment fragment, XBanner banner, Object obj, View view, int position) {
        if (!(obj instanceof HomeBannerEntity)) {
            return;
        }
        HomeBannerEntity entity = (HomeBannerEntity) obj;
        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(entity.getResId());
        TextView title = view.findViewById(R.id.title);
        title.setText(entity.getTitle());
        title.setTextColor(entity.getTitleColor());
        TextView content = view.findViewById(R.id.content);
        content.setText(entity.getContent());
        content.setTextColor(entity.getContentColor());
        TextView buy = view.findViewById(R.id.buy);
        buy.setText(entity.getBuy());
        buy.setVisibility(entity.getBuy().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A banner opens what its id names: -6 the running challenge, -5 the 28-day challenge offer, -4
     * the event page, -3 helpful tips, -2 breathing, -1 the discount page.
     */
    public static void onBannerItemClick(SleepFragment fragment, XBanner banner, Object obj, View view, int position) {
        if (!(obj instanceof HomeBannerEntity)) {
            return;
        }
        HomeBannerEntity entity = (HomeBannerEntity) obj;
        FragmentActivity activity = fragment.requireActivity();
        switch (entity.getPrivilege()) {
            case -6:
                activity.startActivity(new Intent(activity, ChallengeActivity.class));
                break;
            case -5:
                activity.startActivity(new Intent(activity, ChallengeExplain5Activity.class));
                break;
            case -4:
                activity.startActivity(new Intent(activity, entity.getClazz()).putExtra("source", "home_banner"));
                break;
            case -3:
                activity.startActivity(new Intent(activity, HelpfulTipsActivity.class));
                break;
            case -2:
                activity.startActivity(new Intent(activity, BreatheSettingActivity.class));
                break;
            case -1:
                VipNavigator.INSTANCE.openWebPage(activity, entity.getOpenUrl(), "home_banner");
                break;
            default:
                break;
        }
    }

    /** The home music sections: style 1 is a one-row carousel, the others a three-row grid. */
    public static void onSleepListChanged(SleepFragment fragment, List list) {
        if (list == null || fragment.musicSections == null) {
            return;
        }
        fragment.musicSections.removeAllViews();
        fragment.sectionViews.clear();
        for (Object o : list) {
            HomeMusicItem item = (HomeMusicItem) o;
            BaseSleepStyleView section;
            if (item.getStyle() == 1) {
                HomeMusicStyleView styleView = new HomeMusicStyleView(fragment.requireActivity());
                styleView.bindData(item);
                section = styleView;
            } else {
                HomeMusicSection grid = new HomeMusicSection(fragment.requireActivity());
                grid.bindItem(item);
                section = grid;
            }
            fragment.sectionViews.add(section);
            fragment.musicSections.addView(section.getContentView());
        }
    }
}
