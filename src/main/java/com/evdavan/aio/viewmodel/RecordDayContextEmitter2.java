/*
 * Holds a view model and a Context fixed at construction; each call to a hands both, with the
 * emitter it receives, to RecordDayViewModel.emitWithContext, so repeated subscriptions share
 * them.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDayContextEmitter2 implements io.reactivex.e0_2 {
    public final RecordDayViewModel viewModel;
    public final Context context;

    public RecordDayContextEmitter2(RecordDayViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordDayViewModel.emitWithContext(viewModel, context, emitter);
    }
}
