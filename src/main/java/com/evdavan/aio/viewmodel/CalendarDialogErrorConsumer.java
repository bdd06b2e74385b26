package com.evdavan.aio.viewmodel;

public final class CalendarDialogErrorConsumer implements io.reactivex.functions.Consumer {

    public final CalendarDialogViewModel viewModel;

    public CalendarDialogErrorConsumer(CalendarDialogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Errors go to postEmptyMap of the view model fixed at construction, as loadDateMap's
        // own error handler does. Non-Throwable input throws ClassCastException.
        this.viewModel.postEmptyMap((Throwable) obj);
    }
}
