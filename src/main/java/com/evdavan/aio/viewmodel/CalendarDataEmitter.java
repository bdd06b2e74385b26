package com.evdavan.aio.viewmodel;

import android.content.Context;

/**
 * Context and time are fixed at construction; a hands both, with its emitter, to emitData.
 */
public final class CalendarDataEmitter implements io.reactivex.e0_2 {
    public final Context context;
    public final long time;

    public CalendarDataEmitter(Context context, long time) {
        this.context = context;
        this.time = time;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        CalendarDialogViewModel.emitData(this.context, this.time, emitter);
    }
}
