package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.model.SectionDatabase;

/**
 * seekTime is fixed at construction; each call loads that day's sections into the view model's
 * sections and emits their count, as loadSectionsSince's own lambda does.
 */
public final class RecordEmitter implements io.reactivex.ObservableOnSubscribe {
    public final RecordViewModel viewModel;
    public final Context context;
    public final long seekTime;

    public RecordEmitter(RecordViewModel viewModel, Context context, long seekTime) {
        this.viewModel = viewModel;
        this.context = context;
        this.seekTime = seekTime;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        this.viewModel.sections = SectionDatabase.getInstance(this.context).getSectionsOfDay(this.seekTime);
        emitter.onNext(this.viewModel.sections.size());
        emitter.onComplete();
    }
}
