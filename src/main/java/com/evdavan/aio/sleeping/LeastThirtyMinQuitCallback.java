/*
 * Quit action for the too-short dialog: calling it runs SleepingActivity.onLeastThirtyMinQuit,
 * which marks -3, cancels and stops.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function0;

public final class LeastThirtyMinQuitCallback implements Function0 {
   public final SleepingActivity activity;

   public LeastThirtyMinQuitCallback(SleepingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.onLeastThirtyMinQuit();
      return null;
   }
}
