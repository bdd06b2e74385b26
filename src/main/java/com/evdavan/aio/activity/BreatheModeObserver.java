/*
 * Lifecycle observer that redraws every row of the bound BreatheModeAdapter when the posted value
 * is true; false leaves the list as it is, and a null value fails when it is unboxed.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.adapter.BreatheModeAdapter;

public final class BreatheModeObserver implements Observer {
    public final BreatheModeAdapter adapter;

    public BreatheModeObserver(BreatheModeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object value) {
        if ((Boolean) value) {
            adapter.notifyDataSetChanged();
        }
    }
}
