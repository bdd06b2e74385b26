package com.evdavan.aio.activity;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.adapter.GiftCodeAdapter;
import com.evdavan.aio.fragment.GiftCodeFragment;
import com.evdavan.aio.fragment.GiftCodeHistoryFragment;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.VipStatusStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift codes: the codes the server holds are listed, and a code is redeemed only when the server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    /** The list of the activity's page of that type. */
    private static RecyclerView list(GiftCodeActivity activity, Class<?> page) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(page::isInstance)
                .findFirst().get().requireView().findViewById(R.id.recycler_code);
    }

    private static Dialog redeem(GiftCodeActivity activity, String code) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(R.id.redeemed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(code);
        TextView button = dialog.findViewById(R.id.redeem);
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return dialog;
    }

    @Test
    public void theServersCodesAreListedAndARedeemedOneUnlocksVipAndShowsInHistoryWithItsTime() throws Exception {
        server.addCoupon("GIFT7K2M9Q");
        // The server answers at once, before the pager has made its pages.
        GiftCodeActivity activity = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
        RecyclerView codes = list(activity, GiftCodeFragment.class);
        waitFor(() -> codes.getVisibility() == View.VISIBLE);
        assertEquals("GIFT7K2M9Q", ((GiftCodeAdapter) codes.getAdapter()).getData().get(0).getCode());

        redeem(activity, "gift7k2m9q");
        assertEquals(activity.getString(R.string.redeem_success), ShadowToast.getTextOfLatestToast());
        assertTrue(VipStatusStore.isVip());
        // A second code in a second dialog on the same page: that dialog closes, History gains one entry.
        RecyclerView used = list(activity, GiftCodeHistoryFragment.class);
        int entries = used.getAdapter().getItemCount();
        server.addCoupon("GIFT2P8N4R");
        assertFalse(redeem(activity, "GIFT2P8N4R").isShowing());
        assertEquals(entries + 1, used.getAdapter().getItemCount());

        // Opened again: no code left to give, and History shows when it was used.
        GiftCodeActivity again = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
        RecyclerView history = list(again, GiftCodeHistoryFragment.class);
        waitFor(() -> history.getVisibility() == View.VISIBLE && history.getChildCount() > 0);
        assertTrue(((GiftCodeAdapter) list(again, GiftCodeFragment.class).getAdapter()).getData().isEmpty());
        assertFalse(((TextView) history.getChildAt(0).findViewById(R.id.time)).getText().toString().isEmpty());
        redeem(again, "GIFT7K2M9Q"); // a second time
        assertEquals(again.getString(R.string.redeem_used), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        GiftCodeActivity activity = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
        redeem(activity, "ABCDE12345");
        assertEquals(activity.getString(R.string.redeem_error), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void theCodesAreListedAgainAfterTheScreenTurns() throws Exception {
        server.addCoupon("GIFT5T3W8Z");
        GiftCodeActivity activity = Robolectric.buildActivity(GiftCodeActivity.class).setup().recreate().get();
        RecyclerView codes = list(activity, GiftCodeFragment.class);
        waitFor(() -> codes.getVisibility() == View.VISIBLE);
        assertEquals("GIFT5T3W8Z", ((GiftCodeAdapter) codes.getAdapter()).getData().get(0).getCode());
    }
}
