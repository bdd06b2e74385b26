/*
 * Two-argument function that casts both arguments to String and returns
 * RecordDayDetailsFragment.onStringPair for the captured fragment, keeping the arguments in the
 * order they arrive.
 */
package com.evdavan.aio.fragment;

import functions.ArgBiFunction;

public final class RecordDayDetailsStringBiFunction implements ArgBiFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsStringBiFunction(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // functions.ArgBiFunction
    public final Object invoke(Object obj, Object obj2) {
        return RecordDayDetailsFragment.onStringPair(this.fragment, (String) obj, (String) obj2);
    }
}
