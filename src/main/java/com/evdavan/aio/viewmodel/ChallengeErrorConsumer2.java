/*
 * Adapts a callbacks.ValueConsumer to the view model held from construction: each value is cast to
 * Throwable and handed to ChallengeViewModel.onChallengeError.
 */
package com.evdavan.aio.viewmodel;

public final class ChallengeErrorConsumer2 implements callbacks.ValueConsumer {
    public final ChallengeViewModel viewModel;

    public ChallengeErrorConsumer2(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.onChallengeError(viewModel, (Throwable) obj);
    }
}
