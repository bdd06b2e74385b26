/*
 * Click handler that carries one code string: each click passes the bound MyGiftCodeActivity, that
 * code and the view to onCopyClick, so the code is fixed when the listener is built.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MyGiftCodeClickListener implements View.OnClickListener {
    public final MyGiftCodeActivity activity;
    public final String code;

    public MyGiftCodeClickListener(MyGiftCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        MyGiftCodeActivity.onCopyClick(activity, code, view);
    }
}
