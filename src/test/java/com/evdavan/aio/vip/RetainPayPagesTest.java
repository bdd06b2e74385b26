package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdavan.aio.R;
import com.evdavan.aio.vip.pay1dialog.RetainPay2VipActivity;
import com.evdavan.aio.vip.pay1dialog.RetainPay3VipActivity;
import com.evdavan.aio.vip.pay1dialog.RetainPayVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The retention pages after a cancelled purchase: each opens as VipNavigator opens it and its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class RetainPayPagesTest {

    @Test
    public void eachRetentionPageOpensAndClosesByItsCloseButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipNavigator.INSTANCE.showRetainPayVip(host, -1);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(RetainPayVipActivity.class.getName(), first.getComponent().getClassName());
        // Pay1_CancelPopup 2 and 3 open the other two pages (the third with its "source").
        Intent[] pages = {first, new Intent(host, RetainPay2VipActivity.class),
                new Intent(host, RetainPay3VipActivity.class).putExtra("source", -1)};
        for (Intent intent : pages) {
            Activity page = (Activity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            page.findViewById(R.id.close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(intent.getComponent().getClassName(), page.isFinishing());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
