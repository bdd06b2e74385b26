/*
 * Each accepted value is cast to Result and handed, with the view model fixed at construction, to
 * ChallengeViewModel.handleEntityResult. A value that is not a Result throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class ChallengeResultConsumer implements r3.g_2 {

    public final ChallengeViewModel viewModel;

    public ChallengeResultConsumer(ChallengeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChallengeViewModel.handleEntityResult(this.viewModel, (Result) obj);
    }
}
