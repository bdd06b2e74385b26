/*
 * Implements e0_2 for one request: when its method a receives a d0_2 emitter, it passes the fixed
 * date, fragment and title, with that emitter, to RecordDayDetailsFragment.bridgeRequestDownload.
 */
package com.evdavan.aio.fragment;

import io.reactivex.d0_2;
import io.reactivex.e0_2;

public final class RecordDayDetailsEmitter implements e0_2 {
    public final String date;
    public final RecordDayDetailsFragment fragment;
    public final String title;

    public RecordDayDetailsEmitter(String date, RecordDayDetailsFragment fragment, String title) {
        this.date = date;
        this.fragment = fragment;
        this.title = title;
    }

    /**
     * The fields never change after construction, so repeated calls to a reuse the same date and
     * title.
     */
    @Override 
    public final void a(d0_2 emitter) {
        RecordDayDetailsFragment.bridgeRequestDownload(this.date, this.fragment, this.title, emitter);
    }
}
