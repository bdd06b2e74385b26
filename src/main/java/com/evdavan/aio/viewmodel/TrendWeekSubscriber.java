/*
 * Captures a view model, a time in milliseconds and an Android Context at construction, then hands
 * all three on each time it receives an emitter.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class TrendWeekSubscriber implements io.reactivex.e0_2 {

    public final TrendWeekViewModel viewModel;
    public final long timeMillis;
    public final Context context;

    public TrendWeekSubscriber(TrendWeekViewModel viewModel, long timeMillis, Context context) {
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        // The argument order here differs from the constructor's only in adding the emitter last.
        // Building and emitting the week trend happens in TrendWeekViewModel.createWeekTrend.
        TrendWeekViewModel.createWeekTrend(this.viewModel, this.timeMillis, this.context, emitter);
    }
}
