/*
 * Second guide page, reusing the first page's layout and views with its own animation and texts
 * and neither a button nor a skip link. When the page becomes visible, the animation runs until
 * past its midpoint, pauses and plays a noise track. A player listener waits for that track to
 * finish, then resumes the animation and plays a second track. Hiding the page stops playback and
 * detaches both the player listener and the frame listener.
 */
package com.evdavan.aio.fragment;

import android.animation.ValueAnimator;

import com.evdavan.aio.R;
import com.evdavan.control.play.PlayerManager;

import util.EventTracker;

public class GuideSecondFragment extends GuideFirstFragment {

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (visible) {
            animationView.playAnimation();
            // This check runs on every frame. Once the animated fraction passes 0.5, the animation
            // pauses and the noise track starts.
            animationView.addAnimatorUpdateListener((ValueAnimator.AnimatorUpdateListener) t -> {
                if (t.getAnimatedFraction() > .5f) {
                    animationView.pauseAnimation();
                    PlayerManager.getInstance().play(getContext(), "Noise.mp3");
                }
            });
            // The listener is registered so that the end of the noise track can drive the second
            // half of the animation.
            PlayerManager.getInstance().listeners.add(progressListener);
            EventTracker.track(getContext(), "Guide2_New_Show");
        } else {
            // The listener is removed along with the stop, so a later completion cannot resume the
            // animation on a hidden page.
            PlayerManager.getInstance().stop();
            PlayerManager.getInstance().listeners.remove(progressListener);
            animationView.removeAllUpdateListeners();
            animationView.clearAnimation();
        }
    }

    /**
     * onComplete removes itself first, so the end of Dream.mp3 does not run this step again. It
     * also drops the update listeners before resuming: the fraction is already past 0.5, so the
     * midpoint check would pause the animation on the next frame.
     */
    private final PlayerManager.PlayListener progressListener = new PlayerManager.PlayListener() {
        @Override
        public void onComplete() {
            PlayerManager.getInstance().listeners.remove(progressListener);
            animationView.removeAllUpdateListeners();
            animationView.resumeAnimation();
            PlayerManager.getInstance().play(getContext(), "Dream.mp3");
        }

        @Override
        public void onProgress(int position, int length) {

        }

        @Override
        public void stop() {
        }
    };

    @Override
    protected boolean isButtonVisible() {
        return false;
    }

    @Override
    protected boolean isSkipVisible() {
        return false;
    }

    @Override
    protected String getAnimationFile() {
        return "guide02.json";
    }

    @Override
    protected int getImageRes() {
        return R.drawable.guide_second_img;
    }

    @Override
    protected int getTipTitleRes() {
        return R.string.guide_second_tip_title_new;
    }

    @Override
    protected int getTipDescRes() {
        return R.string.guide_second_tip_desc_new;
    }

}
