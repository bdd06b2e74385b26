package com.evdavan.aio.sleeping;

/**
 * Stateless callback that returns whatever SleepingFragment.noopCallback returns.
 */
public final class SleepingFragmentHInvoker implements functions.NoArgCallback {
  @Override
  public final Object invoke() {
    return SleepingFragment.noopCallback();
  }
}
