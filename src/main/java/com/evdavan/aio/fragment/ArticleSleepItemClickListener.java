/*
 * Item click listener that hands each tap to the static ArticleFragment.handleItemClick, together
 * with the SleepAdapter and fragment captured at construction and the clicked adapter, view and
 * position.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ArticleSleepItemClickListener implements OnItemClickListener {

    /**
     * Set once at construction and forwarded alongside the adapter that onItemClick receives, so
     * the handler gets both.
     */
    public final SleepAdapter adapter;
    public final ArticleFragment fragment;

    public ArticleSleepItemClickListener(SleepAdapter sleepAdapter, ArticleFragment articleFragment) {
        this.adapter = sleepAdapter;
        this.fragment = articleFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ArticleFragment.handleItemClick(this.adapter, this.fragment, baseQuickAdapter, view, position);
    }
}
