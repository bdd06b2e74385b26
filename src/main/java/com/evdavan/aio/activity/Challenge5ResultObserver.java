/*
 * Lifecycle Observer that casts each emitted value to Result and passes it, with the captured
 * activity, to Challenge5Activity.onResultChanged; a value of another type throws
 * ClassCastException.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.Result;

public final class Challenge5ResultObserver implements Observer {
    public final Challenge5Activity activity;

    public Challenge5ResultObserver(Challenge5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object result) {
        Challenge5Activity.onResultChanged(this.activity, (Result) result);
    }
}
