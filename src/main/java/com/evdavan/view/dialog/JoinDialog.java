/*
 * Shows a fixed-width, non-cancelable dialog built from a caller-supplied layout with two tappable
 * areas, each of which notifies an optional listener and then dismisses. Callers chain setListener
 * and setNumber after construction to attach callbacks and fill the content text.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class JoinDialog extends Dialog {

    private View contentView;
    private DialogActionListener listener;
    private TextView contentText;

    public interface DialogActionListener {

        void onConfirm();
        void cancel();

    }

    public JoinDialog(Context context, int resId) {
        super(context, R.style.join_dialog);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout passed in must contain start_container and view_detail, since click listeners
        // are attached to them unconditionally; the content view is optional, as setNumber checks
        // it for null.
        contentView = inflater.inflate(resId, null, false);
        // Width is 320 dp converted to pixels; height fills the window.
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        contentText = contentView.findViewById(R.id.content);
        contentView.findViewById(R.id.start_container).setOnClickListener(this::onStartClicked);
        contentView.findViewById(R.id.view_detail).setOnClickListener(this::onDetailClicked);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void onStartClicked(View view) {
        if (listener != null){
            listener.onConfirm();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The view_detail area calls cancel() rather than onConfirm(); both paths dismiss even when no
     * listener is set.
     */
    private void onDetailClicked(View view) {
        if (listener != null){
            listener.cancel();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public JoinDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public JoinDialog setNumber(int number) {
        if (contentText != null) {
            // The string resource is used as a format pattern with the number as its argument.
            contentText.setText(String.format(getContext().getString(R.string.join_dialog_title_2), number));
        }
        return this;
    }
}
