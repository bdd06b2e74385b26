/*
 * Returns whatever EmailViewModel.onEmailFailure yields for the argument, cast to Throwable, and
 * the view model held since construction.
 */
package com.evdavan.aio.viewmodel;

public final class EmailErrorMapper implements e4.l_2 {

    public final EmailViewModel viewModel;

    public EmailErrorMapper(EmailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return EmailViewModel.onEmailFailure(this.viewModel, (Throwable) obj);
    }
}
