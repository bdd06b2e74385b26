package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which install channels get the paywall path (channel() true) and which do not. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    private static AdjustAttribution attribution(String network, String tracker) {
        AdjustAttribution a = new AdjustAttribution();
        a.network = network;
        a.trackerName = tracker;
        return a;
    }

    @Test
    public void organicUsersAndVideoAdsAreToldApart() {
        Context context = RuntimeEnvironment.getApplication();
        // Let App's remote-config activation finish, as it has by the time a paywall asks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ChannelUtils.INSTANCE.setAttribution(attribution("Organic", null));
        assertTrue(ChannelUtils.INSTANCE.channel(context));
        assertFalse(Constant.organicApp);

        ChannelUtils.INSTANCE.setAttribution(attribution("Google Ads ACI", "Google Ads ACI::SM|Video_SM_01"));
        assertFalse(ChannelUtils.INSTANCE.channel(context));
        assertTrue(Constant.organicApp);
    }
}
