package com.evdavan.aio.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The title is fixed at construction and sent with every refresh result to
 * ArticleFragment.handleRefresh.
 */
public final class ArticleRefreshListener implements OnRefreshListener {

    public final ArticleFragment fragment;
    public final String title;

    public ArticleRefreshListener(ArticleFragment articleFragment, String str) {
        this.fragment = articleFragment;
        this.title = str;
    }

    @Override
    public final void onRefresh(RefreshLayout quizResultItem) {
        ArticleFragment.handleRefresh(this.fragment, this.title, quizResultItem);
    }
}
