/*
 * Forwards lifecycle events to AppOpenManager, so that only ON_START calls its onStart. Passes
 * flagged onAny return at once, and a supplied MethodCallsLogger must approve the call first.
 */
package com.evdavan.control.ad.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * {@link GeneratedAdapter} that calls {@link AppOpenManager#onStart}
 * on the ON_START lifecycle event.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager manager;

    AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call is always made; otherwise approveCall("onStart", 1) decides
            // whether it runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
