/*
 * Handles a click on a home list entry, looked up by position in the list given at construction.
 * Entries whose click flag is false are ignored. The others may log their event name, then either
 * open their URL through VipNavigator or, at location 1, use the URL field as a code that picks an
 * in-app screen. For codes 2, 3 and 4, the screen opened depends on whether a saved challenge
 * string exists, and that result is also written to MainActivity.hasChallenge.
 */
package com.evdavan.aio.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.BreatheSettingActivity;
import com.evdavan.aio.activity.ChallengeActivity;
import com.evdavan.aio.activity.ChallengeExplain60Activity;
import com.evdavan.aio.activity.ChallengeExplain90Activity;
import com.evdavan.aio.activity.ChallengeExplainActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.activity.SleepDiaryActivity;
import com.evdavan.aio.bean.HomeEntity;
import com.evdavan.aio.vip.VipNavigator;

import java.util.List;

import app.common.ContextUtil;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.SPUtils;
import util.android.widget.ToastUtils;

/**
 * Item click listener of the home list: handles the clicked entry as HomeFragment's own listener
 * on the home adapter does; the list is the entries given to that adapter.
 */
public final class HomeAdapterItemListener implements OnItemClickListener {
    /**
     * This must be the same list, in the same order, that the adapter shows, because the click
     * position indexes it directly.
     */
    public final List list;
    public final HomeFragment fragment;

    public HomeAdapterItemListener(List list, HomeFragment homeFragment) {
        this.list = list;
        this.fragment = homeFragment;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i5) {
        // Position i5 is used as an index with no bounds check, so a list shorter than the
        // adapter's data throws IndexOutOfBoundsException.
        HomeEntity entity = (HomeEntity) this.list.get(i5);
        if (!entity.getClick()) return;
        // A null or empty event name skips the logging but not the navigation below.
        if (!TextUtils.isEmpty(entity.getEvent())) {
            FirebaseEvent.INSTANCE.sendClickInfo(this.fragment.requireContext(), "aritual_box", entity.getEvent());
        }
        // only location 1 opens built-in features, the rest is handled by the navigator
        if (entity.getLocation() != 1) {
            VipNavigator.INSTANCE.openWebPage(this.fragment.requireActivity(), entity.getUrl(), "home_list");
            return;
        }
        // At location 1 the URL holds a short code rather than an address, compared as a string.
        // "1" opens breathing settings, "2", "3" and "4" open challenge screens and "6" opens the
        // diary. Any other value, null included, falls through to the error toast.
        String url = entity.getUrl();
        if ("1".equals(url)) {
            ContextUtil.startActivity(this.fragment.requireActivity(), BreatheSettingActivity.class);
        } else if ("2".equals(url)) {
            // A missing or empty saved challenge string opens the explain screen with the extra
            // show set to true. Any non-empty saved value opens ChallengeActivity instead.
            boolean noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""));
            // This is written on every challenge click, so it reflects the stored value as of the
            // most recent click.
            MainActivity.hasChallenge = !noChallenge;
            Intent intent = noChallenge
                    ? new Intent(this.fragment.getContext(), ChallengeExplainActivity.class).putExtra("show", true)
                    : new Intent(this.fragment.getContext(), ChallengeActivity.class);
            this.fragment.requireActivity().startActivity(intent);
            FirebaseEvent.INSTANCE.sendClickPageInfo(this.fragment.requireContext(), "Sleep_btnShower", "home_tab_item", "home_challenge21_c");
        } else if ("3".equals(url)) {
            // Same check as code "2", but with no saved challenge ChallengeExplain90Activity
            // opens.
            boolean noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""));
            MainActivity.hasChallenge = !noChallenge;
            Intent intent = noChallenge
                    ? new Intent(this.fragment.getContext(), ChallengeExplain90Activity.class).putExtra("show", true)
                    : new Intent(this.fragment.getContext(), ChallengeActivity.class);
            this.fragment.requireActivity().startActivity(intent);
            FirebaseEvent.INSTANCE.sendClickPageInfo(this.fragment.requireContext(), "Sleep_btnShower", "home_tab_item", "home_challenge90_c");
        } else if ("4".equals(url)) {
            // Same check again, here with ChallengeExplain60Activity as the explain screen.
            boolean noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""));
            MainActivity.hasChallenge = !noChallenge;
            Intent intent = noChallenge
                    ? new Intent(this.fragment.getContext(), ChallengeExplain60Activity.class).putExtra("show", true)
                    : new Intent(this.fragment.getContext(), ChallengeActivity.class);
            // Code "4" alone sends a FirebaseUtil event before starting the activity, and it logs
            // the click with sendClickInfo rather than sendClickPageInfo.
            FirebaseUtil.sendEvent(this.fragment.requireActivity(), "tzs_60_iconclick");
            this.fragment.requireActivity().startActivity(intent);
            FirebaseEvent.INSTANCE.sendClickInfo(this.fragment.requireContext(), "home_tab_item", "home_challenge60_c");
        } else if ("6".equals(url)) {
            // Uses getContext, not requireContext as the other branches do.
            ContextUtil.startActivity(this.fragment.getContext(), SleepDiaryActivity.class);
        } else {
            // Reached for any unknown code at location 1.
            ToastUtils.showText(this.fragment.requireContext(), this.fragment.requireActivity().getString(R.string.toase_native_error));
        }
    }
}
