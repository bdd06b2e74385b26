/*
 * Holds no state. Returns RecordDayViewModel.ignoreErrorThree for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayFailureMapper implements e4.l_2 {

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.ignoreErrorThree((Throwable) obj);
    }
}
