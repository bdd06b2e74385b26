/*
 * Builds the More tab screen. createView looks up each row view, routes all of their clicks
 * through one shared callback to onViewClicked, and paints the gradient titles. onViewClicked
 * compares the clicked view against the stored fields by identity and, for each row, opens an
 * activity, URL, dialog or email, often after logging an analytics event. Subscription-gated rows
 * check VipStatusStore and send non-subscribers to a purchase screen instead. A preferences
 * listener, registered at the end of createView and removed in onDestroyView, keeps the VIP rows
 * and the stats in step with stored values, and a MainViewModel LiveData supplies the day count
 * and average sleep.
 */
package com.evdavan.aio.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.common.ContextUtil;
import app.common.DensityUtils;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.AboutActivity;
import com.evdavan.aio.activity.AlarmManageActivity;
import com.evdavan.aio.activity.DeleteSoundsActivity;
import com.evdavan.aio.activity.FavoriteActivity;
import com.evdavan.aio.activity.GiftCodeActivity;
import com.evdavan.aio.activity.ManageAudioActivity;
import com.evdavan.aio.activity.StayUpSleepInSettingActivity;
import com.evdavan.aio.alarm.RemindSettingActivity;
import com.evdavan.aio.bean.MoreDaysEntity;
import com.evdavan.aio.viewmodel.MainViewModel;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.view.dialog.ContactUsDialog;
import com.evdavan.view.dialog.RatingDialog2;

import util.DateUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.ManagerAudioLabelUtils;
import util.SPUtils;
import util.StatusBarUtils;
import util.Util;
import util.android.view.DpUtils;
import util.android.view.ViewClicks;

public class MoreFragment extends CommonFragment {

    public static final String TAG = "MoreFragment";

    /**
     * Row views assigned in createView; onViewClicked identifies the clicked row by comparing it
     * against these references.
     */
    private View codeSettingContainer;
    private View alarmSettingContainer;
    private View regularitySettingContainer;
    private View feedbackContainer;
    private View remindContainer;
    private View faqContainer;
    private View aboutContainer;
    private View cancelSubscription;
    private View translateContainer;
    private View shareContainer;
    private View contactContainer;
    private View vipContainer;
    private View facebookContainer;
    private View fitContainer;
    private TextView premiumTitle;

    private View vipInfoLayout;
    private TextView email;
    private TextView date;

    private RelativeLayout favoriteContainer;
    private RelativeLayout backupSettingContainer;
    private ImageView backupImage;
    private RelativeLayout deleteSoundsContainer;
    private RelativeLayout manageSoundsContainer;

    private TextView countDays;
    private TextView aveSleep;

    MainViewModel viewModel;

    boolean init = false;

    /**
     * Goes through requireActivity, so it throws IllegalStateException if it is called while the
     * fragment is not attached.
     */
    private String getStringById(int resId) {
        return requireActivity().getResources().getString(resId);
    }

    /**
     * Observer target for the view model's LiveData: the day count is written as plain decimal
     * text, so 12 becomes "12", and the average goes through Util.formatDurationNoXhYmin.
     */
    private void bindDayStats(MoreDaysEntity e) {
        countDays.setText(e.getCountDays() + "");
        aveSleep.setText(Util.formatDurationNoXhYmin(e.getAveSleep()));
    }

    /**
     * Dispatch uses reference equality with the fields set in createView, so a row reacts only if
     * it is stored in its field and also subscribed there; a view that matches no branch does
     * nothing. The method is declared to throw Exception so that it fits ViewClicks.Consumer as a
     * method reference.
     */
    private void onViewClicked(View view) throws Exception {
        if (view == codeSettingContainer) {
            requireActivity().startActivity(new Intent(requireActivity(), GiftCodeActivity.class));
        } else if (view == alarmSettingContainer) {
            // Request code 2 lets the hosting activity recognise the result that comes back from
            // the alarm screen.
            ContextUtil.startActivityForResult(getActivity(), AlarmManageActivity.class, 2);
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_alarm_set");
        } else if (view == feedbackContainer) {
            // A remote-config value of 0 sends the user straight to the store page; any other
            // value logs the click and shows the in-app rating dialog instead.
            if(FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.tanpinglun) == 0) {
                ContextUtil.openUrlByResId(getContext(), R.string.play_google_url);
            } else {
                FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_leaveFeedback_c");
                new RatingDialog2(requireActivity(), false).show();
            }
        } else if (view == facebookContainer) {
            ContextUtil.openUrl(getContext(), "https://www.facebook.com/profile.php?id=100000000000000");
        } else if (view == remindContainer) {
            Intent intent = new Intent(getContext(), RemindSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireActivity().startActivityForResult(intent, -1);
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_sleepReminder_c");
        } else if (view == faqContainer) {
            ContextUtil.openUrl(getContext(),
                    getStringById(R.string.http_sleep_emobistudio_com_faq));
            FirebaseUtil.sendEvent(getContext(), "More_FAQ");
        } else if (view == aboutContainer) {
            ContextUtil.startActivity(getContext(), AboutActivity.class);
            FirebaseUtil.sendEvent(getContext(), "More_About");
        } else if (view == translateContainer) {
            new ContactUsDialog(requireActivity()).show();
            FirebaseUtil.sendEvent(getContext(), "More_Translate");
        } else if (view == vipContainer) {
            VipNavigator.INSTANCE.startVipFromFragment(this, "more", false);
            FirebaseUtil.sendEvent(requireActivity(), "Records_btnPurchasePro");
        } else if (view == shareContainer) {
            AboutActivity.shareText(getContext(), getStringById(R.string.more_share_title), getStringById(R.string.more_share_content));
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "share_more_click", "share", "more_share_c");
        } else if (view == backupSettingContainer) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_autoBackup_c");
            // Non-subscribers are sent to the purchase screen and the setting stays unchanged;
            // subscribers flip the flag, mirror it in the row's selected state and persist it
            // under auto_backup, the key that createView reads back.
            if (!VipStatusStore.isVipBypassed()) {
                VipNavigator.INSTANCE.startVipFromFragment(this, "moreBup", false);
            } else {
                autoBackup = !autoBackup;
                backupImage.setSelected(autoBackup);
                SPUtils.putBoolean("auto_backup", autoBackup);
            }
        } else if (view == contactContainer) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_contact");
            // The email body is built by ManagerAudioLabelUtils.buildDebugInfo; the address and
            // subject come from string resources.
            String text = ManagerAudioLabelUtils.buildDebugInfo(requireContext());
            ContextUtil.sendEmail(getContext(),
                    getStringById(R.string.more_feedback_email_address),
                    getStringById(R.string.more_feedback_email_title), text);
        } else if (view == cancelSubscription) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "cancel_sub");
            try {
                // The products being cancelled are logged from CancelSubscriptionListener when
                // restored purchases are reported, not in this branch.
                VipManager.INSTANCE.querySubscriptionsWithListener(new CancelSubscriptionListener(this));
            }catch (Exception e){
                // the cancel page is opened even if the query fails
            }
            ContextUtil.openUrl(getContext(), getStringById(R.string.play_google_url_cancel));
        } else if (view == fitContainer) {
            // no action for this entry

        } else if (view == regularitySettingContainer) {
            Intent intent = new Intent(getContext(), StayUpSleepInSettingActivity.class);
            requireActivity().startActivity(intent);
        } else if(view == favoriteContainer) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_favoriteRecords_c");
            // Favorites are gated on the noise subscription (isNoiseVip), not on the isVipBypassed
            // check that the backup row uses.
            if(!VipStatusStore.isNoiseVip()) {
                VipNavigator.INSTANCE.startVipFromFragment(this, "favorite", false);
            } else {
                Intent intent = new Intent(getContext(), FavoriteActivity.class);
                requireActivity().startActivity(intent);
            }
        } else if (view == deleteSoundsContainer) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "more_tab_item", "more_sleep_sounds");
            Intent intent = new Intent(getContext(), DeleteSoundsActivity.class);
            requireActivity().startActivity(intent);
            FirebaseUtil.sendEvent(getContext(), "asound_more_click");
        } else if (view == manageSoundsContainer) {
            FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "More_About", "records_detail", "records_manager_c");
            // Non-subscribers get the noise purchase screen through showNoiseVip; for subscribers,
            // playback is stopped before the manage screen opens.
            if(!VipStatusStore.isNoiseVip()) {
                VipNavigator.INSTANCE.showNoiseVip(requireActivity(), "mang");
            } else {
                PlayerManager.getInstance().stop();
                Intent intent = new Intent(requireActivity(), ManageAudioActivity.class);
                requireActivity().startActivity(intent);
            }
        }
    }

    /**
     * In-memory copy of the auto_backup preference; it is loaded in createView and toggled by the
     * backup row.
     */
    boolean autoBackup = false;

    /**
     * Reacts to two keys only. A VIP status change swaps the purchase row for the member info
     * block and fills that block when the user is now a subscriber; a change to the first-open
     * time asks the view model to reload the stats. It touches view fields, so it must stay
     * registered only while the view exists.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (pref, key) -> {
        if("key_int_is_vip".equals(key)) {
            DpUtils.setVisible(vipContainer, !VipStatusStore.isVipBypassed());
            DpUtils.setVisible(vipInfoLayout, VipStatusStore.isVipBypassed());

            if(VipStatusStore.isVipBypassed()) {
                showUserInfo();
            }
        }
        if("AppFirstOpenTime".equals(key)) {
            viewModel.loadAverageDuration();
        }
    };

    /**
     * Shows the stored email only when it is non-empty, otherwise leaving the layout's text as it
     * is. The date falls back to the current time when no first-open time is stored, and is
     * formatted with DATE_FORMAT_YDS into the open_app_date template.
     */
    private void showUserInfo() {
        String userName = SPUtils.getString("email", "");
        if (!TextUtils.isEmpty(userName)) {
            email.setText(userName);
        }
        long openTime = SPUtils.getLong("AppFirstOpenTime", System.currentTimeMillis());
        date.setText(
                String.format(getString(R.string.open_app_date), DateUtils.DATE_FORMAT_YDS.format(openTime)));
    }

    /**
     * Each clickable row is looked up and subscribed to clickCallback. That field is set by its
     * initializer during construction, so it is non-null here even though it is declared lower in
     * the class.
     */
    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        codeSettingContainer = findViewById(R.id.code_setting_container);
        ViewClicks.clicks(codeSettingContainer).subscribe(clickCallback);
        alarmSettingContainer = findViewById(R.id.alarm_setting_container);
        ViewClicks.clicks(alarmSettingContainer).subscribe(clickCallback);
        regularitySettingContainer = findViewById(R.id.regularity_setting_container);
        ViewClicks.clicks(regularitySettingContainer).subscribe(clickCallback);
        feedbackContainer = findViewById(R.id.feedback_container);
        ViewClicks.clicks(feedbackContainer).subscribe(clickCallback);
        remindContainer = findViewById(R.id.remind_container);
        ViewClicks.clicks(remindContainer).subscribe(clickCallback);
        faqContainer = findViewById(R.id.faq_container);
        ViewClicks.clicks(faqContainer).subscribe(clickCallback);
        aboutContainer = findViewById(R.id.about_container);
        ViewClicks.clicks(aboutContainer).subscribe(clickCallback);
        cancelSubscription = findViewById(R.id.cancel_subscription);
        ViewClicks.clicks(cancelSubscription).subscribe(clickCallback);
        facebookContainer = findViewById(R.id.facebook_container);
        ViewClicks.clicks(facebookContainer).subscribe(clickCallback);
        fitContainer = findViewById(R.id.fit_container);
        ViewClicks.clicks(fitContainer).subscribe(clickCallback);

        premiumTitle = findViewById(R.id.premium);
        email = findViewById(R.id.email);
        date = findViewById(R.id.date);
        TextView vipTitle = findViewById(R.id.vip_title);

        // The gradient spans 200 dp from the left edge; with CLAMP, any text beyond that width
        // keeps the colour of the last stop.
        float vipTitleWidth = DensityUtils.dpToPx(requireActivity(), 200f);
        // Stops at 0, 0.35 and 1 put the first colour at the left edge, the second at 70 dp (35%
        // of 200 dp) and the third at 200 dp.
        LinearGradient linearGradient = new LinearGradient(0, 0, vipTitleWidth, 0,
                new int[]{Color.parseColor("#DBE9FF"),
                        Color.parseColor("#C8D3FF"),
                        Color.parseColor("#F4D7ED")},
                new float[]{0, 0.35f ,1f},
                Shader.TileMode.CLAMP);//   CLAMP平铺模式
        vipTitle.getPaint().setShader(linearGradient);
        // Redraw so that the new shader takes effect.
        vipTitle.invalidate();

        // A vertical gradient from y 0 to one text size down covers about one line of the title;
        // for example, a 48 px text size spans y 0 to 48.
        float mTextSize1 = premiumTitle.getPaint().getTextSize();
        Shader mlinearGradient3 = new LinearGradient(0, 0, 0, mTextSize1,
                Color.parseColor("#FFFFFF"), Color.parseColor("#FFD656"), Shader.TileMode.CLAMP);
        premiumTitle.getPaint().setShader(mlinearGradient3);
        premiumTitle.invalidate();
        // toUpperCase without arguments uses the default locale.
        premiumTitle.setText(getStringById(R.string.halloween_dialog_title2).toUpperCase());



        translateContainer = findViewById(R.id.translate_container);
        ViewClicks.clicks(translateContainer).subscribe(clickCallback);
        shareContainer = findViewById(R.id.share_container);
        ViewClicks.clicks(shareContainer).subscribe(clickCallback);
        contactContainer = findViewById(R.id.contact_container);
        ViewClicks.clicks(contactContainer).subscribe(clickCallback);

        vipContainer = findViewById(R.id.vip_container);
        vipInfoLayout = findViewById(R.id.vip_info_layout);
        favoriteContainer = findViewById(R.id.favorite_container);
        backupSettingContainer = findViewById(R.id.backup_setting_container);
        backupImage = findViewById(R.id.backup_image);

        deleteSoundsContainer = findViewById(R.id.delete_sounds_container);
        manageSoundsContainer = findViewById(R.id.manage_sounds_container);

        ViewClicks.clicks(vipContainer).subscribe(clickCallback);
        ViewClicks.clicks(backupSettingContainer).subscribe(clickCallback);
        ViewClicks.clicks(favoriteContainer).subscribe(clickCallback);
        ViewClicks.clicks(deleteSoundsContainer).subscribe(clickCallback);
        ViewClicks.clicks(manageSoundsContainer).subscribe(clickCallback);

        // Restore the backup toggle from storage so the row shows the saved state as soon as it
        // appears.
        autoBackup = SPUtils.getBoolean("auto_backup", false);
        backupImage.setSelected(autoBackup);
        // Exactly one of the purchase row and the member info block is visible, matching the rule
        // the preference listener applies later.
        DpUtils.setVisible(vipContainer, !VipStatusStore.isVipBypassed());
        DpUtils.setVisible(vipInfoLayout, VipStatusStore.isVipBypassed());

        if(VipStatusStore.isVipBypassed()) {
            showUserInfo();
        }

        StatusBarUtils.INSTANCE.setStatusPadding(findViewById(R.id.root));

        countDays = findViewById(R.id.count_days);
        aveSleep = findViewById(R.id.ave_sleep);

        // Scoped to this fragment, so the view model survives configuration changes but is not
        // shared with the activity.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Each MoreDaysEntity that is emitted updates the two stats views through bindDayStats.
        viewModel.loadAverageDuration().observe(this, this::bindDayStats);
        // Registered last, after every view field it touches has been assigned; onDestroyView
        // removes it.
        SPUtils.registerSpListener(preferenceListener);
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.more_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in createView, so the listener does not keep writing to
        // views of a destroyed layout.
        SPUtils.unregisterSpListener(preferenceListener);
    }

    /**
     * One shared consumer for every row; the method reference is bound to this fragment instance.
     */
    private final ViewClicks.Consumer<View> clickCallback = this::onViewClicked;

    @Override
    public void onResume() {
        super.onResume();
        // Both events are sent on every resume, including when the user returns from a screen this
        // fragment opened.
        FirebaseUtil.sendEvent(getContext(), "More_Show");
        FirebaseUtil.sendEvent(getContext(), "more_proshow");
    }
}
