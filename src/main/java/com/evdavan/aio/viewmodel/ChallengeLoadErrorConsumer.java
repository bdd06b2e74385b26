/*
 * Accepted errors go to ChallengeViewModel.handleRecordError with the view model fixed at
 * construction. A value that is not a Throwable throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

public final class ChallengeLoadErrorConsumer implements r3.g_2 {

    public final ChallengeViewModel viewModel;

    public ChallengeLoadErrorConsumer(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.handleRecordError(this.viewModel, (Throwable) obj);
    }
}
