/*
 * Lets the user pick between two save options, blank and fill, and passes the choice to a listener
 * on save. Tapping either option row swaps the select and no-select icons and updates the shared
 * fillSelected flag. The save button reads that flag, notifies the listener if one is set, and
 * then dismisses.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class SleepLogDialog extends Dialog {
    private View contentView;

    private SleepLogSaveListener listener;
    /**
     * Defaults to fill, so saving without tapping either option reports true. The icons shown
     * before any tap come from the layout.
     */
    private boolean fillSelected = true;

    public SleepLogDialog(Context context) {
        super(context, R.style.join_dialog);
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.sleep_log_dialog_layout, null, false);
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView blank = contentView.findViewById(R.id.save_blank);
        ImageView fill = contentView.findViewById(R.id.save_fill);

        // The two icons are looked up once and passed to both handlers, so each handler can update
        // its own image and the other one.
        contentView.findViewById(R.id.blank).setOnClickListener(v -> onBlankClick(blank, fill, v));
        contentView.findViewById(R.id.fill).setOnClickListener(v -> onFillClick(fill, blank, v));
        contentView.findViewById(R.id.save).setOnClickListener(v -> onSaveClick(v));

    }

    /**
     * Marks blank as selected and fill as unselected, and clears the flag. Tapping it again leaves
     * the same state.
     */
    private void onBlankClick(ImageView blank, ImageView fill, View v) {
        blank.setImageResource(R.mipmap.save_sleep_log_dialog_select);
        fill.setImageResource(R.mipmap.save_sleep_log_dialog_no_select);

        fillSelected = false;


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onFillClick(ImageView fill, ImageView blank, View v) {
        fill.setImageResource(R.mipmap.save_sleep_log_dialog_select);
        blank.setImageResource(R.mipmap.save_sleep_log_dialog_no_select);

        fillSelected = true;


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The listener gets true for fill and false for blank. The dialog is dismissed even when no
     * listener is set.
     */
    private void onSaveClick(View v) {
        if (listener != null) {
            listener.onSave(fillSelected);
        }

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public SleepLogDialog setListener(SleepLogSaveListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SleepLogSaveListener {

        void onSave(boolean fill);

    }


}
