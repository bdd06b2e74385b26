/*
 * Forwards a no-argument Kotlin function call to SleepingActivity.onThirtyPercentShown for the
 * activity given at construction and returns its result.
 */
package com.evdavan.aio.sleeping;

public final class SleepingActivityGInvoker implements kotlin.jvm.functions.Function0 {
  public final SleepingActivity activity;

  public SleepingActivityGInvoker(SleepingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    return SleepingActivity.onThirtyPercentShown(activity);
  }
}
