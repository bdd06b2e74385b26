/*
 * Lifecycle Observer that hands each new value, cast to Float, to
 * SleepingFragment.dispatchNoiseLevel with the held fragment; any non-Float value throws
 * ClassCastException.
 */
package com.evdavan.aio.sleeping;

import androidx.lifecycle.Observer;

public final class SleepingFragmentFloatObserver implements Observer {
  public final SleepingFragment fragment;

  public SleepingFragmentFloatObserver(SleepingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object obj) {
    SleepingFragment.dispatchNoiseLevel(fragment, (Float) obj);
  }
}
