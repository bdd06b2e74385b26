/*
 * Launch screen that starts background setup through SplashViewModel, plays a Lottie logo and a
 * fading title, and routes the user once the logo animation ends. onCreate wires a window-insets
 * listener, the view-model calls and the animation listener. onResume restarts both animations, so
 * onAnimationEnd, and with it navigateNext, fires again after each resume. navigateNext copies
 * push extras from the launch intent into shared static fields, then picks one destination:
 * MainActivity while sleep monitoring is on, a first-run guide for users neither VIP-bypassed nor
 * past the VIP screen, an old-guide screen for returning users who meet the day rules, and
 * MainActivity otherwise. Every route starts the next screen and then finishes this one.
 */
package com.evdavan.aio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.orhanobut.logger.Logger;
import com.evdavan.aio.R;
import com.evdavan.aio.firebase.MyFirebaseMessagingService;
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity;
import com.evdavan.aio.fragment.guide_v6.GuidedPlanV6Activity;
import com.evdavan.aio.fragment.old_guide_v5.OldGuidedPlanV5Activity;
import com.evdavan.aio.fragment.old_guide_v6.OldGuidedPlanV6Activity;
import com.evdavan.aio.music.labels.ClickLabels;
import com.evdavan.aio.viewmodel.SleepViewModel;
import com.evdavan.aio.viewmodel.SplashViewModel;
import com.evdavan.aio.vip.SecondVipPrefs;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.SleepSamplingService;

import app.common.ContextUtil;
import util.Constant;
import util.DeepLinkUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.PromiscuousTools;
import util.SPUtils;
import util.android.support.CommonActivity;
import util.android.support.ScaleConfig;

public class SplashActivity extends CommonActivity {
    private TextView titleView;
    private SplashViewModel viewModel;
    /**
     * Filled from the "extra_activity_from" intent extra in navigateNext and passed unchanged to
     * whichever screen is started; stays null when the intent lacks it.
     */
    private String activityFrom;
    /**
     * Kept so playLogoAnimation can cancel a still-running title animation before building a new
     * one on the next onResume.
     */
    private AnimatorSet animatorSet;
    public static final String TAG = "SplashActivity";

    public LottieAnimationView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the bottom navigation-bar inset in the shared Constant.navigationHeight each time
        // insets are dispatched, and returns the incoming insets unchanged so normal dispatch
        // continues.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                // Reads the root insets through ViewCompat rather than the insets passed in; if
                // these are null, the stored height keeps its previous value.
                WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(v);

                if (windowInsets != null) {
                    Constant.navigationHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                }
                return insets;
            }
        });

        logoView = findViewById(R.id.logo);
        titleView = findViewById(R.id.logo_title);

        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);

        // at most once a day
        viewModel.checkUpgradeTokenThen(() -> {
            // A missing timestamp defaults to 0, so the 24-hour check below always passes on a
            // first launch; a last request 25 hours ago gives 90000000 ms, which exceeds 86400000
            // and triggers a new request.
            long lastRequestTime = SPUtils.getLong(SleepViewModel.KEY_LAST_REQUEST_TIME, 0L);
            if (System.currentTimeMillis() - lastRequestTime > 86400000L) {
                // The SleepViewModel is built directly with new, not through ViewModelProvider, so
                // it is not scoped to this activity.
                new SleepViewModel().requestData();
            }
            // Returns null to satisfy the callback's return type; no value is used.
            return null;
        });

        viewModel.initAdjust(getApplication());
        viewModel.initMusicAndAlarm(this);

        // handleLaunch runs each time the upgrade-result LiveData emits while this activity is at
        // least started; the Boolean itself is not read.
        viewModel.getUpgradeResult(getApplication()).observe(this, this::handleLaunch);

        logoView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Navigation depends only on the logo animation ending, not on the upgrade result,
                // so the two run independently of each other.
                navigateNext();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setBackgroundResource(R.drawable.splash_content_bg);
        // Both animations start on every resume, so coming back to this screen replays them and
        // reaches navigateNext again when the logo finishes.
        logoView.playAnimation();
        playLogoAnimation();
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // When the app already has a task and the launcher icon is tapped again, a second splash
        // can start on top of it; a non-root instance started with MAIN and LAUNCHER finishes at
        // once, so the existing task shows instead.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            // With no intent the extra instance is kept and runs normally.
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.splash_activity;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onBack() {

    }

    /**
     * Parses deep-link data from the launch intent, logs the "splash_p" event, then checks whether
     * the intent should close the splash early.
     */
    void handleLaunch(Boolean value) {
        DeepLinkUtils deepLinkUtils = DeepLinkUtils.INSTANCE;
        deepLinkUtils.analysis(getIntent());

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "splash_p");

        checkNoiseWebIntent();
    }

    void navigateNext() {
        if (getIntent() != null) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            // Push extras go into static fields of MyFirebaseMessagingService so they are still
            // readable after this activity finishes.
            MyFirebaseMessagingService.pushUrl = getIntent().getStringExtra("url");

            MyFirebaseMessagingService.pushVip = getIntent().getStringExtra("vip");

            // Any non-empty "vip" extra resets both stored VIP flags to 0, then clears pushVip so
            // the static field holds no stale value.
            if (!TextUtils.isEmpty(MyFirebaseMessagingService.pushVip)) {
                VipStatusStore.saveVip(0);
                VipStatusStore.saveNoiseVip(0);
                MyFirebaseMessagingService.pushVip = "";
            }
        }

        // Sleep monitoring overrides every guide: the service flag is set and MainActivity opens
        // with "SleepingActivity" as its source.
        if (viewModel.getSleepMonitoring()) {
            SleepSamplingService.isServiceRunning = true;
            Bundle bundle = new Bundle();
            bundle.putString("extra_activity_from", "SleepingActivity");
            ContextUtil.startActivityWithBundle(getContext(), MainActivity.class, bundle);
            finish();
        } else {
            boolean activityShowed = SecondVipPrefs.isActivityShowed(getContext(), false);
            boolean vipByPassed = VipStatusStore.isVipBypassed();
            // First-run path: taken only when the user is not VIP-bypassed and the second VIP
            // activity has not been shown.
            if (!vipByPassed && !activityShowed) {

                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(activityFrom)) {
                    bundle.putString("extra_activity_from", activityFrom);
                }

                String guideSku = null;
                // A remote-config exception is printed and leaves guideSku null, so the
                // "extra_guide_sku" extra is just left out.
                try {
                    guideSku = FirebaseRemoteConfig
                            .getInstance()
                            .getString("vip_guide_sku");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(guideSku)) {
                    bundle.putString("extra_guide_sku", guideSku);
                }

                Logger.e("guideAbTestSp" + Constant.guideAbTest);
                // A Constant.guideAbTest of 6 opens the V6 guide with the stored "V6_Plan" flag;
                // any other value opens V5.
                if (Constant.guideAbTest == 6) {
                    boolean plan = SPUtils.getBoolean("V6_Plan", false);
                    bundle.putBoolean("plan", plan);
                    ContextUtil.startActivityWithBundle(getContext(), GuidedPlanV6Activity.class, bundle);
                } else {
                    ContextUtil.startActivityWithBundle(getContext(), GuidedPlanV5Activity.class, bundle);
                }

                // The event label is "adjust_" followed by the remote-config number for the
                // Country_EEA key; a value of 1 gives "adjust_1".
                String source = FirebaseUtil.Country_EEA;
                String adjustEvent = "adjust_" + FirebaseUtil.getFirebaseRemoteConfig(source);
                FirebaseEvent.INSTANCE.sendClickInfo(this, ClickLabels.CLICK_EVENT, adjustEvent);

                // Stores the current time under both "AppFirstOpenTime" and "old_Guide" when the
                // first-run guide is launched.
                SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis());


                SPUtils.putLong("old_Guide", System.currentTimeMillis());
                finish();
            } else {
                // The bundle stays null when no source was passed, and that null is what
                // startActivityWithBundle receives.
                Bundle bundle = null;
                if (!TextUtils.isEmpty(activityFrom)) {
                    bundle = new Bundle();
                    bundle.putString("extra_activity_from", activityFrom);
                }
                if (!VipStatusStore.isVipBypassed()) {
                    // The re-guide rules apply only when VIP is not bypassed; firstDay from
                    // PromiscuousTools is compared in milliseconds.
                    boolean firstOpen = SPUtils.getBoolean("AppFirstOpenOld", false);
                    long firstDay = PromiscuousTools.INSTANCE.getFirstDay();
                    // First rule: firstDay above three days (259200000 ms) while "AppFirstOpenOld"
                    // is still false; four days, 345600000 ms, passes.
                    if (firstDay > 1000 * 60 * 60 * 24 * 3 && !firstOpen) {
                        long guideAbTest = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.reguide_code);
                        // A reguide_code of 6 picks the V6 old guide and any other value picks V5;
                        // the early return skips the MainActivity default.
                        if (guideAbTest == 6) {
                            ContextUtil.startActivityWithBundle(getContext(), OldGuidedPlanV6Activity.class, bundle);
                        } else {
                            ContextUtil.startActivityWithBundle(getContext(), OldGuidedPlanV5Activity.class, bundle);
                        }
                        finish();
                        return;
                    }
                    // Second rule needs "AppFirstOpenOld" true, a positive RegGuideDay and
                    // firstDay above that many days; RegGuideDay 7 needs more than 604800000 ms,
                    // and 0 or less turns the rule off.
                    long regGuideDay = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.RegGuideDay);


                    if (regGuideDay > 0 && firstDay > regGuideDay * (1000 * 60 * 60 * 24) && firstOpen) {
                        long guideAbTest = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.reguide_code);
                        if (guideAbTest == 6) {
                            ContextUtil.startActivityWithBundle(getContext(), OldGuidedPlanV6Activity.class, bundle);
                        } else {
                            ContextUtil.startActivityWithBundle(getContext(), OldGuidedPlanV5Activity.class, bundle);
                        }
                        finish();
                        return;
                    }
                }

                // Default destination when no earlier rule has returned.
                ContextUtil.startActivityWithBundle(getContext(), MainActivity.class, bundle);
                finish();
            }
        }
    }

    private void checkNoiseWebIntent() {

        try {
            // Matches against the intent's whole string form, so the marker counts wherever it
            // appears in that text.
            String intent = getIntent().toString();
            if (intent.contains("emobistudio")) {
                FirebaseUtil.sendEvent(getContext(), "Splash_Show_noiseweb");
                // The splash closes only when ScaleConfig.scale is at least 2; otherwise the event
                // is still logged and launch goes on.
                if (ScaleConfig.scale >= 2) {
                    finish();
                }
            }
        } catch (Throwable ex) {
            // Any failure here, including a null intent, is only printed and never stops the
            // launch.
            ex.printStackTrace();
        }

    }

    private void playLogoAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // The title fades from 0 to 1 while sliding up from 100 px to its laid-out position; both
        // run together for 500 ms after a 1000 ms delay.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleView, View.ALPHA, 0f, 1f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(titleView, View.TRANSLATION_Y, 100f, 0f);
        animatorSet.setStartDelay(1000);
        animatorSet.play(objectAnimator).with(translateAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }


}
