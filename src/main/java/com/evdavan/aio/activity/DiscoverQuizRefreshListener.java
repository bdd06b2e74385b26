package com.evdavan.aio.activity;

/**
 * onRefresh is already typed, so no cast is needed and the refresh layout goes straight to the activity.
 */
public final class DiscoverQuizRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener{
    public final DiscoverQuizActivity activity;

    public DiscoverQuizRefreshListener(DiscoverQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        DiscoverQuizActivity.onRefresh(this.activity, refreshLayout);
    }

}
