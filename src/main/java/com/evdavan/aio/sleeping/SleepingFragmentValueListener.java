/*
 * Relays AlarmEventTracker index changes to SleepingFragment.dispatchModeChange, passing the held
 * fragment and the new index unchanged.
 */
package com.evdavan.aio.sleeping;

import event.AlarmEventTracker;

public final class SleepingFragmentValueListener implements AlarmEventTracker.StatusListener {
  public final SleepingFragment fragment;

  public SleepingFragmentValueListener(SleepingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onIndexChanged(int i) {
    SleepingFragment.dispatchModeChange(fragment, i);
  }
}
