/*
 * First page of the onboarding guide and the base class for the later pages. createView fills the
 * shared layout through overridable hooks for the animation file, texts and visibility, and
 * subclasses change a page by overriding only those hooks. When the page becomes visible, the main
 * Lottie animation plays with a melody, and a second animation takes over once the first ends.
 * Hiding the page stops both animations and the audio. The start button asks for microphone
 * permission before handing control to GuideActivity; the skip link hands control over directly.
 */
package com.evdavan.aio.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.GuideActivity;
import com.evdavan.control.play.PlayerManager;

import androidx.annotation.Keep;

import util.EventTracker;
import util.SPUtils;
import util.android.support.v4.app.CommonFragment;

public class GuideFirstFragment extends CommonFragment {

    public LottieAnimationView animationView;
    public LottieAnimationView playAnimationView;
    public View lottieContainer;
    private View btnContainer;
    public TextView skipText;
    /**
     * One listener serves both the start button and the skip link and tells them apart by view
     * identity, so both fields must be assigned before any click arrives.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnContainer) {
                // The event name comes from getStartEventName, so a subclass can report its own
                // start event from the same click path.
                EventTracker.track(getContext(), getStartEventName());
                requestRecordPermission();
            } else if (v == skipText) {
                EventTracker.track(getContext(), "Guide1_New_Show_Skip");
                if (getActivity() instanceof GuideActivity) {
                    ((GuideActivity) getActivity()).startStayUpSleepActivity();
                }
            }
        }
    };

    /**
     * If RECORD_AUDIO is not granted, the permission request is issued with code 1001 and the
     * method returns without advancing the guide. Only a granted permission moves straight on to
     * the next activity. Any throwable, including the IllegalStateException from requireContext on
     * a detached fragment, is swallowed, so a click never crashes the page.
     */
    private void requestRecordPermission() {
        try {
            boolean ok = requireContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, requireContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!ok) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                return;
            }
            if (getActivity() instanceof GuideActivity) {
                ((GuideActivity) getActivity()).startStayUpSleepActivity();
            }
        } catch (Throwable ignored){
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lottieContainer = findViewById(R.id.lottie_container);
        animationView = findViewById(R.id.lottie);
        playAnimationView = findViewById(R.id.play_lottie);
        // The animation file comes from the subclass hook, so every page shares this layout but
        // loads its own Lottie JSON.
        animationView.setAnimation(getAnimationFile());
        btnContainer = findViewById(R.id.btn_container);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages that show or hide it.
        btnContainer.setVisibility(isButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        btnContainer.setOnClickListener(clickListener);
        TextView btnText = findViewById(R.id.btn_text);
        btnText.setText(getButtonTextRes());
        TextView tipTitle = findViewById(R.id.tip_title);
        tipTitle.setText(getTipTitleRes());
        TextView tipDesc = findViewById(R.id.tip_text);
        tipDesc.setText(getTipDescRes());
        skipText = findViewById(R.id.skip_text);
        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipText.setOnClickListener(clickListener);
        // The flag defaults to true and is cleared at once, so only the first guide page whose
        // view is ever created hides the skip link. Every subclass calls this method and reads the
        // same key, so whichever page is built first consumes it. Every later creation falls back
        // to isSkipVisible.
        if (SPUtils.getBoolean("is_first_open", true)) {
            skipText.setVisibility(View.GONE);
            SPUtils.putBoolean("is_first_open", false);
        } else {
            skipText.setVisibility(isSkipVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation is cancelled and its update listeners dropped so that no frame callback
        // touches views after they are torn down.
        animationView.cancelAnimation();
        animationView.removeAllUpdateListeners();
        animationView.clearAnimation();
        playAnimationView.clearAnimation();
    }

    /**
     * On becoming visible, the second animation is hidden and the first one plays. Its end
     * callback then reveals and plays the second animation, so the two run one after the other. On
     * becoming hidden, both animations are stopped, the second is hidden again and the player is
     * stopped.
     */
    @Override
    public void onUserVisible(boolean visible) {
        if (visible) {
            playAnimationView.setVisibility(View.GONE);
            animationView.playAnimation();
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    playAnimationView.setVisibility(View.VISIBLE);
                    playAnimationView.playAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            PlayerManager.getInstance().play(getContext(), "Melody_soothe_mood.mp3");
            EventTracker.track(getContext(), "Guide1_New_Show");
        } else {
            animationView.cancelAnimation();
            animationView.clearAnimation();
            playAnimationView.setVisibility(View.GONE);
            playAnimationView.clearAnimation();
            PlayerManager.getInstance().stop();
        }
    }

    @Keep
    protected String getStartEventName() {
        return "Guide3_New_btnStart";
    }

    /**
     * Defaults for the first page: no start button, and a skip link after the very first open.
     */
    protected boolean isButtonVisible() {
        return false;
    }

    protected boolean isSkipVisible() {
        return true;
    }

    protected int getButtonTextRes() {
        return R.string.guide_btn_start;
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
