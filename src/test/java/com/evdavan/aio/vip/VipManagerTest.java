package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.SPUtils;

/** Play Billing as the app drives it: no store here, so only a test's own purchase goes through. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    private final List<Purchase> restored = new ArrayList<>();
    private final VipManager.PurchaseListener listener = new VipManager.PurchaseListener() {
        @Override public void onPurchasesUpdated(List<? extends Purchase> purchases) { }
        @Override public void onPurchasesRestored(List<? extends Purchase> purchases) { restored.addAll(purchases); }
        @Override public void onBillingFailed() { }
        @Override public void onUserCancelled() { }
    };

    @After
    public void tearDown() {
        VipManager.INSTANCE.removeListener(listener);
    }

    private static Purchase purchase(String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"2023_all\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0,\"acknowledged\":false}", "signature");
    }

    @Test
    public void withoutPlayStoreTheBillingFlowDoesNotStartAndTheUserStaysUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipManager.INSTANCE.init(activity);
        VipManager.INSTANCE.startConnection();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(VipManager.INSTANCE.isReady());
        assertEquals(-1, VipManager.INSTANCE.launchBillingFlow(activity, VipManager.sku2023All, "test", "month"));
        assertEquals(activity.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        // No product details came, so prices fall back to the page's own text.
        assertEquals("$9.99", VipManager.INSTANCE.getPriceWithPeriod(VipManager.sku2023All, "", "$9.99", "month"));
    }

    @Test
    public void aPurchaseFromBillingGoesToThePageAndItsPlanIsRemembered() throws Exception {
        VipManager.INSTANCE.init(Robolectric.buildActivity(Activity.class).setup().get());
        VipManager.INSTANCE.addListener(listener);
        VipManager.INSTANCE.setCurrentPlanId("month");
        Purchase purchase = purchase("token-1");

        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertEquals(1, restored.size());
        assertSame(purchase, restored.get(0));
        assertEquals("month", SPUtils.getString("planId", ""));
        assertEquals("token-1", SPUtils.getString("purchaseToken", ""));
        // Saving VIP is the page's step (CommonVipActivity); billing alone grants nothing.
        assertFalse(VipStatusStore.isVip());
    }

    private int report(Purchase purchase) throws InterruptedException {
        final int[] result = {Integer.MIN_VALUE};
        VipManager.INSTANCE.reportPurchasesToServer(Collections.singletonList(purchase), "test", r -> result[0] = r);
        for (int i = 0; i < 100 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void theServerVerifiesOnlyAPurchaseItKnows() throws Exception {
        ApiServer server = ApiServer.start();
        assertEquals(0, report(purchase("token-unknown")));

        server.validatePurchase("token-2");
        assertEquals(1, report(purchase("token-2")));
    }
}
