package com.evdavan.aio.vip;

/** MainGiftVipWeekActivity's purchase listener (see PagePurchaseListener). */
public class MainGiftWeekPurchaseListener extends PagePurchaseListener {

    public MainGiftWeekPurchaseListener(MainGiftVipWeekActivity activity) {
        super(activity);
    }
}
