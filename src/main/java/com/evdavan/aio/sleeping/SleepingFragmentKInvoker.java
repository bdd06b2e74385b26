package com.evdavan.aio.sleeping;

/**
 * Stateless callback that returns whatever SleepingFragment.noopResult returns.
 */
public final class SleepingFragmentKInvoker implements functions.NoArgCallback {
  @Override
  public final Object invoke() {
    return SleepingFragment.noopResult();
  }
}
