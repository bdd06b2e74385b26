/*
 * Casts its input to int[] and returns what RecordDayViewModel.mapValues yields for it, the
 * context and the view model, all fixed at construction; input of any other type, including
 * Integer[], throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import callbacks.ArgFunction;

public final class RecordDayIntArrayMapper implements ArgFunction {
    public final Context context;
    public final RecordDayViewModel viewModel;

    public RecordDayIntArrayMapper(Context context, RecordDayViewModel recordDayViewModel) {
        this.context = context;
        this.viewModel = recordDayViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapValues(this.context, this.viewModel, (int[]) obj);
    }
}
