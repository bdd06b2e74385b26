/*
 * Formats durations, given in milliseconds or seconds, into short text such as "5min", "1h 2m" or
 * "01:05", and posts notifications. The formatters are separate pure functions. buildXhYmin chains
 * formatDurationXhYmin with the StringUtil span builders so that the unit letters are resized and
 * colored. doNotify fetches the system NotificationManager and then reports each posted
 * notification to the analytics push helper.
 */
package util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class Util {

	public static final int SEC_INDEX = 0;
	public static final int MIN_INDEX = 1;
	public static final int HOUR_INDEX = 2;

	/**
	 * Size is in dp and is scaled by screen density, so 14 at density 3.0 gives 42 px. The unit
	 * letters ("min", or "h" and "m") are the pieces that get resized and colored.
	 */
	public static SpannableStringBuilder buildXhYmin(Context context, long durationMs, int color, int size) {
		int pixel = (int) (size * DensityUtils.getDensity(context));
		String timeStr = formatDurationXhYmin(durationMs);
		// Removing every digit leaves only the unit letters, split on the space that
		// formatDurationXhYmin puts between parts. For example, "2h 5m" becomes "h m" and then
		// ["h","m"], and "45min" becomes ["min"].
		String[] units = timeStr.replaceAll("\\d", "").split(" ");
		SpannableStringBuilder span = StringUtil.buildSizeSpan(timeStr, pixel, units);
		return StringUtil.buildColorSpan(span, color, units);
	}

	public static void doNotify(Context context, int id, Notification notification) {
		try {
			NotificationManager manager = getNotificationManager(context);
			manager.notify(id, notification);
			// Tracking runs only after notify returns. Any failure in either call is caught and
			// printed, so callers never see an exception.
			PushAutoTrackHelper.onNotify(manager, id, notification);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seconds are truncated by integer division. For example, 125000 ms gives 125 s and "2min5s".
	 * At an hour or more the seconds are dropped: 3725000 ms gives "1h2min".
	 */
	public static String formatDuration(long dt) {
		long sec = dt / 1000;
		if (sec < 60) {
			return String.format("%ss", sec);
		} else if (sec < 3600) {

			long mm = sec / 60;
			long ss = sec % 60;
			if (ss == 0) {
				return String.format("%smin", mm);
			}
			return String.format("%smin%ss", mm, ss);

		} else {
			return String.format("%sh%smin", sec / 3600, sec % 3600 / 60);
		}
	}

	/**
	 * Hours are not zero-padded. For example, 3725 gives "1:02:05" and 65 gives "01:05".
	 */
	public static String formatDurationColon(int sec) {
		if (sec < 60) {
			return String.format("00:%02d", sec);
		} else if (sec < 3600) {
			return String.format("%02d:%02d", sec / 60, sec % 60);
		} else {
			return String.format("%d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
		}
	}

	public static String formatDurationColon(long dt) {
		long sec = dt / 1000;
		if (sec < 60) {
			return String.format("00:%02d", sec);
		} else if (sec < 3600) {
			return String.format("%02d:%02d", sec / 60, sec % 60);
		} else {
			return String.format("%d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
		}
	}

	/**
	 * There is no hour branch, so minutes keep growing: 3725000 ms gives "62m5s".
	 */
	public static String formatDurationMs(long dt) {
		long sec = dt / 1000;
		if (sec < 60) {
			return String.format("%ss", sec);
		}
		long mm = sec / 60;
		long ss = sec % 60;
		if (ss == 0) {
			return String.format("%sm", mm);
		}
		return String.format("%sm%ss", mm, ss);
	}

	/**
	 * Unit letters are set to 16 dp, where true means the size is in density-independent pixels.
	 * In "45min" the span covers "min" through the end. In "1h2m" it covers the single "h" and the
	 * first "m".
	 */
	public static SpannableString formatDurationNoXhYMinRecord(long dt) {

		String timeStr = formatDurationNoXhYmin(dt);
		SpannableString span = new SpannableString(timeStr);
		if (timeStr.contains("min")) {
			int index = timeStr.indexOf("min");
			if (index != -1)
				span.setSpan(new AbsoluteSizeSpan(16, true), index, timeStr.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			int index = timeStr.indexOf("h");
			if (index != -1)
				span.setSpan(new AbsoluteSizeSpan(16, true), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			index = timeStr.indexOf("m");
			if (index != -1)
				span.setSpan(new AbsoluteSizeSpan(16, true), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * Below an hour, partial minutes are truncated. For example, 59999 ms gives "0min".
	 */
	public static String formatDurationNoXhYmin(long dt) {
		long sec = dt / 1000;
		if (sec < 3600) {
			return String.format("%smin", sec / 60);
		} else {
			long mm = sec / 3600;
			long smm = sec % 3600 / 60;
			if (smm == 0) {
				return String.format("%sh", mm);
			}
			return String.format("%sh%sm", mm, smm);
		}
	}

	public static String formatDurationXhYmin(long dt) {
		long sec = dt / 1000;
		if (sec < 3600) {
			return String.format("%smin", sec / 60);
		} else {
			long mm = sec / 3600;
			long smm = sec % 3600 / 60;
			if (smm == 0) {
				return String.format("%sh", mm);
			}
			// The space between the hour and minute parts is the separator that buildXhYmin splits
			// on.
			return String.format("%sh %sm", mm, smm);
		}
	}

	/**
	 * Each field is padded to two digits before being put into the localized pattern. If anything
	 * fails, it returns "" rather than throwing.
	 */
	public static String formatDurationXminYs2(Context context, int sec) {
		try {
			if (sec < 60) {
				return String.format(context.getResources().getString(R.string.time_min_s), "00",
						sec < 10 ? "0" + sec : String.valueOf(sec));
			} else {
				return String.format(context.getResources().getString(R.string.time_min_s),
						sec / 60 < 10 ? "0" + sec / 60 : String.valueOf(sec / 60),
						sec % 60 < 10 ? "0" + sec % 60 : String.valueOf(sec % 60));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String formatRecordDuration(long dt) {
		long sec = dt / 1000;
		return String.format("%ss", sec);
	}

	private static NotificationManager getNotificationManager(Context context) {

		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	}
}
