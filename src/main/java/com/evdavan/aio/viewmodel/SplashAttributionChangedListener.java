package com.evdavan.aio.viewmodel;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import util.ChannelUtils;
import util.Constant;

/**
 * This stateless bridge does for each Adjust attribution change what SplashViewModel.initAdjust's
 * own listener does: it sets Constant.organicApp from the network and reports the ad channel.
 */
public final class SplashAttributionChangedListener implements OnAttributionChangedListener {
    @Override
    public final void onAttributionChanged(AdjustAttribution adjustAttribution) {
        Constant.organicApp = !"Organic".equals(adjustAttribution.network);
        ChannelUtils.INSTANCE.adChannel();
    }
}
