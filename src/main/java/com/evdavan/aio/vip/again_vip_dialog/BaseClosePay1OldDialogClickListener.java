/*
 * Sends each click on its view to BaseClosePay1OldDialog.onCloseButtonClick, together with the
 * dialog instance captured when the listener was created.
 */
package com.evdavan.aio.vip.again_vip_dialog;

import android.view.View;

public final class BaseClosePay1OldDialogClickListener implements View.OnClickListener {
    public final BaseClosePay1OldDialog dialog;

    public BaseClosePay1OldDialogClickListener(BaseClosePay1OldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseClosePay1OldDialog.onCloseButtonClick(dialog, view);
    }
}
