/*
 * Passes each received value, cast to Throwable, to CalendarDialogViewModel.consumeError together
 * with the view model bound at construction; a value of any other type fails with
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class CalendarErrorConsumer implements ValueConsumer {
    public final CalendarDialogViewModel viewModel;

    public CalendarErrorConsumer(CalendarDialogViewModel calendarDialogViewModel) {
        this.viewModel = calendarDialogViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        CalendarDialogViewModel.consumeError(this.viewModel, (Throwable) obj);
    }
}
