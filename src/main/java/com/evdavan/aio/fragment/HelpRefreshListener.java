package com.evdavan.aio.fragment;

import consumer.ResultConsumer;
import result.QuizResultItem;

/**
 * Holds a fixed text with the fragment; every accepted item is forwarded with that same text.
 */
public final class HelpRefreshListener implements ResultConsumer {
    public final HelpFragment fragment;
    public final String text;

    public HelpRefreshListener(HelpFragment helpFragment, String str) {
        this.fragment = helpFragment;
        this.text = str;
    }

    @Override // consumer.ResultConsumer
    public final void accept(QuizResultItem quizResultItem) {
        HelpFragment.onRefresh(this.fragment, this.text, quizResultItem);
    }
}
