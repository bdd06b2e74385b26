/*
 * Action whose run calls RecordDayDetailsFragment.resetLoading for the held fragment; it takes and
 * returns no value.
 */
package com.evdavan.aio.fragment;

import callbacks.Action;

public final class RecordDayDetailsRunnable implements Action {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsRunnable(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordDayDetailsFragment.resetLoading(this.fragment);
    }
}
