package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.adapter.GiftCodeAdapter;
import com.evdavan.aio.fragment.GiftCodeFragment;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.VipStatusStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Gift codes: the codes the server holds are listed, and a code is redeemed only when the server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void redeem(GiftCodeActivity activity, String code) throws InterruptedException {
        activity.findViewById(R.id.redeemed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(code);
        TextView button = dialog.findViewById(R.id.redeem);
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theServersCodesAreListedAndAValidOneUnlocksVip() throws Exception {
        server.addCoupon("GIFT7K2M9Q");
        GiftCodeActivity activity;
        // As on a device, the pages are laid out before the server answers (it waits on its lock).
        synchronized (server) {
            activity = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftCodeFragment).findFirst().get().requireView().findViewById(R.id.recycler_code);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("GIFT7K2M9Q", ((GiftCodeAdapter) list.getAdapter()).getData().get(0).getCode());

        redeem(activity, "gift7k2m9q");
        assertEquals(activity.getString(R.string.redeem_success), ShadowToast.getTextOfLatestToast());
        assertTrue(VipStatusStore.isVip());
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        GiftCodeActivity activity = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
        redeem(activity, "ABCDE12345");
        assertEquals(activity.getString(R.string.redeem_error), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }
}
