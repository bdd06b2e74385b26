/*
 * Function adapter that casts its argument to Boolean and returns whatever
 * RecordDayDetailsFragment.bridgeDeleteResult produces for the captured fragment; a non-Boolean
 * argument throws ClassCastException.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class DayDetailsBooleanCallback implements ArgFunction {

    public final RecordDayDetailsFragment fragment;

    public DayDetailsBooleanCallback(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return RecordDayDetailsFragment.bridgeDeleteResult(this.fragment, (Boolean) object);
    }
}
