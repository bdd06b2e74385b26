/*
 * Stateless function that casts its argument to Integer and returns
 * RecordDayDetailsFragment.convertInteger of it.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class RecordDayDetailsIntegerFunction implements ArgFunction {

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return RecordDayDetailsFragment.convertInteger((Integer) obj);
    }
}
