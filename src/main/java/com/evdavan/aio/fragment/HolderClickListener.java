/*
 * Click listener holding a BreatheCard; each click calls BreatheCard.openBreatheSetting with that
 * card and the clicked View.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final BreatheCard holder;

    public HolderClickListener(BreatheCard card) {
        this.holder = card;
    }

    @Override
    public final void onClick(View view) {
        BreatheCard.openBreatheSetting(this.holder, view);
    }
}
