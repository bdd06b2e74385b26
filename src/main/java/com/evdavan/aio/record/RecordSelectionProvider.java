package com.evdavan.aio.record;

/**
 * Each invoke calls BreatheDetailView.createSelection and returns its result.
 */
public final class RecordSelectionProvider implements e4.a_2 {
    @Override
    public final Object invoke() {
        return BreatheDetailView.createSelection();
    }
}
