/*
 * Item-click listener holding a fragment and a List; each click passes both, with the adapter, the
 * clicked View and the position, to MusicMixFragment.onItemClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import listeners.QuickItemClickListener;

public final class MusicMixItemClickListener implements QuickItemClickListener {
    public final MusicMixFragment fragment;
    /**
     * Only the reference is stored, so later changes made to this list elsewhere are seen on the
     * next click.
     */
    public final List list;

    public MusicMixItemClickListener(MusicMixFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MusicMixFragment.onItemClick(this.fragment, this.list, baseQuickAdapter, view, position);
    }
}
