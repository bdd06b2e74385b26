package com.evdavan.aio.record;

/**
 * Casts the argument to Integer and returns the result of onRequestCodeResult.
 */
public final class VipResultIntMapper implements e4.l_2 {
    @Override
    public final Object invoke(Object obj) {
        return VipResultActivity.onRequestCodeResult((Integer) obj);
    }
}
