/*
 * Shows a guide page whose image slides upward by its own height over one second, while the scroll
 * view around it consumes all touches so the user cannot scroll it. Setup runs once, on the first
 * onResume, and the slide plays only that one time.
 */
package com.evdavan.aio.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.evdavan.aio.R;

import util.EventTracker;

public class GuideThreeFragment extends Fragment {

    ObjectAnimator animator;
    private ViewGroup rootView;
    private boolean initialized = false;
    ImageView image;

    private void init() {
        EventTracker.logEvent(getContext(), "guide3_show");
        image = rootView.findViewById(R.id.image);
        NestedScrollView scrollView = rootView.findViewById(R.id.scroll);
        // Returning true consumes every touch, so the NestedScrollView never scrolls from user
        // input.
        scrollView.setOnTouchListener((v, event) -> true);
        // The 200 ms delay gives the view time to be laid out. Before layout, getHeight() returns
        // 0 and the slide would have zero distance.
        new Handler().postDelayed(this::onDelayedStart, 200);
    }

    private void onDelayedStart() {
        startAnimator();
    }

    private void startAnimator() {
        stopAnimator();
        // The end value is negative, so the image moves up. For example, a 600 px tall image ends
        // at translationY -600 and stays there after the animation ends.
        animator = ObjectAnimator.ofFloat(image, "translationY", 0, -image.getHeight());
        animator.setDuration((long) (1000));
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.guide_three_fragment_layout, null);
        return rootView;
    }

    /**
     * Only onDestroy stops the slide, so pausing the fragment does not interrupt it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimator();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            init();
        }
    }
}
