/*
 * Second page of the guide, reusing the first page's layout and setup but with its own animation,
 * image and tip texts, and with no button or skip. Each time the page becomes visible it starts
 * the animation, plays a noise sound part way through and then a second sound once that one
 * finishes. Leaving the page stops playback and clears the animation.
 */
package com.evdavan.aio;

import android.animation.ValueAnimator;

import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.control.play.SoundPlayerService;

import util.common.analytics.event.EventLogger;

public class GuideSecondFragment extends GuideFirstFragment {

    private static final int GUIDE_INDEX = 1;

    private boolean soundPlayed;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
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

    @Override
    protected boolean isButtonVisible() {
        return false;
    }

    @Override
    protected boolean isSkipVisible() {
        return false;
    }

    @Override
    public void onUserFirstVisible() {
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (visible) {
            animationView.v();
            animationView.e(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Past the midpoint of the animation, the noise asset is started; this check
                    // runs on every update frame after that point.
                    if (animation.getAnimatedFraction() > 0.5f) {
                        animationView.u();
                        Mp3Player.get().playAsset(getContext(), "Noise.mp3");
                    }
                }
            });
            // Registering here is what lets onPlayFinished chain the next sound once the noise
            // ends.
            Mp3Player.get().sProgressListener.add(playerListener);

            EventLogger.logEvent(getContext(), "Guide2_New_Show");
        } else {
            // Playback is stopped before the listener is removed, so a sound cut short when the
            // page is hidden does not start the next one.
            Mp3Player.get().stop();
            Mp3Player.get().sProgressListener.remove(playerListener);
            animationView.y();
            animationView.clearAnimation();
        }
    }

    /**
     * Held in a field so the same instance is added on show and removed on hide or finish.
     */
    private final SoundPlayerService.ProgressListener playerListener = new SoundPlayerService.ProgressListener() {

        @Override
        public void onPlayFinished() {
            // Removed before Dream.mp3 starts so that its own finish does not call this handler
            // again and loop the sound.
            Mp3Player.get().sProgressListener.remove(playerListener);
            animationView.y();
            animationView.D();

            Mp3Player.get().playAsset(getContext(), "Dream.mp3");
        }

        @Override
        public void onProgress(int current, int total) {
        }
    };
}
