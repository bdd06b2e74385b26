/*
 * Shows an about screen with the app version and three tappable rows: one opens the contributors
 * screen, one opens the privacy-policy URL, and one launches a share chooser with preset text. All
 * three rows share one click listener, which tells them apart by comparing the clicked view with
 * the fields set in onCreate. Each action also records a named analytics event. onCreate binds the
 * rows and then sets up a blurred panel over the window content.
 */
package com.evdavan.aio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import util.EventTracker;
import util.android.view.ClickBinder;
import util.PackageUtil;
import app.common.ContextUtil;
import common.tools.log.Logger;
import util.common.ui.base.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    private View privacyContainer;
    private View shareContainer;
    private View contriContainer;
    private TextView versionText;

    /**
     * Dispatches by reference equality against the three container fields, and a view that matches
     * none of them does nothing. Each field is assigned in onCreate just before its bind call, so
     * it is non-null by the time a click reaches here.
     */
    private final ClickBinder.Listener<View> clickListener = new ClickBinder.Listener<View>() {
        @Override
        public void onClick(View v) throws Exception {
            if (v == contriContainer) {
                ContextUtil.startActivity(getContext(), AboutContriActivity.class);
                EventTracker.logEvent(getContext(), "About_Contributors");
            } else if (v == privacyContainer) {
                ContextUtil.openUrl(getContext(), getString2(R.string.more_privacy_url));
                EventTracker.logEvent(getContext(), "More_PrivacyPolicy");
            } else if (v == shareContainer) {
                shareText(getContext(), getString2(R.string.more_share_title), getString2(R.string.more_share_content));
                EventTracker.logEvent(getContext(), "More_Share");
            }
        }
    };

    /**
     * Resolves the string through the context's resources; it supplies the privacy URL and the
     * share title and body.
     */
    private String getString2(int resourceId) {
        return getContext().getResources().getString(resourceId);
    }



    /**
     * Builds a plain-text ACTION_SEND intent with the title as subject and the body as text, wraps
     * it in a chooser with the same title, and starts the chooser. FLAG_ACTIVITY_NEW_TASK is set
     * on both intents so the call also works from a context that is not an activity. Any
     * exception, such as no app handling the send, is logged and swallowed, so the caller gets no
     * failure signal.
     */
    public static void shareText(Context tontext,
                                 CharSequence title, CharSequence shareBody) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent sendIntent = Intent.createChooser(sharingIntent, title);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tontext.startActivity(sendIntent);
        } catch (Exception e) {
            Logger.error("CommonActivity", "sendText", e);
        }
    }

    @Override
    protected               int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected               String getTag() {
        return "AboutActivity";
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.setTitle(R.string.more_fragment_about_title);
        super.onCreate(savedInstanceState);

        contriContainer = findViewById(R.id.contri_container);
        ClickBinder.bind(contriContainer).setListener(clickListener);
        privacyContainer = findViewById(R.id.privacy_container);
        ClickBinder.bind(privacyContainer).setListener(clickListener);
        shareContainer = findViewById(R.id.share_container);
        ClickBinder.bind(shareContainer).setListener(clickListener);

        versionText = findViewById(R.id.version_text);
        versionText.setText(PackageUtil.getVersionName(getContext()));

        initTitleBar();

        View decorView = getWindow().getDecorView();
        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        // Optional:
        // Set drawable to draw in the beginning of each blurred frame.
        Drawable windowBackground = decorView.getBackground();

        // Blurs the part of the content root drawn behind the settings panel, clearing each frame
        // with the window background and blurring with RenderScript at radius 15.
        BlurView blurView = findViewById(R.id.about_setting_container);
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(15f);
    }
    }
