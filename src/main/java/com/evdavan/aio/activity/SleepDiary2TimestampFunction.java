/*
 * Callback that bundles a Calendar, the activity, an ImageView, a list, a layout, a TextView and
 * the adapter, and on invoke hands them with a Long argument to
 * SleepDiary2Activity.updateYearRange, returning its result.
 */
package com.evdavan.aio.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.Calendar;
import java.util.List;

import callback.ArgFunction;

public final class SleepDiary2TimestampFunction implements ArgFunction {
    /**
     * Stored by reference, and a Calendar is mutable, so any change made to it elsewhere before
     * invoke is what updateYearRange sees.
     */
    public final Calendar calendar;

    public final SleepDiary2Activity activity;

    public final ImageView imageView;

    public final List list;

    public final LinearLayoutCompat layout;

    public final TextView textView;

    public final SleepDiary2Adapter adapter;

    public SleepDiary2TimestampFunction(Calendar calendar,
                                        SleepDiary2Activity activity,
                                        ImageView imageView,
                                        List list,
                                        LinearLayoutCompat layout,
                                        TextView textView,
                                        SleepDiary2Adapter adapter) {
        this.calendar = calendar;
        this.activity = activity;
        this.imageView = imageView;
        this.list = list;
        this.layout = layout;
        this.textView = textView;
        this.adapter = adapter;
    }

    /**
     * The argument must be a Long or null; an Integer or any other type would throw
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object value) {
        return SleepDiary2Activity.updateYearRange(calendar, activity, imageView, list, layout, textView, adapter, (Long) value);
    }
}
