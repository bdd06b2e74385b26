package com.evdavan.aio.activity;

import quiz.QuizResultItem;
import refresh.ResultConsumer;

/**
 * Refresh consumer; each QuizResultItem is handed to DiscoverActivity.onRefresh with the captured
 * activity.
 */
public final class DiscoverRefreshListener implements ResultConsumer {
    public final DiscoverActivity activity;

    public DiscoverRefreshListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(QuizResultItem item) {
        DiscoverActivity.onRefresh(activity, item);
    }
}
