/*
 * Shows a 320dp-wide dialog with a text field for a factor name and cancel and OK buttons. Cancel
 * logs an analytics event and dismisses. OK passes the trimmed text and the dialog itself to the
 * listener set through setListener, and leaves dismissal to that listener. Both buttons share one
 * click listener that branches on the view id.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.DensityUtils;

import util.FirebaseUtil;

public class AddFactorDialog extends Dialog {
    private View contentView;
    private EditText factorEdit;

    private FactorAddListener listener;

    public AddFactorDialog(Context context) {
        super(context, R.style.join_dialog);
        initView(context);
    }

    /**
     * Tapping the field sets its touch-mode focusability again, then records the click for
     * auto-tracking.
     */
    private void onFactorEditClick(View v) {
        factorEdit.setFocusableInTouchMode(true);


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any view other than the cancel button is handled as OK. OK does not dismiss, and with no
     * listener set it only tracks the click. The name may be empty after trimming; for example, "
     * " becomes "".
     */
    private void onButtonClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            FirebaseUtil.sendEvent(getContext(), "Sleep_add_dialog_cancel");
            dismiss();
        } else {
            String s = factorEdit.getText().toString().trim();

            if (listener != null) {
                listener.onFactorAdded(s, this);
            }
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private final View.OnClickListener clickListener = v -> onButtonClick(v);

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
// 指定Dialog的布局
        contentView = inflater.inflate(R.layout.sleep_fragment_factor_add_dlg_edit, null, false);
// 给指定按钮注册事件
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(clickListener);
        factorEdit = contentView.findViewById(R.id.factor_edit);
        setContentView(contentView);
// 设置dialog动画
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.Anim_fade);


        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        // The 320dp width is converted to pixels for the current screen density. The window
        // attributes are written back after the content view has been set.
        lp.width = DensityUtils.dpToPx(context, 320.0F);


        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
// 设置点击外部是否可以取消掉
        setCanceledOnTouchOutside(true);


        factorEdit.setFocusable(true);
        factorEdit.setFocusableInTouchMode(true);
        // Focus is requested while the dialog is being built, so the field already has focus when
        // the dialog shows.
        factorEdit.requestFocus();
        factorEdit.setOnClickListener(v -> onFactorEditClick(v));

    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AddFactorDialog setListener(FactorAddListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FactorAddListener {

        void onFactorAdded(String name, AddFactorDialog dialog);

    }

}
