/*
 * Exposes SleepingFragment.noiseHelpButtonResult as a no-argument Kotlin function and returns its
 * result.
 */
package com.evdavan.aio.sleeping;

public final class SleepingFragmentKInvoker implements kotlin.jvm.functions.Function0 {
  @Override
  public final Object invoke() {
    return SleepingFragment.noiseHelpButtonResult();
  }
}
