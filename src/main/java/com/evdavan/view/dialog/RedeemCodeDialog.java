/*
 * Collects a 10-character redeem code, checks it through RedeemCodeViewModel and reports the
 * outcome. A text watcher keeps the redeem button enabled only while the trimmed input is 10
 * characters long. A tap sends the code to the view model and observes the returned LiveData with
 * the supplied lifecycle owner. A 200 result hands the code and the dialog to the listener; any
 * other result shows a toast. Close records a timestamp and dismisses. Callers set the preset code
 * and the listener with setCodeAndListener after construction.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.viewmodel.RedeemCodeViewModel;

import app.common.DensityUtils;

import util.Constant;
import util.FirebaseEvent;
import util.TimeUtil;
import util.android.widget.ToastUtils;

public class RedeemCodeDialog extends Dialog {

    private View contentView;
    private EditText codeEdit;
    private TextView redeemButton;

    /**
     * Both the view model and the lifecycle owner come from the caller. The owner bounds how long
     * redeem results are observed.
     */
    private RedeemCodeViewModel viewModel;
    private LifecycleOwner lifecycleOwner;

    private RedeemListener listener;

    public RedeemCodeDialog(Context context, RedeemCodeViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context, R.style.join_dialog);
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        initView(context);
    }

    /**
     * Only 200 counts as success, and the dialog stays open so the listener can dismiss it. Each
     * other listed code maps to its own message. Any unlisted value, for example 500, falls
     * through to the sync_no_server string.
     */
    private void onRedeemResult(String code, Integer result) {
        if (200 == result) {
            if (listener != null) {
                listener.onRedeem(code, this);
            }
        } else {
            if (404 == result) {
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_invalid));
            } else if (403 == result) {
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_used));
            } else if (402 == result) {
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_expired));
            } else if (400 == result) {
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_error));
            } else if (405 == result){
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_cuont2_error));
            } else if (406 == result){
                ToastUtils.showText(getContext(), getContext().getString(R.string.redeem_cuont5_error));
            } else {
                ToastUtils.showText(getContext(), getContext().getString(R.string.sync_no_server));
            }
        }
    }

    private void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Only the close button writes the current time under KEY_NOT_NOW_SOME_DAYS. The back
            // key dismisses without writing it.
            TimeUtil.setTimeUp(getContext(), Constant.KEY_NOT_NOW_SOME_DAYS, System.currentTimeMillis());
            dismiss();
        } else {
            FirebaseEvent.INSTANCE.sendClickInfo(getContext(), "pro_2dtrial_pgshow", "redeem");
            // The filters have already made the text uppercase, so only surrounding spaces are
            // trimmed here.
            String code = codeEdit.getText().toString().trim();
            // The result may arrive after the click. The code is captured, so the listener gets
            // exactly the value that was checked.
            viewModel.redeemCode(code).observe(lifecycleOwner, result -> {
                onRedeemResult(code, result);
            });
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private final View.OnClickListener clickListener = v -> onClick(v);

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
// 指定Dialog的布局
        contentView = inflater.inflate(R.layout.redeem_code_dialog, null, false);
// 给指定按钮注册事件
        contentView.findViewById(R.id.close).setOnClickListener(clickListener);
        redeemButton = contentView.findViewById(R.id.redeem);
        redeemButton.setOnClickListener(clickListener);
        codeEdit = contentView.findViewById(R.id.code);

        // 创建输入过滤器，转为大写并限制最多10个字符
        InputFilter[] filters = new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)
        };


        // AllCaps runs before LengthFilter. For example, pasting "abcdefghijkl" is stored as
        // "ABCDEFGHIJ".
        codeEdit.setFilters(filters);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the 10-character cap, the button is enabled only when the trimmed text is
                // exactly 10 characters. For example, "ABC12" (5) disables it, "ABCDE12345"
                // enables it, and " ABCDE1234" trims to 9 and disables it.
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim()) || codeEdit.getText().toString().trim().length() < 10) {
                    redeemButton.setEnabled(false);
                } else {
                    redeemButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setContentView(contentView);
// 设置dialog动画
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.Anim_fade);


        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        // The 320dp width is converted to pixels, the height wraps the content, and the attributes
        // are written back after setContentView.
        lp.width = DensityUtils.dpToPx(context, 320.0F);


        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
// 设置点击外部是否可以取消掉
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called after the constructor, because codeEdit is created in initView. setText
     * passes through the filters and fires the watcher, so a preset 10-character code enables the
     * button at once.
     */
    public RedeemCodeDialog setCodeAndListener(String code, RedeemListener listener) {
        codeEdit.setText(code);
        this.listener = listener;
        return this;
    }

    public interface RedeemListener {

        void onRedeem(String code, RedeemCodeDialog dialog);

    }

}
