/*
 * Holds no state; each call to a passes its emitter straight to MainViewModel.emitMoreDays.
 */
package com.evdavan.aio.viewmodel;

public final class MainEmitter implements io.reactivex.e0_2 {
    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        MainViewModel.emitMoreDays(emitter);
    }
}
