/*
 * Failures go to ChallengeViewModel.handleEntityError with the view model fixed at construction. A
 * value that is not a Throwable throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

public final class ChallengeFailureConsumer implements r3.g_2 {

    public final ChallengeViewModel viewModel;

    public ChallengeFailureConsumer(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.handleEntityError(this.viewModel, (Throwable) obj);
    }
}
