package com.evdavan.aio.vip;

/** MainGiftVipActivity's purchase listener (see PagePurchaseListener). */
public class MainGiftPurchaseListener extends PagePurchaseListener {

    public MainGiftPurchaseListener(MainGiftVipActivity activity) {
        super(activity);
    }
}
