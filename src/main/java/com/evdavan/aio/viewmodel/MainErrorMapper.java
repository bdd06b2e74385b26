/*
 * Holds no state: casts its input to Throwable and returns MainViewModel.mapError's result for it.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class MainErrorMapper implements ArgFunction {
    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return MainViewModel.mapError((Throwable) obj);
    }
}
