package com.evdavan.aio.vip;

import androidx.lifecycle.MutableLiveData;

import util.SPUtils;

/**
 * The VIP state of the user, kept in the preferences as key_int_is_vip (subscription) and
 * key_noise_is_vip (the noise recording features). Only a stored 1 counts as VIP.
 */
public class VipStatusStore {
    public static final String KEY_VIP = "key_int_is_vip";
    public static final String KEY_NOISE_VIP = "key_noise_is_vip";

    /** Posted with the new state on every save; SplashViewModel posts the stored state at start. */
    public static final MutableLiveData<Boolean> vipLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> noiseVipLiveData = new MutableLiveData<>();

    public static boolean isVip() {
        return SPUtils.getInt(KEY_VIP, 0) == 1;
    }

    /** True when the user is VIP, so the paywall is passed by. */
    public static boolean isVipBypassed() {
        return isVip();
    }

    /** The noise features open with the noise flag or with VIP (the noise paywalls save VIP). */
    public static boolean isNoiseVip() {
        return SPUtils.getInt(KEY_NOISE_VIP, 0) == 1 || isVip();
    }

    public static void saveVip(int vip) {
        SPUtils.putInt(KEY_VIP, vip);
        vipLiveData.postValue(vip == 1);
    }

    public static void saveNoiseVip(int vip) {
        SPUtils.putInt(KEY_NOISE_VIP, vip);
        noiseVipLiveData.postValue(vip == 1);
    }
}
