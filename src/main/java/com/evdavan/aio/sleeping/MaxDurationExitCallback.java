/*
 * Button action for the over-24-hour dialog: calling it runs addDiscardMark on the activity, which
 * marks -2 and then saves.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function0;

public final class MaxDurationExitCallback implements Function0 {
   public final SleepingActivity activity;

   public MaxDurationExitCallback(SleepingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.addDiscardMark();
      return null;
   }
}
