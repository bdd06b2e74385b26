/*
 * Casts its input to Throwable and returns what RecordDayViewModel.mapThrowable yields for it
 * together with the context and view model fixed at construction; non-Throwable input throws
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import callbacks.ArgFunction;

public final class RecordDayThrowableMapper implements ArgFunction {
    public final Context context;
    public final RecordDayViewModel viewModel;

    public RecordDayThrowableMapper(Context context, RecordDayViewModel recordDayViewModel) {
        this.context = context;
        this.viewModel = recordDayViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapThrowable(this.context, this.viewModel, (Throwable) obj);
    }
}
