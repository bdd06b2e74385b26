/*
 * Shows a challenge-success dialog with one start button, which notifies the optional listener and
 * then dismisses. The from argument only picks the text at construction time and is not passed on.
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

public class ChallengeSuccessDialog extends Dialog {
    private View contentView;

    private ChallengeSuccessListener listener;

    public ChallengeSuccessDialog(Context context, int from) {
        super(context, R.style.join_dialog);
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.challenge_success_dialog_layout, null, false);
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        // Only 2 replaces the message and the button label. Other values keep the text from the
        // layout.
        if (from == 2) {
            TextView content = contentView.findViewById(R.id.content);
            content.setText(R.string.challenge2_dialog_title_3);
            TextView btn = contentView.findViewById(R.id.btn);
            btn.setText(R.string.record_fragment_delete_dlg_yes);
        }


        // No close button is wired and outside taps do not cancel. This button or the back key is
        // the way to close the dialog.
        contentView.findViewById(R.id.start_container).setOnClickListener(v -> onStartClick(v));
        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener runs before dismiss, and the click is recorded for auto-tracking afterwards.
     */
    private void onStartClick(View v) {
        if (listener != null) {
            listener.onStart();
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public ChallengeSuccessDialog setListener(ChallengeSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ChallengeSuccessListener {

        void onStart();

    }


}
