/*
 * Shows a fixed layout 320dp wide and full height, with outside taps not closing it. A tap on the
 * start area notifies an optional listener, then dismisses the dialog; the listener is attached
 * through a chaining setter.
 */
package com.evdavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evdavan.aio.R;

import util.ui.display.DensityUtil;

public class ChallengeSuccessDialog extends Dialog {

    public interface OnStartListener {
        void onStart();
    }

    private View contentView;

    private OnStartListener listener;

    public ChallengeSuccessDialog(@NonNull Context context) {
        super(context, R.style.join_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.challenge_success_dialog_layout, null, false);
        // Width is given in dp and converted, so the dialog keeps its physical size across screen
        // densities.
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 320f), ViewGroup.LayoutParams.MATCH_PARENT));

        contentView.findViewById(R.id.start_container).setOnClickListener(v -> {
            onStartClicked(v);
        });

        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener runs before dismissal; with no listener set, the tap only closes the dialog.
     */
    private void onStartClicked(View v) {
        if (null != listener) {
            listener.onStart();
        }
        dismiss();
    }

    /**
     * Returns this so setup can chain, as in new
     * ChallengeSuccessDialog(ctx).setListener(l).show().
     */
    public ChallengeSuccessDialog setListener(OnStartListener listener) {
        this.listener = listener;
        return this;
    }
}
