/*
 * End-mark callback for a well-sampled record: casts its argument to Long, calls keepRecordAndStop
 * on the activity and returns null.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function1;

public final class KeepRecordFallbackCallback implements Function1 {
   public final SleepingActivity activity;

   public KeepRecordFallbackCallback(SleepingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      this.activity.keepRecordAndStop((Long) value);
      return null;
   }
}
