/*
 * End-mark callback that casts its argument to Long, hands it to SleepingActivity.saveStopRecord,
 * and returns null as its result.
 */
package com.evdavan.aio.sleeping;

import kotlin.jvm.functions.Function1;

public final class SaveStopRecordCallback implements Function1 {
   public final SleepingActivity activity;

   public SaveStopRecordCallback(SleepingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      this.activity.saveStopRecord((Long) value);
      return null;
   }
}
