/*
 * Keeps only a context; each call to a passes it and the emitter to the static
 * RecordDayViewModel.emitData.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDayContextEmitter implements io.reactivex.e0_2 {
    public final Context context;

    public RecordDayContextEmitter(Context context) {
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        RecordDayViewModel.emitData(this.context, emitter);
    }
}
