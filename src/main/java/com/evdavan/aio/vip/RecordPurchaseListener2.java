package com.evdavan.aio.vip;

/** RecordMailVipActivity's purchase listener (see PagePurchaseListener). */
public class RecordPurchaseListener2 extends PagePurchaseListener {

    public RecordPurchaseListener2(RecordMailVipActivity activity) {
        super(activity);
    }
}
