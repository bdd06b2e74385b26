// Stand-in for the Facebook SDK's deferred app links (com.facebook.applinks, artifact
// facebook-applinks, not served; facebook-core is). The real fetchDeferredAppLinkData asks Facebook's
// servers, on a background thread, for a link the user followed before installing the app and hands
// the result (null when there is none) to the handler. Here no server is asked: the lookup finds no
// deferred link, so the handler gets null on a background thread, as the real SDK gives it when there
// is no link. Only the members the app calls.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (context == null || completionHandler == null) {
            throw new IllegalArgumentException("context and completionHandler must not be null");
        }
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }
}
