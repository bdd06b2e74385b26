/*
 * ArgFunction that casts its argument to Integer and returns
 * RecordDayDetailsFragment.bridgeDownloadProgress for the held fragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class RecordDayDetailsIndexMapper implements ArgFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsIndexMapper(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException; null passes the cast.
        return RecordDayDetailsFragment.bridgeDownloadProgress(this.fragment, (Integer) obj);
    }
}
