/*
 * Holds a time, a view model and a Context fixed at construction; each call to a hands these, with
 * the emitter it gets, to InsightSleepViewModel.emitLocalMonthData.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class InsightSleepEmitter implements io.reactivex.e0_2 {
    public final long time;
    public final InsightSleepViewModel viewModel;
    public final Context context;

    public InsightSleepEmitter(long time, InsightSleepViewModel viewModel, Context context) {
        this.time = time;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        InsightSleepViewModel.emitLocalMonthData(time, viewModel, context, emitter);
    }
}
