package com.evdavan.aio.activity;

/**
 * accept is already typed, so no cast is needed and the result item goes straight to the activity.
 */
public final class DiscoverQuizResultConsumer implements listeners.ResultConsumer{
    public final DiscoverQuizActivity activity;

    public DiscoverQuizResultConsumer(DiscoverQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(results.QuizResultItem result) {
        DiscoverQuizActivity.handleResultItem(this.activity, result);
    }

}
