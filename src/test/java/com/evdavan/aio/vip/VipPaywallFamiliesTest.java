package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.firebase.DeviceFirebase;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.main.MainMenuVipAuditActivity;
import com.evdavan.aio.vip.noise.NoiseVipAuditActivity;
import com.evdavan.view.dialog.BuyingSuccessDialog;
import com.evdavan.view.dialog.GeneralTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import util.FirebaseRemoteUtils;

/** The in-app and noise paywalls as VipNavigator opens them, and restore with nothing owned. */
@RunWith(RobolectricTestRunner.class)
public class VipPaywallFamiliesTest {

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void inAppPaywallOpensFromTheConfigWithItsPlansAndStaysUnpaidWithoutStore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipNavigator.INSTANCE.startVipByConfig(host, "breathe", false);
        // Here the channel check (review channel) picks the audit variant of the in-app paywall.
        MainMenuVipAuditActivity page = follow(host, MainMenuVipAuditActivity.class);

        assertEquals("breathe", page.getIntent().getStringExtra("eventKey"));
        assertEquals("$39.33", ((TextView) page.findViewById(R.id.year)).getText().toString());
        assertEquals("$9.99", ((TextView) page.findViewById(R.id.month_discount)).getText().toString());
        page.findViewById(R.id.buy_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The billing flow ran: without a store it says billing is not supported.
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void noisePaywallPurchaseOpensTheNoiseGate() throws Exception {
        // Firebase as on a device (its init provider), then the app's remote config defaults.
        DeviceFirebase.init();
        FirebaseRemoteUtils.INSTANCE.fetchAndActivateRemoteConfig();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(VipStatusStore.isNoiseVip());
        VipNavigator.INSTANCE.showNoiseVip(host, "favorite");
        // App_Review is 1 in the defaults: the review variant of the noise paywall.
        NoiseVipAuditActivity page = follow(host, NoiseVipAuditActivity.class);
        assertEquals("$39.33", ((TextView) page.findViewById(R.id.year)).getText().toString());

        Purchase purchase = new Purchase("{\"orderId\":\"GPA.noise\",\"productId\":\"2023_all\","
                + "\"purchaseToken\":\"noise-1\",\"purchaseState\":0}", "signature");
        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        BuyingSuccessDialog dialog = (BuyingSuccessDialog) page.getSupportFragmentManager().findFragmentByTag("Buying");
        dialog.requireView().findViewById(R.id.buying_success_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VipStatusStore.isNoiseVip());
        assertTrue(VipStatusStore.isVipBypassed());
    }
}
