/*
 * Captures a view model and a context at construction; each call to a passes both, with the
 * emitter it receives, to RecordViewModel.emitData, so repeated calls reuse the same pair.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDataEmitter implements io.reactivex.e0_2 {
    public final RecordViewModel viewModel;
    public final Context context;

    public RecordDataEmitter(RecordViewModel recordViewModel, Context context) {
        this.viewModel = recordViewModel;
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        RecordViewModel.emitData(this.viewModel, this.context, emitter);
    }
}
