/*
 * An androidx.lifecycle Observer that hands each emitted Result of DiscoverArticleSleep to
 * HelpFragment.Companion.onResultLoaded with the captured fragment. It keeps no state, so every
 * emission is forwarded, repeated values included.
 */
package com.evdavan.aio.fragment;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.DiscoverArticleSleep;
import com.evdavan.aio.bean.Result;

public final class HelpResultObserver implements Observer<Result<DiscoverArticleSleep>> {
    public final HelpFragment fragment;

    public HelpResultObserver(HelpFragment helpFragment) {
        this.fragment = helpFragment;
    }

    @Override
    public final void onChanged(Result<DiscoverArticleSleep> result) {
        HelpFragment.Companion.onResultLoaded(this.fragment, result);
    }
}
