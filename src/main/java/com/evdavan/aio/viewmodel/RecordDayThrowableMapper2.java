/*
 * Holds no state. Returns RecordDayViewModel.ignoreErrorSix for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayThrowableMapper2 implements e4.l_2 {

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.ignoreErrorSix((Throwable) obj);
    }
}
