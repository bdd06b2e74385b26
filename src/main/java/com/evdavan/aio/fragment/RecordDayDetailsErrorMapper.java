/*
 * ArgFunction that casts its argument to Throwable and returns
 * RecordDayDetailsFragment.bridgeDownloadError for the held fragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class RecordDayDetailsErrorMapper implements ArgFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsErrorMapper(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Throwable argument throws ClassCastException.
        return RecordDayDetailsFragment.bridgeDownloadError(this.fragment, (Throwable) obj);
    }
}
