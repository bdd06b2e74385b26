/*
 * Captures one SectionModel and an Android Context at construction. Each time it receives an
 * emitter, it passes both to RecordDayViewModel.deleteSectionAsync with that emitter.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.SectionModel;

public final class RecordDaySectionSubscriber implements io.reactivex.e0_2 {

    public final SectionModel section;
    public final Context context;

    public RecordDaySectionSubscriber(SectionModel section, Context context) {
        this.section = section;
        this.context = context;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        // The same section is handed over on every call, so repeated invocations all act on the
        // one captured SectionModel.
        RecordDayViewModel.deleteSectionAsync(this.section, this.context, emitter);
    }
}
