/*
 * Each invoke returns whatever SleepDiaryActivity.provideData gives for the stored activity; no
 * result is cached between calls.
 */
package com.evdavan.aio.activity;

public final class SleepDiarySupplier implements functions.NoArgCallback{
    public final SleepDiaryActivity activity;

    public SleepDiarySupplier(SleepDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return SleepDiaryActivity.provideData(this.activity);
    }

}
