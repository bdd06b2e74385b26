/*
 * Holds no state. Returns MainViewModel.ignoreErrorPublic for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class MainErrorMapper2 implements e4.l_2 {

    public MainErrorMapper2() {
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.ignoreErrorPublic((Throwable) obj);
    }
}
