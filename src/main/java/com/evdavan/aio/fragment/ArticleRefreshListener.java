package com.evdavan.aio.fragment;

/**
 * The title is fixed at construction and sent with every refresh result to
 * ArticleFragment.handleRefresh.
 */
public final class ArticleRefreshListener implements refresh.ResultConsumer {

    public final ArticleFragment fragment;
    public final String title;

    public ArticleRefreshListener(ArticleFragment articleFragment, String str) {
        this.fragment = articleFragment;
        this.title = str;
    }

    @Override
    public final void onRefresh(refreshcore.QuizResultItem quizResultItem) {
        ArticleFragment.handleRefresh(this.fragment, this.title, quizResultItem);
    }
}
