/*
 * Shows a challenge-failed dialog whose text depends on the caller's from code. The start button
 * passes that same from value back to the listener and dismisses. The close button only dismisses.
 * Outside taps do not cancel, but setCancelable is left at its default.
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

public class ChallengeErrorDialog extends Dialog {
    private View contentView;

    private ChallengeErrorListener listener;

    public ChallengeErrorDialog(Context context, int from) {
        super(context, R.style.join_dialog);
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.challenge_error_dialog_layout, null, false);
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        // Only -5 swaps in the other button label and message. Any other value keeps the text from
        // the layout.
        if (from == -5) {
            TextView btn = contentView.findViewById(R.id.btn);
            btn.setText(R.string.record_fragment_delete_dlg_yes);
            TextView content = contentView.findViewById(R.id.content);
            content.setText(R.string.challenge_fail_time_title);
        }

        // from is captured in the lambda, so the listener learns which variant was shown; for
        // example, -5 arrives as onStart(-5).
        contentView.findViewById(R.id.start_container).setOnClickListener(v -> onStartClick(from, v));
        contentView.findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        setCanceledOnTouchOutside(false);
    }

    private void onStartClick(int from, View v) {
        if (listener != null) {
            listener.onStart(from);
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes without calling the listener, so the caller gets no callback on this path.
     */
    private void onCloseClick(View v) {
        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ChallengeErrorDialog setListener(ChallengeErrorListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ChallengeErrorListener {

        void onStart(int from);

    }


}
