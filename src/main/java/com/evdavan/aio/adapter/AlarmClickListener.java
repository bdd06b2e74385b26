/*
 * Click listener for an alarm row's toggle icon: it keeps the adapter, the alarm and the row's
 * icon and time views from bind time, and on each click hands them, with the clicked view, to
 * AlarmManageAdapter.onToggleClick.
 */
package com.evdavan.aio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.aio.bean.AlarmEntity;

public final class AlarmClickListener implements View.OnClickListener {
    public final AlarmManageAdapter adapter;
    public final AlarmEntity alarm;
    public final ImageView icon;
    public final TextView timeView;

    public AlarmClickListener(AlarmManageAdapter adapter2, AlarmEntity alarmEntity, ImageView imageView, TextView textView) {
        this.adapter = adapter2;
        this.alarm = alarmEntity;
        this.icon = imageView;
        this.timeView = textView;
    }

    @Override
    public final void onClick(View view) {
        AlarmManageAdapter.onToggleClick(this.adapter, this.alarm, this.icon, this.timeView, view);
    }
}
