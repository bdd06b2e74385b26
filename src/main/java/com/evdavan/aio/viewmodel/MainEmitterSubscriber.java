/*
 * Keeps a view model and an Android Context from construction. Each time it receives an emitter,
 * it passes the emitter and both values to MainViewModel.uploadPendingDigestsPublic.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class MainEmitterSubscriber implements io.reactivex.e0_2 {

    public final MainViewModel viewModel;
    public final Context context;

    public MainEmitterSubscriber(MainViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        MainViewModel.uploadPendingDigestsPublic(this.viewModel, this.context, emitter);
    }
}
