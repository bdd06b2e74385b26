/*
 * A guide page showing an image, a title, a description and a grant button. Tapping the button
 * logs an event and, if RECORD_AUDIO is not yet granted, starts the system permission request
 * using GuideFirstFragment's request code. Texts, image, event name and button visibility come
 * from protected getters that subclasses may override. The visibility callbacks do nothing.
 */
package com.evdavan.aio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import util.android.support.v4.app.CommonFragment;
import util.stats.analytics.event.EventHelper;

public class GuidePermissionFragment extends CommonFragment {

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventHelper.logEvent(getContext(), getEventName());
            requestPermission();
        }
    };

    protected String getEventName() {
        return "Sleep_Guide3_btnGrant";
    }

    /**
     * Does nothing when the permission is already held, and swallows any failure while checking or
     * requesting.
     */
    private void requestPermission() {
        boolean audio = false;
        try {
            PackageManager pm = getContext().getPackageManager();
            audio = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.RECORD_AUDIO",
                            getContext().getPackageName()));

            if (!audio) {
                // Uses GuideFirstFragment.REQUEST_RECORD_AUDIO, so requests from both guide pages
                // arrive under the same code.
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO }, GuideFirstFragment.REQUEST_RECORD_AUDIO);
            }
        } catch (Throwable e) {}
    }


    @Override
    protected void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ImageView tipImage = (ImageView) findViewById(R.id.tip_image);
        tipImage.setImageResource(getImageRes());

        TextView textButton = (TextView) findViewById(R.id.btn_text);
        textButton.setText(getButtonTextRes());

        TextView tipTitle = (TextView) findViewById(R.id.tip_title);
        tipTitle.setText(getTipTitleRes());

        TextView tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(getTipDescRes());

        View buttonContainer = findViewById(R.id.btn_container);
        // An invisible button keeps its listener but gets no taps, so isButtonVisible decides
        // whether this page can request the permission at all.
        buttonContainer.setVisibility(isButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        buttonContainer.setOnClickListener(clickListener);
    }

    @Override
    public void onUserFirstVisible() {

    }

    @Override
    public void onUserVisible(boolean b) {

    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_permission_fragment;
    }

    protected int getButtonTextRes() {
        return R.string.guide_btn_grant;
    }

    protected boolean isButtonVisible() {
        return true;
    }

    protected int getImageRes() {
        return R.drawable.guide_third_img;
    }

    protected int getTipTitleRes() {
        return R.string.guide_third_tip_title;
    }

    protected int getTipDescRes() {
        return R.string.guide_third_tip_desc;
    }

}
