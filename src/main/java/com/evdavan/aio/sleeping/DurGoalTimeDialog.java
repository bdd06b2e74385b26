/*
 * Shows a non-cancelable dialog with wheel pickers for a sleep-duration goal in hours and minutes,
 * and stores the goal through SPUtils as milliseconds. init builds the dialog and the wheels, then
 * loads the saved value to preset the selection. The wheel listeners keep mSelectedHourValue,
 * mSelectedMinValue and mSelectedAmValue current, and the positive button writes hour and minute
 * under KEY_DURATION_GOAL. The static readTime and writeTime let other code read or store the goal
 * without the dialog, falling back to DEFAULT_GOAL_MILLS when nothing is saved. Positive, negative
 * and close clicks are forwarded to mOnKeyListener, and mOnClick itself never dismisses the
 * dialog.
 */
package com.evdavan.aio.sleeping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.type.Sj.vKYBXNYETZX;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.view.widget.LoopView;

import java.util.ArrayList;
import java.util.Arrays;

import util.DateUtils;
import util.Lg;
import util.SPUtils;

public class DurGoalTimeDialog {
    public static final String KEY_DURATION_GOAL = "duration_goal";
    /**
     * 8 * 3600000 = 28800000 ms, eight hours; readTime returns this when the key has no stored
     * value.
     */
    public static final int DEFAULT_GOAL_MILLS = 8 * 3600000;
    private static final String TAG = "DurGoalTimeDialog";

    /**
     * Shared by the root view, the close image and both button containers; a click on the root
     * view matches no branch and is only tracked.
     */
    private final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mPositiveContainer) {
                // The selection is saved before the listener is notified, so a listener that reads
                // the goal sees the new value.
                onWriteTime(getContext(), mSelectedHourValue, mSelectedMinValue, mSelectedAmValue);
                if (mOnKeyListener != null) {
                    mOnKeyListener.onKey(mDialog, DialogInterface.BUTTON_POSITIVE, null);
                }
            } else if (view == mNegativeContainer || view == mCloseImage) {
                if (mOnKeyListener != null) {
                    mOnKeyListener.onKey(mDialog, DialogInterface.BUTTON_NEGATIVE, null);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private View mCloseImage;
    private View mPositiveContainer;
    private View mNegativeContainer;

    private LoopView mHourView;
    private ArrayList<String> mHourModels;
    private int mSelectedHourValue;
    /**
     * The hour wheel spans mHourMinDigit to mHourMaxDigit in steps of mHourStep, 1 to 11 by
     * default. These fields are read only when init builds the lists, and the constructor already
     * calls init, so later changes do not reach the wheels unless init runs again.
     */
    public int mHourMinDigit = 1;
    public int mHourMaxDigit = 11;
    public int mHourStep = 1;

    private LoopView mMinView;
    private ArrayList<String> mMinModels;
    private int mSelectedMinValue;
    public int mMinuteMinDigit = 0;
    /**
     * With the defaults the minute wheel offers 0, 10, 20, 30, 40 and 50, six entries.
     */
    public int mMinuteMaxDigit = 50;
    public int mMinuteStep = 10;

    private LoopView mAmView;
    private ArrayList<String> mAmModels;
    private int mSelectedAmValue;

    private final LoopView.ItemSelectListener mOnHourLoop = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            try {
                // Model strings are zero-padded numbers such as "07", which parse to 7; a
                // non-numeric entry leaves the previous value in place.
                mSelectedHourValue = Integer.parseInt(mHourModels.get(index));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private final LoopView.ItemSelectListener mOnMinuteLoop = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            try {
                mSelectedMinValue = Integer.parseInt(mMinModels.get(index));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private final LoopView.ItemSelectListener mOnAmLoop = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            // An index of 0 or 1 into the two am/pm entries; it is passed to onWriteTime, which
            // does not use it.
            mSelectedAmValue = index;
        }
    };

    private View mRootView;
    public AlertDialog mDialog;
    public DialogInterface.OnKeyListener mOnKeyListener;
    private final Activity mActivity;

    public DurGoalTimeDialog(Activity act) {
        mActivity = act;
        init();
    }

    protected Context getContext() {
        return mActivity.getApplicationContext();
    }

    private ArrayList<String> getHourModels() {
        ArrayList<String> res = new ArrayList<>();
        // Single-digit values get a leading zero, so the range 1 to 11 gives "01" to "09", then
        // "10" and "11".
        for (int i = mHourMinDigit; i <= mHourMaxDigit; i += mHourStep) {
            if (i < 10) {
                res.add("0" + i);
            } else {
                res.add(i + "");
            }
        }

        return res;
    }

    private ArrayList<String> getAmModels() {
        ArrayList<String> res = new ArrayList<>();
        // The resource array needs at least two entries; only the first two are used.
        String[] ampRes = getContext().getResources().getStringArray(R.array.alarm_time_choose_am);
        res.add(ampRes[0]);
        res.add(ampRes[1]);

        return res;
    }

    private ArrayList<String> getMinModels() {
        ArrayList<String> res = new ArrayList<>();
        for (int i = mMinuteMinDigit; i <= mMinuteMaxDigit; i += mMinuteStep) {
            // "%2s" right-aligns the number to width two, and the spaces become zeros, so 0 gives
            // "00" and 50 stays "50".
            String minModel = String.format("%2s", i).replace(' ', '0');
            res.add(minModel);
        }

        return res;
    }

    /**
     * The fallback is 7 hours, 0 minutes and index 0. readHourMinuteAm writes into this array, so
     * it also holds the last value read.
     */
    private final int[] mDefaultHourMinuteAmpm = {7, 0, 0};

    protected int[] onReadHourMinuteAm(Context context) {
        // Reads with the key vKYBXNYETZX.qmkf and fills mDefaultHourMinuteAmpm in place.
        return readHourMinuteAm(context, vKYBXNYETZX.qmkf, mDefaultHourMinuteAmpm);
    }

    public static int[] readHourMinuteAm(Context context) {
        return readHourMinuteAm(context, KEY_DURATION_GOAL, new int[]{7, 0, 0});
    }

    /**
     * Splits a millisecond duration into hours and minutes: 27000000 ms gives 27000000 / 3600000 =
     * 7 hours and the remaining 1800000 / 60000 = 30 minutes. The given array is filled and
     * returned. Only a stored -1 leaves it unchanged, because a missing key yields the eight-hour
     * default. Hours above 23 are not wrapped.
     */
    public static int[] readHourMinuteAm(Context context, String key, int[] res) {
        long t = readTime(context, key);
		Lg.i(TAG, "readHourMinuteAm, time = " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(t));
        if (t != -1) {
            res[0] = (int) (t / 3600000);
            res[1] = (int) ((t % 3600000) / 60000);
            res[2] = 0;
        }
		Lg.i(TAG, "readHourMinuteAm, res = " + Arrays.toString(res));

        return res;
    }

    protected void onWriteTime(Context context, int hour, int minute, int ampm) {
        writeTime(context, KEY_DURATION_GOAL, hour, minute);
    }

    public static long readTime(Context context) {
        return readTime(context, KEY_DURATION_GOAL);
    }

    public static long readTime(Context context, String key) {
        return readTime(context, key, DEFAULT_GOAL_MILLS);
    }

    public static long readTime(Context context, String key, long def) {
        return SPUtils.getLong(key, def);
    }

    public static void writeTime(Context context, String key, int hour, int minute) {
        // Long arithmetic avoids int overflow; 7 hours 30 minutes stores 25200000 + 1800000 =
        // 27000000 ms.
        writeTime(context, key, hour * 3600000L + minute * 60000L);
    }

    public static void writeTime(Context context, String key, long time) {
        SPUtils.putLong(key, time);
    }

    protected void init() {
        Lg.i(TAG, "init");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        // Back-button and outside-touch dismissal are disabled, so closing goes through the button
        // handlers and mOnKeyListener.
        alertDialog.setCancelable(false);
        mDialog = alertDialog.create();

        mRootView = mActivity.getLayoutInflater().inflate(R.layout.sleeping_fragment_dur_goal_time_choose_dialog, null);
        mRootView.setOnClickListener(mOnClick);
        mCloseImage = mRootView.findViewById(R.id.close_image);
        mCloseImage.setOnClickListener(mOnClick);
        mPositiveContainer = mRootView.findViewById(R.id.positive_container);
        mPositiveContainer.setOnClickListener(mOnClick);
        mNegativeContainer = mRootView.findViewById(R.id.negative_container);
        mNegativeContainer.setOnClickListener(mOnClick);

        mHourView = mRootView.findViewById(R.id.hour_loop_view);
        mHourView.setCanLoop(true);
        mHourView.setLineSpacingMultiplier(2.5f);
        mHourView.setLoopListener(mOnHourLoop);
        mHourModels = getHourModels();
        mHourView.setDataList(mHourModels);

        mMinView = mRootView.findViewById(R.id.min_loop_view);
        mMinView.setCanLoop(true);
        mMinView.setLineSpacingMultiplier(2.5f);
        mMinView.setLoopListener(mOnMinuteLoop);
        mMinModels = getMinModels();
        mMinView.setDataList(mMinModels);

        mAmView = mRootView.findViewById(R.id.am_loop_view);
        mAmView.setCanLoop(false);
        mAmView.setLineSpacingMultiplier(4f);
        mAmView.setLoopListener(mOnAmLoop);
        mAmModels = getAmModels();
        mAmView.setDataList(mAmModels);

        // Presets the selection from storage, so pressing positive without scrolling saves the
        // stored value again.
        int[] save = onReadHourMinuteAm(getContext());
        mSelectedHourValue = save[0];
        mSelectedMinValue = save[1];
        mSelectedAmValue = save[2];

        // The hour list starts at 1, so hour h sits at index h - 1, and minutes step by 10, so
        // minute m sits at m / 10. For example, 7 h 30 min selects indexes 6 and 3. This mapping
        // matches only the default range and step fields.
        mHourView.setInitPosition(save[0] - 1);
        mMinView.setInitPosition(save[1] / 10);
        mAmView.setInitPosition(save[2]);
        // Hidden, so mSelectedAmValue keeps the value read from storage, which readHourMinuteAm
        // only ever sets to 0.
        mAmView.setVisibility(View.GONE);
    }

    public void show() {
		Lg.i(TAG, "show, mDialog = " + mDialog);
        if (mDialog != null) {
            // Content and background are applied to the window after show(), so mRootView replaces
            // the AlertDialog's own layout.
            mDialog.dismiss();
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            mDialog.getWindow().setContentView(mRootView);
            onDialogShow();
        }
    }

    /**
     * Hook for subclasses, called after the content view is set; it does nothing here.
     */
    protected void onDialogShow() {

    }

}
