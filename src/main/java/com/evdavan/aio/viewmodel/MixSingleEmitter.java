package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MixSingleEntity;

/**
 * Every call to a forwards the same entity given at construction, along with that call's emitter.
 */
public final class MixSingleEmitter implements io.reactivex.e0_2 {
    public final MixSingleEntity mixSingleEntity;

    public MixSingleEmitter(MixSingleEntity mixSingleEntity) {
        this.mixSingleEntity = mixSingleEntity;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        MusicListViewModel.emitMixSingle(this.mixSingleEntity, emitter);
    }
}
