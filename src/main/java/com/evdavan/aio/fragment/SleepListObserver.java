/*
 * Lifecycle Observer that casts each new value to a raw List and passes it, with the held
 * fragment, to SleepFragment.onSleepListChanged.
 */
package com.evdavan.aio.fragment;

import androidx.lifecycle.Observer;

import java.util.List;

public final class SleepListObserver implements Observer {
    public final SleepFragment fragment;

    public SleepListObserver(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SleepFragment.onSleepListChanged(this.fragment, (List) obj);
    }
}
