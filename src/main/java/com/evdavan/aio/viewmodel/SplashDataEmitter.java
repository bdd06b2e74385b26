package com.evdavan.aio.viewmodel;

import android.content.Context;

/**
 * Holding the context keeps it reachable as long as this emitter is; a passes it to emitData.
 */
public final class SplashDataEmitter implements io.reactivex.e0_2 {
    public final SplashViewModel viewModel;
    public final Context context;

    public SplashDataEmitter(SplashViewModel splashViewModel, Context context) {
        this.viewModel = splashViewModel;
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        SplashViewModel.emitData(this.viewModel, this.context, emitter);
    }
}
