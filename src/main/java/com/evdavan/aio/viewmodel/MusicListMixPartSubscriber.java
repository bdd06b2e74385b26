package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MixPartEntity;

public final class MusicListMixPartSubscriber implements io.reactivex.e0_2 {

    public final MixPartEntity mixPart;

    public MusicListMixPartSubscriber(MixPartEntity mixPart) {
        this.mixPart = mixPart;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        // Only the mix part is captured, because emitMixPart is static and needs no view model.
        MusicListViewModel.emitMixPart(this.mixPart, emitter);
    }
}
