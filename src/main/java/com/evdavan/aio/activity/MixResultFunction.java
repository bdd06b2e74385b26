/*
 * Kotlin one-argument function that casts its argument to List and returns
 * MixActivity.onMixListResult for the captured activity and that list.
 */
package com.evdavan.aio.activity;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MixResultFunction implements Function1 {
    public final MixActivity activity;

    public MixResultFunction(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return MixActivity.onMixListResult(this.activity, (List) p1);
    }
}
