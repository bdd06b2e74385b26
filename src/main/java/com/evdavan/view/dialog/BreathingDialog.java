/*
 * Shows a fixed dialog with three buttons. Each button calls its own listener method and then
 * dismisses. The back key and outside taps are both disabled, so these buttons are the only way to
 * close it. The listener is optional; without one, the buttons just close the dialog.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class BreathingDialog extends Dialog {

    private View contentView;

    private BreathingActionListener listener;

    public BreathingDialog(Context context) {
        super(context, R.style.join_dialog);
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.breathe_dialog_layout, null, false);
        // The width is 320dp converted to pixels, and the height matches the parent.
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.findViewById(R.id.start_sleep).setOnClickListener(v -> onStartClick(v));
        contentView.findViewById(R.id.again).setOnClickListener(v -> onAgainClick(v));
        contentView.findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The listener runs before dismiss, so it is called while the dialog is still showing. The
     * click is tracked last.
     */
    private void onStartClick(View v) {
        if (listener != null) {
            listener.onStart();
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The "again" button maps to the listener's cancel method, not to onStart.
     */
    private void onAgainClick(View v) {
        if (listener != null) {
            listener.cancel();
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.close();
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public BreathingDialog setListener(BreathingActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BreathingActionListener {

        void onStart();

        void cancel();

        void close();

    }


}
