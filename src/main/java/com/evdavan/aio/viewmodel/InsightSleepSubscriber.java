/*
 * Captures a time in milliseconds, a view model and an Android Context at construction, then hands
 * them on unchanged each time it receives an emitter.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class InsightSleepSubscriber implements io.reactivex.e0_2 {

    public final long timeMillis;
    public final InsightSleepViewModel viewModel;
    public final Context context;

    public InsightSleepSubscriber(long timeMillis, InsightSleepViewModel viewModel, Context context) {
        this.timeMillis = timeMillis;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        // All emitting is left to InsightSleepViewModel.emitWeekEntities, which receives the three
        // captured values and the emitter.
        InsightSleepViewModel.emitWeekEntities(this.timeMillis, this.viewModel, this.context, emitter);
    }
}
