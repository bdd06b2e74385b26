/*
 * Kotlin no-argument callback that posts a non-automatic StopSleepEvent through SleepingActivity
 * and returns null.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function0;

public final class StopSleepCallback implements Function0 {

   @Override
   public final Object invoke() {
      SleepingActivity.postStopSleepEventFromDialog();
      return null;
   }
}
