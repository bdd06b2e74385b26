/*
 * Click listener holding a WebViewActivity; each click passes the activity and the view to
 * closeWebViewStatic.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class WebViewClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity.closeWebViewStatic(activity, view);
    }
}
