package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.SectionModel;

/**
 * Only the SectionModel reference is stored, so changes made to that object before a call are
 * seen.
 */
public final class RecordSectionEmitter implements io.reactivex.e0_2 {
    public final Context context;
    public final SectionModel sectionModel;

    public RecordSectionEmitter(Context context, SectionModel sectionModel) {
        this.context = context;
        this.sectionModel = sectionModel;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        RecordViewModel.emitRemoveRemoteSection(context, sectionModel, emitter);
    }
}
