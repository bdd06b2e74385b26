package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.view.dialog.BuyingSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The first paywall after onboarding (review mode, the route FirstVipUtils falls back to). */
@RunWith(RobolectricTestRunner.class)
public class GuideVipPaywallTest {

    private GuideVipAuditActivity open() {
        Intent intent = new Intent().putExtra("src", "v5").putExtra("extra_activity_from", "guide");
        return Robolectric.buildActivity(GuideVipAuditActivity.class, intent).setup().get();
    }

    @Test
    public void showsPlansWithFallbackPricesAndBuyingWithoutStoreLeavesUserUnpaid() {
        GuideVipAuditActivity page = open();
        // No Play Store here: billing has no product details, so the page's own prices show.
        assertEquals("$39.33", ((TextView) page.findViewById(R.id.year)).getText().toString());
        assertEquals("$9.99", ((TextView) page.findViewById(R.id.month_discount)).getText().toString());

        page.findViewById(R.id.buy_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void purchaseReportedByBillingMakesUserVipAndLeadsToMain() throws Exception {
        GuideVipAuditActivity page = open();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.test-1\",\"productId\":\"2023_all\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":false}", "signature");

        // The test's own purchase, handed to the app's PurchasesUpdatedListener.
        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VipStatusStore.isVip());

        BuyingSuccessDialog dialog = (BuyingSuccessDialog) page.getSupportFragmentManager().findFragmentByTag("Buying");
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.buying_success_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VipStatusStore.isVip());
        assertTrue(VipUtils.isVipBypassed());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
