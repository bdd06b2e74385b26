package com.evdavan.aio.viewmodel;

import android.content.Context;

/**
 * seekTime is fixed at construction; repeated calls hand the same view model, context and time to
 * emitSections.
 */
public final class RecordEmitter implements io.reactivex.e0_2 {
    public final RecordViewModel viewModel;
    public final Context context;
    public final long seekTime;

    public RecordEmitter(RecordViewModel viewModel, Context context, long seekTime) {
        this.viewModel = viewModel;
        this.context = context;
        this.seekTime = seekTime;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordViewModel.emitSections(viewModel, context, seekTime, emitter);
    }
}
