/*
 * Applies the result of a clock-in sync to an already bound challenge screen. A result other than
 * -1 is treated as the grid position of the synced day: that cell is marked completed with the
 * record's times and redrawn, a placeholder clock-in is added, completion is recalculated against
 * the target, and the button and progress are refreshed. A result of -1 shows a load-failure
 * toast.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.ClockInRecordEntity;

import java.util.Date;

import util.DateUtils;
import util.android.widget.ToastUtils;

class SyncResultObserver implements Observer<Integer> {
	final ChallengeActivity activity;
	final ClockInRecordEntity entity;

	SyncResultObserver(final ChallengeActivity activity, final ClockInRecordEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onChanged(Integer integer) {
		if (integer != -1) {
			if (ChallengeActivity.getAdapter(activity) != null) {
				ChallengeActivity.getAdapter(activity).getData().get(integer).setCompleted(true);
				ChallengeActivity.getAdapter(activity).getData().get(integer).setStartTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(entity.getStartTime())));
				ChallengeActivity.getAdapter(activity).getData().get(integer).setEndTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(entity.getEndTime())));
				ChallengeActivity.getAdapter(activity).notifyItemChanged(integer);

				// The new ClockIn is empty and only raises the count that completion and progress
				// use.
				activity.clockInRecord.getClockIns().add(new ClockInRecord.ClockIn());
				activity.clockInRecord.setCompleted(activity.clockInRecord.getClockIns().size() >= activity.clockInRecord.getTarget());
				ChallengeActivity.forwardProgressUpdate(activity, activity.clockInRecord);
			}
		} else {
			ToastUtils.showText(activity, activity.getString(R.string.records_load_failed));
		}
	}
}
