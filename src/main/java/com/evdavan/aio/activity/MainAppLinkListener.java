/*
 * Stateless deferred app-link handler that passes each fetched AppLinkData to
 * MainActivity.logAppLink.
 */
package com.evdavan.aio.activity;

import com.facebook.applinks.AppLinkData;

public final class MainAppLinkListener implements AppLinkData.CompletionHandler {
    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData payload) {
        MainActivity.logAppLink(payload);
    }
}
