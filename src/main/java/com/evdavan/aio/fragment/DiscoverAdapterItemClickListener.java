/*
 * Adapts the quick-adapter item click callback to DiscoverFragment.onDreamItemClick. It passes
 * along the DreamAdapter and fragment captured at construction, plus the adapter, view and
 * position that the library reports.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class DiscoverAdapterItemClickListener implements OnItemClickListener {
    public final DreamAdapter dreamAdapter;
    public final DiscoverFragment fragment;

    public DiscoverAdapterItemClickListener(DreamAdapter dreamAdapter, DiscoverFragment discoverFragment) {
        this.dreamAdapter = dreamAdapter;
        this.fragment = discoverFragment;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Both adapters are passed on: the DreamAdapter fixed at construction and the one the
        // library reports for this click.
        DiscoverFragment.onDreamItemClick(this.dreamAdapter, this.fragment, baseQuickAdapter, view, position);
    }
}
