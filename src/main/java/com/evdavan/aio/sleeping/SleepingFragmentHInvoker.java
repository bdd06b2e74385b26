/*
 * Exposes SleepingFragment.lowBatteryButtonResult as a no-argument Kotlin function and returns its
 * result.
 */
package com.evdavan.aio.sleeping;

public final class SleepingFragmentHInvoker implements kotlin.jvm.functions.Function0 {
  @Override
  public final Object invoke() {
    return SleepingFragment.lowBatteryButtonResult();
  }
}
