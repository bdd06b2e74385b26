/*
 * On each item click passes the captured list and activity, then the firing adapter, view and
 * position i, to SleepSoundsActivity.Companion.onSoundItemClick; the list is stored as given, not
 * copied.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class SleepSoundsItemClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final List list;
    public final SleepSoundsActivity activity;

    public SleepSoundsItemClickListener(List list, SleepSoundsActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        SleepSoundsActivity.Companion.onSoundItemClick(this.list, this.activity, adapter, view, i);
    }

}
