/*
 * Casts each observed value to Boolean and passes it to the activity's handleLaunch; another type
 * throws ClassCastException.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

public final class SplashObserver implements Observer{
    public final SplashActivity activity;

    public SplashObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        this.activity.handleLaunch((Boolean) obj);
    }

}
