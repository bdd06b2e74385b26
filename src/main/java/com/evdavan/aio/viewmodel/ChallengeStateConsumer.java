/*
 * Each accepted value is cast to Result and passed, with the view model fixed at construction, to
 * ChallengeViewModel.handleRecordResult. Any other type throws ClassCastException at the cast.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class ChallengeStateConsumer implements r3.g_2 {

    public final ChallengeViewModel viewModel;

    public ChallengeStateConsumer(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.handleRecordResult(this.viewModel, (Result) obj);
    }
}
