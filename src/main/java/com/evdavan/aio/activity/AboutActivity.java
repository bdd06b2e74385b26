package com.evdavan.aio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.common.ContextUtil;
import util.FirebaseUtil;
import util.PackageUtil;
import util.android.support.CommonActivity;

/**
 * The About page of the More tab: the app's version, the privacy policy and terms pages, and
 * sharing the app. Its static share helpers serve every screen that shares a text or a link.
 */
public class AboutActivity extends CommonActivity {

    @Override
    protected String getTag() {
        return "AboutActivity";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.more_fragment_about_title);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.version_text)).setText("V" + PackageUtil.getVersionName(this));
        findViewById(R.id.privacy_container).setOnClickListener(this::onRowClick);
        findViewById(R.id.terms_container).setOnClickListener(this::onRowClick);
        findViewById(R.id.share_container).setOnClickListener(this::onRowClick);
    }

    private void onRowClick(View view) {
        if (view.getId() == R.id.privacy_container) {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url));
            FirebaseUtil.sendEvent(this, "More_PrivacyPolicy");
        } else if (view.getId() == R.id.terms_container) {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url));
            FirebaseUtil.sendEvent(this, "More_Terms");
        } else if (view.getId() == R.id.share_container) {
            shareText(this, getString(R.string.more_share_title), getString(R.string.more_share_content));
            FirebaseUtil.sendEvent(this, "More_Share");
        }
        trackClick(view);
    }

    public static void trackClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the system share sheet for a plain text: the title is the subject and the chooser's
     * heading. Works from any Context; a failure (no app to share with) is logged only.
     */
    public static void shareText(Context context, CharSequence title, CharSequence shareBody) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(sharingIntent, title);
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger.e(e, "shareText");
        }
    }

    /** Shares a link with its title (report pages). */
    public static void share(Context context, CharSequence title, CharSequence text) {
        shareText(context, title, text);
    }

    /** Opens the share sheet for a page: the title and the text that carries its address. */
    public static void showPage(Context context, CharSequence title, CharSequence text) {
        shareText(context, title, text);
    }
}
