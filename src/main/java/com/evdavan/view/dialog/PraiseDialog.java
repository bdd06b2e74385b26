/*
 * Shows a centered, 320dp-wide modal that cannot be cancelled and asks the user to rate the app,
 * with one phrase of its title highlighted. The constructor inflates the layout, sizes the window,
 * wires four buttons and records a page view. Each click handler logs analytics events before
 * acting: review opens the store link and contact starts an email, both leaving the dialog open,
 * while later and close dismiss it. Every handler ends by passing the clicked view to the Sensors
 * auto-track helper.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evdavan.aio.R;

import app.common.ContextUtil;
import app.common.DensityUtils;

import util.SPUtils;
import util.EventTracker;
import util.SpanUtils;
import util.FirebaseEvent;
import util.ManagerAudioLabelUtils;

public class PraiseDialog extends Dialog {

    private View contentView;

    public PraiseDialog(@NonNull Context context) {
        super(context, R.style.join_dialog);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated with a null root, so the root element's layout params are not applied; the
        // window attributes set below decide the size instead.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.praise_dialog_layout, null, false);
        this.setContentView(contentView);

        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Converting from dp keeps the same physical width on screens of any density, while the
        // height follows the content.
        wl.width = DensityUtils.dpToPx(context, 320f);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(wl);

        // With both flags off, neither the back key nor a tap outside closes the dialog, so it
        // ends only through the later and close buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // This lookup works only because setContentView has already attached the layout; called
        // before it, findViewById would return null.
        TextView title = findViewById(R.id.title2);
        String title2 = context.getResources().getString(R.string.free_pro_title2);
        String[] clickWord2 = new String[]{context.getResources().getString(R.string.free_pro_custom_title2)};

        // SpanUtils.highlight gets the full title plus an array of phrases to mark, which holds a
        // single phrase here.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title2);
        title.setText(SpanUtils.highlight(stringBuilder, clickWord2));

        EventTracker.instance.trackPageView("25006");


        findViewById(R.id.review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReviewClick(context, v);
            }
        });
        findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLaterClick(context,v);
            }
        });
        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(context,v);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(context,v);
            }
        });

        FirebaseEvent.INSTANCE.sendShowSource(context, "About_Contributors", "highlyRate_for_vip");
        EventTracker.instance.trackPageView("25006");
    }

    @SensorsDataInstrumented
    private void onReviewClick(Context context,View v) {
        // The flag is stored before the store link opens; the dialog is not dismissed here.
        SPUtils.putBoolean("forcedClosure", Boolean.TRUE);
        EventTracker.logEvent(context, "About_Contributors", "goto_gp");
        ContextUtil.openUrl(getContext(), context.getString(R.string.play_google_url));
        EventTracker.instance.trackClick("25006", "35004", "评论跳转");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLaterClick(Context context,View v) {
        EventTracker.logEvent(context, "About_Contributors", "later");
        dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onContactClick(Context context,View v) {
        EventTracker.logEvent(context, "About_Contributors", "home_changeVip_contact_c");
        EventTracker.instance.trackClick("25006", "35004", "联系我们");
        // The body is the debug text from ManagerAudioLabelUtils, and the address and subject come
        // from string resources.
        ContextUtil.sendEmail(getContext(), context.getString(R.string.more_feedback_email_address), context.getString(R.string.more_feedback_email_title), ManagerAudioLabelUtils.buildDebugInfo(context));

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(Context context,View v) {
        EventTracker.logEvent(context, "About_Contributors", "close");
        EventTracker.instance.trackClick("25006", "35004", "关闭");
        dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
