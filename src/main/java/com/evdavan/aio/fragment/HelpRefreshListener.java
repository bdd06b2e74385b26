package com.evdavan.aio.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Holds a fixed text with the fragment; every refresh is forwarded with that same text.
 */
public final class HelpRefreshListener implements OnRefreshListener {
    public final HelpFragment fragment;
    public final String text;

    public HelpRefreshListener(HelpFragment helpFragment, String text) {
        this.fragment = helpFragment;
        this.text = text;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        HelpFragment.Companion.onRefresh(this.fragment, this.text, refreshLayout);
    }
}
