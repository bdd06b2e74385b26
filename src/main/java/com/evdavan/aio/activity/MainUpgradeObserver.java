/*
 * Casts each observed value to UpgradeEntity and hands it with the activity to
 * MainActivity.dispatchUpgrade; null passes the cast, and another type throws ClassCastException.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.UpgradeEntity;

public final class MainUpgradeObserver implements Observer{
    public final MainActivity activity;

    public MainUpgradeObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity.dispatchUpgrade(this.activity, (UpgradeEntity) obj);
    }

}
