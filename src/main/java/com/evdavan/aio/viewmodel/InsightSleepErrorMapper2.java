/*
 * Holds no state. Returns InsightSleepViewModel.handleDayError for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepErrorMapper2 implements e4.l_2 {

    @Override
    public final Object invoke(Object obj) {
        return InsightSleepViewModel.handleDayError((Throwable) obj);
    }
}
