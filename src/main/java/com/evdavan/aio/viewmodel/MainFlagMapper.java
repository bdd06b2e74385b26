/*
 * Holds no state: casts its input to Boolean and returns MainViewModel.mapFlag's result for it.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class MainFlagMapper implements ArgFunction {
    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return MainViewModel.mapFlag((Boolean) obj);
    }
}
