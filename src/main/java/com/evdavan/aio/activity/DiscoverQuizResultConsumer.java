package com.evdavan.aio.activity;

/**
 * onRefresh is already typed, so no cast is needed and the refresh layout goes straight to the activity.
 */
public final class DiscoverQuizResultConsumer implements com.scwang.smart.refresh.layout.listener.OnRefreshListener{
    public final DiscoverQuizActivity activity;

    public DiscoverQuizResultConsumer(DiscoverQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout result) {
        DiscoverQuizActivity.handleResultItem(this.activity, result);
    }

}
