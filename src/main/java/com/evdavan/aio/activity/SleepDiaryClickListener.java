/*
 * Each instance is bound to one index, TextView array and adapter, which a click passes with the
 * activity and view to SleepDiaryActivity.handleTabClick.
 */
package com.evdavan.aio.activity;

import android.view.View;
import android.widget.TextView;

public final class SleepDiaryClickListener implements View.OnClickListener{
    public final SleepDiaryActivity activity;
    public final int index;
    /**
     * Kept by reference, not copied, so later changes to its elements are seen.
     */
    public final TextView[] textViews;
    public final SleepDiaryAdapter diaryAdapter;

    public SleepDiaryClickListener(SleepDiaryActivity activity, int index, TextView[] textViews, SleepDiaryAdapter diaryAdapter) {
        this.activity = activity;
        this.index = index;
        this.textViews = textViews;
        this.diaryAdapter = diaryAdapter;
    }

    @Override
    public final void onClick(View view) {
        SleepDiaryActivity.handleTabClick(this.activity, this.index, this.textViews, this.diaryAdapter, view);
    }

}
