/*
 * Holds only an Android Context. Each time it receives an emitter, it passes that context and the
 * emitter to RecordDayViewModel.runHasSections.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

public final class RecordDayContextSubscriber implements io.reactivex.e0_2 {

    public final Context context;

    public RecordDayContextSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordDayViewModel.runHasSections(this.context, emitter);
    }
}
