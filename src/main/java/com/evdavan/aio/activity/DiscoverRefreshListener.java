package com.evdavan.aio.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Refresh consumer; each refresh layout is handed to DiscoverActivity.onRefresh with the captured
 * activity.
 */
public final class DiscoverRefreshListener implements OnRefreshListener {
    public final DiscoverActivity activity;

    public DiscoverRefreshListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout item) {
        DiscoverActivity.onRefresh(activity, item);
    }
}
