/*
 * Captures a view model, a list and a context at construction; each call to a hands all three,
 * with its emitter, to CalendarDialogViewModel.emitRange. The field keeps the list reference, so
 * later changes to that list are seen by later calls.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import java.util.List;

public final class CalendarRangeEmitter implements io.reactivex.e0_2 {
    public final CalendarDialogViewModel viewModel;
    public final List list;
    public final Context context;

    public CalendarRangeEmitter(CalendarDialogViewModel calendarDialogViewModel, List list, Context context) {
        this.viewModel = calendarDialogViewModel;
        this.list = list;
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        CalendarDialogViewModel.emitRange(this.viewModel, this.list, this.context, emitter);
    }
}
