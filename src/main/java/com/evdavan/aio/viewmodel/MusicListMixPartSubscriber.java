/*
 * On each subscription, hands the new emitter and the MixPartEntity fixed at construction to
 * MusicListViewModel.emitMixPart. Every later subscription repeats the call with the same entity.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MixPartEntity;

public final class MusicListMixPartSubscriber implements io.reactivex.ObservableOnSubscribe {

    public final MixPartEntity mixPart;

    public MusicListMixPartSubscriber(MixPartEntity mixPart) {
        this.mixPart = mixPart;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        MusicListViewModel.emitMixPart(this.mixPart, emitter);
    }
}
