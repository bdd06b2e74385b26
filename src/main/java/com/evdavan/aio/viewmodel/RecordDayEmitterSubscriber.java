/*
 * Keeps a view model and an Android Context from construction. Each time it receives an emitter,
 * it passes the emitter and both stored values to RecordDayViewModel.runCalendarMarks.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDayEmitterSubscriber implements io.reactivex.e0_2 {

    public final RecordDayViewModel viewModel;
    public final Context context;

    public RecordDayEmitterSubscriber(RecordDayViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordDayViewModel.runCalendarMarks(this.viewModel, this.context, emitter);
    }
}
