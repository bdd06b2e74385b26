package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverClickListener2 implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverClickListener2(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Goes to onOtherViewClick, not onViewClick as DiscoverViewClickListener does; keep the
        // two apart.
        DiscoverFragment.onOtherViewClick(this.fragment, view);
    }
}
