/*
 * Sends a PullDoorView close callback to SleepingFragment.dispatchCloseAlarm for the fragment
 * given at construction; the callback carries no data.
 */
package com.evdavan.aio.sleeping;

import com.evdavan.view.widget.PullDoorView;

public final class SleepingFragmentDoorListener implements PullDoorView.CloseListener {
  public final SleepingFragment fragment;

  public SleepingFragmentDoorListener(SleepingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void close() {
    SleepingFragment.dispatchCloseAlarm(fragment);
  }
}
