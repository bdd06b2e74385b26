package com.evdavan.aio.record;

/**
 * Each invoke calls BreatheDetailView.createDefault and returns its result.
 */
public final class RecordDefaultProvider implements e4.a_2 {
    @Override
    public final Object invoke() {
        return BreatheDetailView.createDefault();
    }
}
