package com.evdavan.aio.viewmodel;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

import util.ChannelUtils;

/**
 * This stateless bridge does for each attribution read what SplashViewModel.initAdjust's own
 * listener does: it hands the attribution to ChannelUtils.setAttribution.
 */
public final class SplashAttributionReadListener implements OnAttributionReadListener {
    @Override
    public final void onAttributionRead(AdjustAttribution adjustAttribution) {
        ChannelUtils.INSTANCE.setAttribution(adjustAttribution);
    }
}
