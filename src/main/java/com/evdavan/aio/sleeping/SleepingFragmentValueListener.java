package com.evdavan.aio.sleeping;

import selector.IndexSelector;

/**
 * Passes each selected index unchanged to showModeViewsFor for the bound fragment.
 */
public final class SleepingFragmentValueListener implements IndexSelector.IndexListener {
  public final SleepingFragment fragment;

  public SleepingFragmentValueListener(SleepingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onIndexChanged(int i) {
    SleepingFragment.showModeViewsFor(fragment, i);
  }
}
