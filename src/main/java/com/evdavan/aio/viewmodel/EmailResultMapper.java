/*
 * Casts its argument to Result and returns what EmailViewModel.onEmailSuccess yields for it and
 * the stored view model. A value of any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class EmailResultMapper implements e4.l_2 {

    public final EmailViewModel viewModel;

    public EmailResultMapper(EmailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return EmailViewModel.onEmailSuccess(this.viewModel, (Result) obj);
    }
}
