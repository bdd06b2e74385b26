/*
 * Bridges a callbacks.ValueConsumer to ChallengeViewModel.onChallengeResult, passing the view
 * model bound at construction with each value cast to Result; any other type throws
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class ChallengeResultConsumer2 implements callbacks.ValueConsumer {
    public final ChallengeViewModel viewModel;

    public ChallengeResultConsumer2(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.onChallengeResult(viewModel, (Result) obj);
    }
}
