/*
 * Shows one permission step of the guide: an image, a title, a tip text and a button, each taken
 * from an overridable hook. Tapping the button logs an analytics event and asks for microphone
 * recording permission if it is not yet granted. Subclasses change the screen by overriding the
 * hooks, not createView.
 */
package com.evdavan.aio.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.evdavan.aio.R;

import util.android.support.v4.app.CommonFragment;
import util.FirebaseEvent;

public class GuidePermissionFragment extends CommonFragment {

    /**
     * The event is sent on every tap, even when the permission is already held and no request
     * follows.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), getTrackEventName());
            requestRecordPermission();
        }
    };

    /**
     * The grant is checked against this package through PackageManager. The request uses code
     * 1001, and ActivityCompat delivers the result to the host activity's permission callback, not
     * to this fragment. Any Throwable, such as a null context after detach, is caught and ignored.
     */
    private void requestRecordPermission() {
        try {
            PackageManager pm = getContext().getPackageManager();
            boolean hasPerm = pm.checkPermission(Manifest.permission.RECORD_AUDIO, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!hasPerm) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Resolves every view and fills it from the hooks. CommonFragment inflates
     * getContentViewLayoutRes, and findViewById reads from that layout.
     */
    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView tipImage = findViewById(R.id.tip_image);
        tipImage.setImageResource(getImageRes());
        TextView btnText = findViewById(R.id.btn_text);
        btnText.setText(getButtonTextRes());
        TextView tipTitle = findViewById(R.id.tip_title);
        tipTitle.setText(getTitleRes());
        TextView tipText = findViewById(R.id.tip_text);
        tipText.setText(getTipTextRes());

        View button = findViewById(R.id.btn_container);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when a
        // subclass hides it.
        button.setVisibility(isButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        button.setOnClickListener(clickListener);
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_permission_fragment;
    }

    /**
     * The defaults below describe the third guide page. Each one is a hook that a subclass can
     * override.
     */
    protected String getTrackEventName() {
        return "Sleep_Guide3_btnGrant";
    }

    protected int getButtonTextRes() {
        return R.string.guide_btn_grant;
    }

    protected int getImageRes() {
        return R.drawable.guide_third_img;
    }

    protected int getTipTextRes() {
        return R.string.guide_third_tip_desc;
    }

    protected int getTitleRes() {
        return R.string.guide_third_tip_title;
    }

    protected boolean isButtonVisible() {
        return true;
    }

    @Override
    public void onUserFirstVisible() {
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
    }
}
