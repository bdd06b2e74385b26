/*
 * Carries a StopSleepEvent and its activity in a Runnable, so onEventMainThread can hand it to
 * runOnUiThread, where handleStopSleepEvent then runs.
 */
package com.evdavan.aio.sleeping;

public final class StopSleepEventRunnable implements Runnable {
   public final SleepingActivity activity;
   public final SleepingFragment.StopSleepEvent event;

   public StopSleepEventRunnable(SleepingActivity activity, SleepingFragment.StopSleepEvent event) {
      this.activity = activity;
      this.event = event;
   }

   @Override
   public final void run() {
      this.activity.handleStopSleepEvent(this.event);
   }
}
