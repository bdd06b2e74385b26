package com.evdavan.aio.vip;

import androidx.lifecycle.MutableLiveData;

/** The same VIP state as {@link VipStatusStore}, under the name some pages use. */
public class VipUtils {
    public static final MutableLiveData<Boolean> vipLiveData = VipStatusStore.vipLiveData;

    public static boolean isVip() {
        return VipStatusStore.isVip();
    }

    public static boolean isVipBypassed() {
        return VipStatusStore.isVipBypassed();
    }

    public static boolean isNoiseVip() {
        return VipStatusStore.isNoiseVip();
    }

    public static void saveVip(int vip) {
        VipStatusStore.saveVip(vip);
    }
}
