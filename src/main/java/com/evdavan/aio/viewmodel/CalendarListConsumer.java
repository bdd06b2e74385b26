/*
 * Passes each received value, cast to List, to CalendarDialogViewModel.consumeList with the view
 * model bound at construction; the cast is to the raw List type, so element types are not checked
 * here.
 */
package com.evdavan.aio.viewmodel;

import java.util.List;

import consumers.ValueConsumer;

public final class CalendarListConsumer implements ValueConsumer {
    public final CalendarDialogViewModel viewModel;

    public CalendarListConsumer(CalendarDialogViewModel calendarDialogViewModel) {
        this.viewModel = calendarDialogViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        CalendarDialogViewModel.consumeList(this.viewModel, (List) obj);
    }
}
