package com.evdavan.aio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import util.common.ui.base.activity.BaseActivity;

/**
 * Contributors screen. It only sets its title and blurs the settings panel, with the same setup as
 * AboutActivity.
 */
public class AboutContriActivity extends BaseActivity {

    @Override
    protected               int getLayoutId() {
        return R.layout.about_contri_activity;
    }

    @Override
    protected               String getTag() {
        return "AboutActivity";
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.setTitle(R.string.about_activity_contributors);
        super.onCreate(savedInstanceState);


        initTitleBar();

        View decorView = getWindow().getDecorView();
        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        // Optional:
        // Set drawable to draw in the beginning of each blurred frame.
        Drawable windowBackground = decorView.getBackground();

        // about_contri_activity must hold a BlurView with this id, or setupWith throws a
        // NullPointerException.
        BlurView blurView = findViewById(R.id.translate_setting_container);
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(15f);

    }
}
