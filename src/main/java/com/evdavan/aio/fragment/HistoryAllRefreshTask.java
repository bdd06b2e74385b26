/*
 * Runnable whose run calls HistoryAllFragment.reloadData for the captured fragment, so a reload
 * can be posted or scheduled as a task.
 */
package com.evdavan.aio.fragment;

public final class HistoryAllRefreshTask implements Runnable {
    public final HistoryAllFragment fragment;

    public HistoryAllRefreshTask(HistoryAllFragment historyAllFragment) {
        this.fragment = historyAllFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryAllFragment.reloadData(this.fragment);
    }
}
