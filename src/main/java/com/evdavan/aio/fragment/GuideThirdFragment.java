/*
 * Last guide page. It shows the start button, hides the skip link and plays its own animation on
 * each showing with no audio. When the page is hidden, nothing is stopped, because the override
 * does nothing for false. Clicking start uses the base flow: a permission check, then
 * GuideActivity moves on.
 */
package com.evdavan.aio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evdavan.aio.R;

import util.EventTracker;

public class GuideThirdFragment extends GuideFirstFragment {

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_first_fragment;
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (visible) {
            animationView.playAnimation();
            EventTracker.track(getContext(), "Guide3_New_Show");
        }
    }

    @Override
    protected boolean isButtonVisible() {
        return true;
    }

    @Override
    protected boolean isSkipVisible() {
        return false;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createView(inflater, container, savedInstanceState);
        // super.createView must run first because it assigns lottieContainer. The padding is then
        // cleared for this page only.
        lottieContainer.setPadding(0, 0, 0, 0);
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

}
