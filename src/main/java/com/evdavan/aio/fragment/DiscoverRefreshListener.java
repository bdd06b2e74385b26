package com.evdavan.aio.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Unlike HelpRefreshListener it carries no text; each refresh goes straight to onRefresh.
 */
public final class DiscoverRefreshListener implements OnRefreshListener {
    public final DiscoverFragment fragment;

    public DiscoverRefreshListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public final void onRefresh(RefreshLayout refreshLayout) {
        DiscoverFragment.onRefresh(this.fragment, refreshLayout);
    }
}
