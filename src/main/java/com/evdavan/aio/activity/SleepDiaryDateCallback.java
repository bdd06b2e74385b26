/*
 * Casts the argument to Long and returns the result of SleepDiaryActivity.handleDateSelected for
 * it, passing first the Calendar, activity, ImageView, list, layout, TextView and adapter captured
 * at construction.
 */
package com.evdavan.aio.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.Calendar;
import java.util.List;

public final class SleepDiaryDateCallback implements functions.ArgFunction {
    /**
     * Shared, not copied: changes made to this Calendar between calls carry over to the next call.
     */
    public final Calendar calendar;
    public final SleepDiaryActivity activity;
    public final ImageView imageView;
    public final List list;
    public final LinearLayoutCompat layout;
    public final TextView textView;
    public final SleepDiaryAdapter diaryAdapter;

    public SleepDiaryDateCallback(Calendar calendar, SleepDiaryActivity activity, ImageView imageView, List list,
            LinearLayoutCompat layout, TextView textView, SleepDiaryAdapter diaryAdapter) {
        this.calendar = calendar;
        this.activity = activity;
        this.imageView = imageView;
        this.list = list;
        this.layout = layout;
        this.textView = textView;
        this.diaryAdapter = diaryAdapter;
    }

    /**
     * A null argument passes the Long cast; any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        return SleepDiaryActivity.handleDateSelected(this.calendar, this.activity, this.imageView, this.list, this.layout, this.textView, this.diaryAdapter, (Long) obj);
    }

}
