package com.evdavan.aio.vip;

/** VipSoundActivity's purchase listener (see PagePurchaseListener). */
public class SoundPurchaseListener extends PagePurchaseListener {

    public SoundPurchaseListener(VipSoundActivity activity) {
        super(activity);
    }
}
