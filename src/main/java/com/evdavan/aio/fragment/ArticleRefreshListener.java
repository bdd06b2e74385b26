/*
 * Pull-to-refresh callback that forwards each refresh gesture to the static
 * ArticleFragment.handleRefresh, passing the fragment and title captured at construction along
 * with the RefreshLayout that fired.
 */
package com.evdavan.aio.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class ArticleRefreshListener implements OnRefreshListener {

    public final ArticleFragment fragment;
    public final String title;

    public ArticleRefreshListener(ArticleFragment articleFragment, String title) {
        this.fragment = articleFragment;
        this.title = title;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ArticleFragment.handleRefresh(this.fragment, this.title, refreshLayout);
    }
}
