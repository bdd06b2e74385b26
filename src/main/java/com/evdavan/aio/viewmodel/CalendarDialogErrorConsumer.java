package com.evdavan.aio.viewmodel;

public final class CalendarDialogErrorConsumer implements r3.g_2 {

    public final CalendarDialogViewModel viewModel;

    public CalendarDialogErrorConsumer(CalendarDialogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Errors are reported against the view model fixed at construction. Non-Throwable input
        // throws ClassCastException.
        CalendarDialogViewModel.handleMapError(this.viewModel, (Throwable) obj);
    }
}
