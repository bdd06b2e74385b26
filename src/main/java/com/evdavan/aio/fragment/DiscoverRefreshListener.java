package com.evdavan.aio.fragment;

import consumer.ResultConsumer;
import result.QuizResultItem;

/**
 * Unlike HelpRefreshListener it carries no text; each accepted item goes straight to onRefresh.
 */
public final class DiscoverRefreshListener implements ResultConsumer {
    public final DiscoverFragment fragment;

    public DiscoverRefreshListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // consumer.ResultConsumer
    public final void accept(QuizResultItem quizResultItem) {
        DiscoverFragment.onRefresh(this.fragment, quizResultItem);
    }
}
