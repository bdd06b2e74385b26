/*
 * Each accepted value is cast to Throwable and sent to ChallengeViewModel.handlePositionError with
 * the view model fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class ChallengeErrorConsumer implements r3.g_2 {

    public final ChallengeViewModel viewModel;

    public ChallengeErrorConsumer(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.handlePositionError(this.viewModel, (Throwable) obj);
    }
}
