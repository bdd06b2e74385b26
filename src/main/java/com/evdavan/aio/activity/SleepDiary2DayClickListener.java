/*
 * Click listener built with an index into a TextView array; on click it passes the activity, that
 * index, the array, the adapter and the view to SleepDiary2Activity.onMonthClicked.
 */
package com.evdavan.aio.activity;

import android.view.View;
import android.widget.TextView;

public final class SleepDiary2DayClickListener implements View.OnClickListener {
    public final SleepDiary2Activity activity;
    public final int index;
    /**
     * The array is kept by reference, so listeners built from the same array see later changes to
     * its elements.
     */
    public final TextView[] textViews;
    public final SleepDiary2Adapter adapter;

    public SleepDiary2DayClickListener(SleepDiary2Activity activity, int index, TextView[] textViews, SleepDiary2Adapter adapter) {
        this.activity = activity;
        this.index = index;
        this.textViews = textViews;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SleepDiary2Activity.onMonthClicked(activity, index, textViews, adapter, view);
    }
}
