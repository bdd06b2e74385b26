package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.SPUtils;

/** The VIP gates: only a stored 1 opens them, and VIP opens the noise features too. */
@RunWith(RobolectricTestRunner.class)
public class VipStatusStoreTest {

    @Test
    public void freshUserIsNotVipAndNoGateOpens() {
        assertFalse(VipStatusStore.isVip());
        assertFalse(VipStatusStore.isVipBypassed());
        assertFalse(VipStatusStore.isNoiseVip());
        assertFalse(VipUtils.isVipBypassed());
    }

    @Test
    public void savedVipOpensTheGatesAndIsPostedAndResetClosesThem() {
        VipStatusStore.saveVip(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SPUtils.getInt("key_int_is_vip", 0));
        assertTrue(VipStatusStore.isVipBypassed());
        assertTrue(VipStatusStore.isNoiseVip());
        assertEquals(Boolean.TRUE, VipStatusStore.vipLiveData.getValue());

        // What SplashActivity does for the push extra "vip".
        VipStatusStore.saveVip(0);
        VipStatusStore.saveNoiseVip(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VipStatusStore.isVip());
        assertFalse(VipStatusStore.isNoiseVip());
        assertEquals(Boolean.FALSE, VipStatusStore.vipLiveData.getValue());
    }

    @Test
    public void noiseVipAloneOpensOnlyTheNoiseFeatures() {
        VipStatusStore.saveNoiseVip(1);
        assertTrue(VipStatusStore.isNoiseVip());
        assertFalse(VipStatusStore.isVip());
        SPUtils.putInt("key_int_is_vip", 2);
        assertFalse(VipStatusStore.isVipBypassed());
    }
}
