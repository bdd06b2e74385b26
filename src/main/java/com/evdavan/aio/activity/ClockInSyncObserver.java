/*
 * Applies a clock-in sync result to the open Challenge5Activity. The observed Integer is -1 on
 * failure, which shows a toast, or else a grid position. That day is marked completed with the
 * record's times, and then the edges, clock-in count, completed flag and status views are
 * refreshed.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.ClockInRecordEntity;

import java.util.Date;

import util.DateUtils;
import util.android.widget.ToastUtils;

class ClockInSyncObserver implements Observer<Integer> {
  final Challenge5Activity activity;
  final ClockInRecordEntity record;

  ClockInSyncObserver(
      final Challenge5Activity activity,  final ClockInRecordEntity record) {
    this.activity = activity;
    this.record = record;
  }

  @Override
  public void onChanged(Integer integer) {
      if (integer != -1) {
          // The adapter is null until the first successful load, and in that case the update is
          // skipped.
          if (this.activity.getCalendarAdapter() != null) {
            this.activity.getCalendarAdapter().getData().get(integer).setCompleted(true);
            this.activity.getCalendarAdapter().getData().get(integer).setStartTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(this.record.getStartTime())));
            this.activity.getCalendarAdapter().getData().get(integer).setEndTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(this.record.getEndTime())));
              this.activity.markRowEdges(this.activity.getCalendarAdapter().getData());
              // An empty ClockIn is appended only to raise the count that updateStatusViews and
              // the completed check read. For example, 27 entries with a target of 28 become 28,
              // and completed turns true.
              this.activity.clockInRecord.getClockIns().add(new ClockInRecord.ClockIn());
              this.activity.clockInRecord.setCompleted(this.activity.clockInRecord.getClockIns().size() >= this.activity.clockInRecord.getTarget());
              this.activity.updateStatusViews(this.activity.clockInRecord);
              this.activity.getCalendarAdapter().notifyDataSetChanged();
          }
      } else {
       ToastUtils.showText(this.activity, this.activity.getString(R.string.records_load_failed));
      }
  }
}
