package com.evdavan.aio.viewmodel;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * This stateless bridge passes each Adjust attribution change to
 * SplashViewModel.onAttributionChanged.
 */
public final class SplashAttributionChangedListener implements OnAttributionChangedListener {
    @Override
    public final void onAttributionChanged(AdjustAttribution adjustAttribution) {
        SplashViewModel.onAttributionChanged(adjustAttribution);
    }
}
