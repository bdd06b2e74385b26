/*
 * Maps an incoming Throwable to the result of InsightSleepViewModel.handleWeekError.
 */
package com.evdavan.aio.viewmodel;

import function.ArgFunction;

public final class InsightSleepErrorMapper implements ArgFunction {
    @Override
    public final Object invoke(Object value) {
        return InsightSleepViewModel.handleWeekError((Throwable) value);
    }
}
