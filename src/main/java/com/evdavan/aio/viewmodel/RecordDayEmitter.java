/*
 * Stores a Context, a time and a view model at construction; each call to a passes them in that
 * order, followed by its emitter, to RecordDayViewModel.emitLocalSections.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDayEmitter implements io.reactivex.e0_2 {
    public final Context context;
    public final long time;
    public final RecordDayViewModel viewModel;

    public RecordDayEmitter(Context context, long time, RecordDayViewModel viewModel) {
        this.context = context;
        this.time = time;
        this.viewModel = viewModel;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordDayViewModel.emitLocalSections(context, time, viewModel, emitter);
    }
}
