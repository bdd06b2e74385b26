/*
 * Binds a QuizInfoAdapter and the activity at construction and, on each item click, forwards them
 * with the adapter that fired, the view and the position i to
 * DiscoverQuizActivity.handleItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DiscoverQuizItemClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener{
    public final DiscoverQuizActivity.QuizInfoAdapter quizAdapter;
    public final DiscoverQuizActivity activity;

    public DiscoverQuizItemClickListener(DiscoverQuizActivity.QuizInfoAdapter quizAdapter, DiscoverQuizActivity activity) {
        this.quizAdapter = quizAdapter;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        DiscoverQuizActivity.handleItemClick(this.quizAdapter, this.activity, adapter, view, i);
    }

}
