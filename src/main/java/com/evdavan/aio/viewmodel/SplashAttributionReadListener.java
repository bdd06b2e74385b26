package com.evdavan.aio.viewmodel;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

/**
 * This stateless bridge passes each attribution read to SplashViewModel.onAttributionRead.
 */
public final class SplashAttributionReadListener implements OnAttributionReadListener {
    @Override
    public final void onAttributionRead(AdjustAttribution adjustAttribution) {
        SplashViewModel.onAttributionRead(adjustAttribution);
    }
}
