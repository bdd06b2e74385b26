/*
 * Holds no state: each input is cast to Throwable and mapped by the static
 * InsightSleepViewModel.mapDayError.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepThrowableMapper implements functions.ArgFunction {
    @Override
    public final Object invoke(Object obj) {
        return InsightSleepViewModel.mapDayError((Throwable) obj);
    }
}
