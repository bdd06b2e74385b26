/*
 * Click listener that bundles a SleepDiary2Activity, a raw List, a TextView and a
 * SleepDiary2Adapter at construction, and passes all four, plus the clicked view, to
 * openYearPicker.
 */
package com.evdavan.aio.activity;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class SleepDiary2ClickListener2 implements View.OnClickListener {
    public final SleepDiary2Activity activity;

    /**
     * The same List reference is passed on every click, so later clicks see any changes made to
     * it.
     */
    public final List items;

    public final TextView label;

    public final SleepDiary2Adapter adapter;

    public SleepDiary2ClickListener2(
            SleepDiary2Activity activity,
            List items,
            TextView label,
            SleepDiary2Adapter adapter) {
        this.activity = activity;
        this.items = items;
        this.label = label;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SleepDiary2Activity.openYearPicker(activity, items, label, adapter, view);
    }
}
