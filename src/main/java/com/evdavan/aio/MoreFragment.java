/*
 * Shows a menu of six tappable rows that open alarm settings, reminder settings, feedback, an FAQ
 * page, an about screen and a pre-filled translation email, with two blurred panels behind them.
 * createView finds each row, registers one shared click action on all of them, and then attaches
 * both BlurViews to the activity's content root. handleClick tells the rows apart by object
 * identity against the stored fields, so those fields must be set before any click arrives. Every
 * row except feedback also logs an analytics event, and More_Show is logged each time the screen
 * becomes visible.
 */
package com.evdavan.aio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.evdavan.aio.alarm.RemindSettingActivity;
import com.evdavan.aio.more.FeedbackActivity;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import util.analytics.event.log.AnalyticsLogger;
import util.android.support.v4.app.CommonFragment;
import util.android.view.ClickHelper;
import util.helper.intent.IntentHelper;

public class MoreFragment extends CommonFragment {

    public static final String TAG = "MoreFragment";

    private View alarmContainer;
    private View feedbackContainer;
    private View remindContainer;
    private View faqContainer;
    private View aboutContainer;
    private View translateContainer;



    private BlurView topBlurView;
    private BlurView bottomBlurView;


    private String resString(@StringRes int res) {
        return getContext().getResources().getString(res);
    }

    /**
     * Compares by reference, not by id, so a view matching none of the fields does nothing. The
     * method declares Exception, so the ClickHelper action type must allow checked exceptions for
     * the lambda below to compile.
     */
    private void handleClick(View view) throws Exception {
        if (view == alarmContainer) {
            IntentHelper.startActivityForResult(getActivity(), AlarmSettingActivity.class, 2);
            AnalyticsLogger.logEvent(getContext(), "More_Alarm");
        } else if (view == feedbackContainer) {
            startActivity(new Intent(getContext(), FeedbackActivity.class));
        } else if (view == remindContainer) {
            Intent intent = new Intent(getContext(), RemindSettingActivity.class);
            // The new-task flag starts the reminder settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A negative request code makes startActivityForResult behave like startActivity, so
            // no result is delivered back.
            getActivity().startActivityForResult(intent, -1);
            AnalyticsLogger.logEvent(getContext(), "More_SleepReminder");
        } else if (view == faqContainer) {
            IntentHelper.openUrl(getContext(), resString(R.string.http_sleep_emobistudio_com_faq));
            AnalyticsLogger.logEvent(getContext(), "More_FAQ");
        } else if (view == aboutContainer) {
            IntentHelper.startActivity(getContext(), AboutActivity.class);
            AnalyticsLogger.logEvent(getContext(), "More_About");
        } else if (view == translateContainer) {
            // The address, subject and body all come from string resources.
            IntentHelper.sendEmail(
                    getContext(),
                    resString(R.string.more_feedback_email_address),
                    resString(R.string.more_translate_email_title),
                    resString(R.string.more_translate_email_content)
            );
            AnalyticsLogger.logEvent(getContext(), "More_Translate");
        }
    }

    /**
     * A single listener instance serves all six rows, and handleClick decides what each tap does.
     */
    private final ClickHelper.ClickAction<View> clickListener = view -> handleClick(view);

    @Override
    protected void createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                              Bundle paramBundle) {

        alarmContainer = findViewById(R.id.alarm_setting_container);
        topBlurView = (BlurView) findViewById(R.id.more_container_1);
        bottomBlurView = (BlurView) findViewById(R.id.more_container_2);
        ClickHelper.of(alarmContainer).onClick(clickListener);

        feedbackContainer = findViewById(R.id.feedback_container);
        ClickHelper.of(feedbackContainer).onClick(clickListener);

        remindContainer = findViewById(R.id.remind_container);
        ClickHelper.of(remindContainer).onClick(clickListener);

        faqContainer = findViewById(R.id.faq_container);
        ClickHelper.of(faqContainer).onClick(clickListener);

        aboutContainer = findViewById(R.id.about_container);
        ClickHelper.of(aboutContainer).onClick(clickListener);

        translateContainer = findViewById(R.id.translate_container);
        ClickHelper.of(translateContainer).onClick(clickListener);


        // Both panels blur the whole activity content view. The window's decor background is
        // passed as the frame-clear drawable, so areas with no drawn content are filled with that
        // background before blurring.
        View decorView = getActivity().getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();

        // Each panel gets its own RenderScriptBlur instance, and both use a radius of 15.
        topBlurView.setupWith(rootView).setFrameClearDrawable(windowBackground).setBlurAlgorithm(new RenderScriptBlur(getContext())).setBlurRadius(15);
        bottomBlurView.setupWith(rootView).setFrameClearDrawable(windowBackground).setBlurAlgorithm(new RenderScriptBlur(getContext())).setBlurRadius(15);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
    }



    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);

        if (isVisibleToUser) {
            // Logged on every change to visible, not only the first.
            AnalyticsLogger.logEvent(getContext(), "More_Show");
        }

    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.more_fragment;
    }
}
