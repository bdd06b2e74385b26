package com.evdavan.aio.vip;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdavan.aio.R;
import com.evdavan.aio.vip.pay1dialog.BaseRetainPayDialog;
import com.evdavan.aio.vip.pay1dialog.RetainPay2VipActivity;
import com.evdavan.aio.vip.pay1dialog.RetainPay3VipActivity;
import com.evdavan.aio.vip.pay1dialog.RetainPayVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The retention pages after a cancelled purchase: each opens as VipNavigator opens it, and its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class RetainPayPagesTest {

    @Test
    public void eachRetentionPageOpensAndClosesByItsCloseButton() {
        // The intents VipNavigator.showRetainPayVip builds for Pay1_CancelPopup 1, 2 and 3 (the
        // cancelled purchase that opens the first one is VipPaywallTest's).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (Class<? extends BaseRetainPayDialog> type : List.of(RetainPayVipActivity.class,
                RetainPay2VipActivity.class, RetainPay3VipActivity.class)) {
            Intent intent = new Intent(host, type);
            if (type == RetainPay3VipActivity.class) {
                intent.putExtra("source", -1);
            }
            BaseRetainPayDialog page = Robolectric.buildActivity(type, intent).setup().get();
            assertNull(type.getName(), page.findViewById(R.id.restore_text)); // no code of it wires one
            page.findViewById(R.id.close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(type.getName(), page.isFinishing());
        }
    }
}
