/*
 * Lifecycle Observer that casts each new value to MoreDaysEntity and passes it, with the held
 * fragment, to MoreFragment.updateDayStats.
 */
package com.evdavan.aio.fragment;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.MoreDaysEntity;

public final class MoreDaysObserver implements Observer {
    public final MoreFragment fragment;

    public MoreDaysObserver(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // A value of another type throws ClassCastException; null passes the cast unchanged.
        MoreFragment.updateDayStats(this.fragment, (MoreDaysEntity) obj);
    }
}
