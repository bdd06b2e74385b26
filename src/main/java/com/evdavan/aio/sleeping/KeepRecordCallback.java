/*
 * End-mark callback for the keep button: casts its argument to Long, calls keepRecordOnEnd on the
 * activity and returns null.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function1;

public final class KeepRecordCallback implements Function1 {
   public final SleepingActivity activity;

   public KeepRecordCallback(SleepingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      this.activity.keepRecordOnEnd((Long) value);
      return null;
   }
}
