/*
 * Holds no state: each input is cast to Throwable and mapped by the static
 * RecordDayViewModel.mapNestedError.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayThrowableMapper3 implements functions.ArgFunction {
    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapNestedError((Throwable) obj);
    }
}
