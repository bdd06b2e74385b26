/*
 * A guide page that plays an intro animation and a music asset while it is visible. The user moves
 * on through a start button, which asks for the record-audio permission, or through an underlined
 * skip link. navigateNext picks the next screen. VIP users go to MainActivity with the host's
 * activityFrom extra, and first-install users go straight to MainActivity. Everyone else goes to
 * one of two VIP guide screens chosen by EventHelper.getVipGuidePay(). The host activity is then
 * finished. The host must be a GuideActivity, since its fields are read through a cast, and
 * subclasses can change texts, animation, event name and which controls show by overriding the
 * protected getters.
 */
package com.evdavan.aio;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.aio.vip.GuideVip1Activity;
import com.evdavan.aio.vip.GuideVipActivity;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.control.UserStateManager;

import g.d.a.d_2;

import util.activity.launch.ActivityLauncher;
import util.android.support.v4.app.CommonFragment;
import util.stats.analytics.event.EventHelper;

public class GuideFirstFragment extends CommonFragment {

    /**
     * Request code for the record-audio permission request; GuidePermissionFragment uses it too.
     */
    public static final int REQUEST_RECORD_AUDIO = 1001;

    private View buttonContainer;
    public TextView skipText;
    public LottieAnimationView animationView;
    public View animationContainer;
    public LottieAnimationView playAnimationView;

    /**
     * Chooses the action by view identity. The start button logs the overridable start event and
     * asks for permission; skip logs a fixed event and moves on without asking.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == buttonContainer) {
                EventHelper.logEvent(getContext(), getStartEventName());
                requestAudioPermission();
            } else if (v == skipText) {
                EventHelper.logEvent(getContext(), "Guide1_New_Show_Skip");
                navigateNext();
            }
        }
    };

    @d_2
    protected String getStartEventName() {
        return "Guide3_New_btnStart";
    }

    /**
     * If RECORD_AUDIO is already granted it navigates at once. Otherwise it only starts the system
     * request with REQUEST_RECORD_AUDIO and does not navigate from here. Any exception is
     * swallowed, which leaves the user on this page.
     */
    private void requestAudioPermission() {
        try {
            PackageManager pm = getContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.RECORD_AUDIO",
                            getContext().getPackageName()));

            if (!permission) {
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
            } else {
                navigateNext();
            }
        } catch (Throwable e) {
        }
    }

    private void navigateNext() {
        // activityFrom is copied only when the host exists and the value is non-empty. The bundle
        // is passed to the VIP and paywall launches but not to the first-install launch.
        Bundle bundle = new Bundle();
        if (getActivity() == null || TextUtils.isEmpty(((GuideActivity) getActivity()).activityFrom)) {
        } else {
            bundle.putString("extra_activity_from", ((GuideActivity) getActivity()).activityFrom);
        }

        boolean vip = VipActivity.isVip(getContext());
        if (vip) {
            ActivityLauncher.startWithExtras(getContext(), MainActivity.class, bundle);
        } else {
            boolean firstInstall = UserStateManager.getInstance().isFirstInstall(getContext());
            if (firstInstall) {
                ActivityLauncher.start(getContext(), MainActivity.class);
            } else {
                // guideSku is added only on this paywall path, and only when it is non-empty.
                if (!TextUtils.isEmpty(((GuideActivity) getActivity()).guideSku)) {
                    bundle.putString("extra_guide_sku", ((GuideActivity) getActivity()).guideSku);
                }
                try {
                    // A value of 1 opens GuideVipActivity and 2 opens GuideVip1Activity. Any other
                    // value launches nothing, yet the host is still finished below.
                    String s = "vip_guide_pay1=====" + EventHelper.getVipGuidePay();
                    if (EventHelper.getVipGuidePay() == 1) {
                        ActivityLauncher.startWithExtras(getContext(), GuideVipActivity.class, bundle);
                    } else if (EventHelper.getVipGuidePay() == 2) {
                        ActivityLauncher.startWithExtras(getContext(), GuideVip1Activity.class, bundle);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, so the guide activity always closes here; getActivity() must not
        // be null at this point.
        getActivity().finish();
    }


    @Override
    protected void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A separate preferences file, used here only for the first-open flag.
        SharedPreferences sp = getContext().getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);

        animationContainer = findViewById(R.id.lottie_container);
        animationView = (LottieAnimationView) findViewById(R.id.lottie);
        playAnimationView = (LottieAnimationView) findViewById(R.id.play_lottie);

        animationView.setAnimation(getAnimationFile());

        buttonContainer = findViewById(R.id.btn_container);
        buttonContainer.setVisibility(isButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        buttonContainer.setOnClickListener(clickListener);

        TextView textButton = (TextView) findViewById(R.id.btn_text);
        textButton.setText(getStartButtonText());

        TextView tipTitle = (TextView) findViewById(R.id.tip_title);
        tipTitle.setText(getTipTitleRes());

        TextView tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(getTipDescRes());

        skipText = (TextView) findViewById(R.id.skip_text);
        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        skipText.setOnClickListener(clickListener);
        // On the very first creation the skip link is hidden and the flag is cleared. From the
        // next creation on, isSkipVisible decides between visible and invisible.
        if (sp.getBoolean("is_first_open", true)) {
            skipText.setVisibility(View.GONE);
            sp.edit().putBoolean("is_first_open", false).apply();
        } else {
            skipText.setVisibility(isSkipVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases both animation views and destroys the shared Mp3Player, so the asset that
        // onUserVisible started does not keep playing after the view is gone.
        animationView.w();
        animationView.y();
        animationView.clearAnimation();
        playAnimationView.clearAnimation();

        Mp3Player.get().destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserVisible(boolean visible) {
        // When the page becomes visible, the play animation view stays hidden until the listener
        // below reports that the first animation has ended. At the same time the music asset
        // starts and a show event is logged. When the page is hidden, both views are cleared and
        // the player is stopped rather than destroyed, so it can play again when the page returns.
        if (visible) {
            playAnimationView.setVisibility(View.GONE);

            animationView.v();
            animationView.d(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    playAnimationView.setVisibility(View.VISIBLE);
                    playAnimationView.v();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            Mp3Player.get().playAsset(getContext(), "Melody_soothe_mood.mp3");

            EventHelper.logEvent(getContext(), "Guide1_New_Show");
        } else {
            animationView.w();
            animationView.clearAnimation();

            playAnimationView.setVisibility(View.GONE);
            playAnimationView.clearAnimation();

            Mp3Player.get().stop();
        }
    }

    @Override
    public void onUserFirstVisible() {
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
    }

    protected int getStartButtonText() {
        return R.string.guide_btn_start;
    }

    protected boolean isSkipVisible() {
        return true;
    }

    /**
     * Returns false by default, so the start button is invisible and cannot be tapped. Only a
     * subclass returning true makes the permission path reachable from this page.
     */
    protected boolean isButtonVisible() {
        return false;
    }

    protected String getAnimationFile() {
        return "guide01.json";
    }

    protected int getImageRes() {
        return R.drawable.guide_first_img;
    }

    protected int getTipTitleRes() {
        return R.string.guide_first_tip_title_new;
    }

    protected int getTipDescRes() {
        return R.string.guide_first_tip_desc_new;
    }
}
