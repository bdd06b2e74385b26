package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MixSingleEntity;

/**
 * Every call to subscribe forwards the same entity given at construction, along with that call's emitter.
 */
public final class MixSingleEmitter implements io.reactivex.ObservableOnSubscribe {
    public final MixSingleEntity mixSingleEntity;

    public MixSingleEmitter(MixSingleEntity mixSingleEntity) {
        this.mixSingleEntity = mixSingleEntity;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        MusicListViewModel.emitMixSingle(this.mixSingleEntity, emitter);
    }
}
