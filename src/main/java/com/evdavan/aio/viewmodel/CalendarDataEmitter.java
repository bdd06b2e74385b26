package com.evdavan.aio.viewmodel;

import android.content.Context;

/**
 * Context and time are fixed at construction; subscribe hands both, with its emitter, to
 * fetchDigests.
 */
public final class CalendarDataEmitter implements io.reactivex.ObservableOnSubscribe {
    public final Context context;
    public final long time;

    public CalendarDataEmitter(Context context, long time) {
        this.context = context;
        this.time = time;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        CalendarDialogViewModel.fetchDigests(this.context, this.time, emitter);
    }
}
