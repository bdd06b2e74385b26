/*
 * Captures a view model, a time and a context at construction; each call to a passes all three,
 * with the emitter it receives, to TrendWeekViewModel.emitData, so repeated calls query the same
 * time.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class TrendWeekDataEmitter implements io.reactivex.e0_2 {
    public final TrendWeekViewModel viewModel;
    public final long time;
    public final Context context;

    public TrendWeekDataEmitter(TrendWeekViewModel trendWeekViewModel, long time, Context context) {
        this.viewModel = trendWeekViewModel;
        this.time = time;
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        TrendWeekViewModel.emitData(this.viewModel, this.time, this.context, emitter);
    }
}
