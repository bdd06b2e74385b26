/*
 * On each click passes the activity, list, TextView and adapter fixed at construction, plus the
 * view, to SleepDiaryActivity.handleItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class SleepDiaryItemClickListener implements View.OnClickListener{
    public final SleepDiaryActivity activity;
    /**
     * Kept by reference rather than copied, so items added or removed elsewhere are seen on the
     * next click.
     */
    public final List list;
    public final TextView textView;
    public final SleepDiaryAdapter diaryAdapter;

    public SleepDiaryItemClickListener(SleepDiaryActivity activity, List list, TextView textView, SleepDiaryAdapter diaryAdapter) {
        this.activity = activity;
        this.list = list;
        this.textView = textView;
        this.diaryAdapter = diaryAdapter;
    }

    @Override
    public final void onClick(View view) {
        SleepDiaryActivity.handleItemClick(this.activity, this.list, this.textView, this.diaryAdapter, view);
    }

}
