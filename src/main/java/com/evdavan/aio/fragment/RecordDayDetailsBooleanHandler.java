/*
 * ArgFunction that casts its argument to Boolean and returns
 * RecordDayDetailsFragment.bridgeBackupState for the held fragment and that value.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class RecordDayDetailsBooleanHandler implements ArgFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsBooleanHandler(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException.
        return RecordDayDetailsFragment.bridgeBackupState(this.fragment, (Boolean) obj);
    }
}
