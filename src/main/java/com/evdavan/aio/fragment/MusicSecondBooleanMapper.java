/*
 * ArgFunction that casts its argument to Boolean and returns
 * MusicSecondFragment.handleRemovePurchased for the held fragment and that value.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class MusicSecondBooleanMapper implements ArgFunction {
    public final MusicSecondFragment fragment;

    public MusicSecondBooleanMapper(MusicSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException.
        return MusicSecondFragment.handleRemovePurchased(this.fragment, (Boolean) obj);
    }
}
