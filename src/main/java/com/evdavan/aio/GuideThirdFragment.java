/*
 * Third and last guide page, reusing the first page's layout with its own animation, image and tip
 * texts, and showing the button but not skip. Becoming visible starts the animation, logs a show
 * event and records that the guide has been seen.
 */
package com.evdavan.aio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import util.common.analytics.event.EventLogger;

public class GuideThirdFragment extends GuideFirstFragment {

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createView(inflater, container, savedInstanceState);
        // Clears whatever padding the parent setup gave the animation container, so this page's
        // animation fills it edge to edge.
        animationContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    protected String getAnimationFile() {
        return "guide03.json";
    }

    @Override
    protected int getImageRes() {
        return R.drawable.guide_third_img;
    }

    @Override
    protected int getTipTitleRes() {
        return R.string.guide_third_tip_title_new;
    }

    @Override
    protected int getTipDescRes() {
        return R.string.guide_third_tip_desc_new;
    }

    @Override
    protected boolean isButtonVisible() {
        // Among these pages only this one shows the button, as the way out of the guide.
        return true;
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
            EventLogger.logEvent(getContext(), "Guide3_New_Show");
            // Saved on every visible call, not only the first, so reaching this page at any time
            // marks the guide as shown.
            com.evdavan.model.AppSettings.setGuideShown(getContext(), true);
        }
    }

}
