/*
 * Forwards a one-argument Kotlin function call to SleepingActivity.abandonRecordAndStop with the
 * held activity; the argument must be a Long or null.
 */
package com.evdavan.aio.sleeping;

public final class SleepingActivityNInvoker implements kotlin.jvm.functions.Function1 {
  public final SleepingActivity activity;

  public SleepingActivityNInvoker(SleepingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object obj) {
    return SleepingActivity.abandonRecordAndStop(activity, (Long) obj);
  }
}
