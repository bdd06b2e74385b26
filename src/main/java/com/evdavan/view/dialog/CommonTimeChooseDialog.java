/*
 * Shows a wheel-based time picker in an AlertDialog and converts between picker values and an
 * epoch-millisecond time stored through SPUtils. The constructor builds the whole view tree once,
 * fills the hour, minute and AM/PM wheels, and seeds both the wheels and the selection fields from
 * the subclass's loadInitialTime. Wheel listeners then overwrite those fields as the user scrolls.
 * The confirm button passes the fields to onTimeSelected, and both buttons forward a key event to
 * onKeyListener. The static helpers read and write the stored time, using HOUR_OF_DAY or HOUR with
 * AM_PM according to DateUtils.is24HourFormat.
 */
package com.evdavan.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.view.widget.LoopView;

import java.util.ArrayList;
import java.util.Calendar;

import util.DateUtils;
import util.Lg;
import util.SPUtils;

/**
 * Dialog for user to choose a time.
 * For input/output hour, it depend on the time format is 12-hour or 24-hour
 */
public abstract class CommonTimeChooseDialog {
    private static final String TAG = "CommonTimeChooseDialog";
    private final Activity activity;
    /**
     * Labels shown by the hour wheel; the hour listener parses the label at the selected index, so
     * the index and the hour value differ (see buildHourList).
     */
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;
    private LoopView amLoopView;
    private ArrayList<String> amPmList;
    private View contentView;
    public AlertDialog dialog;
    private View closeImage;
    private View positiveContainer;
    private View negativeContainer;
    private LoopView hourLoopView;
    private LoopView minuteLoopView;
    /**
     * Optional callback, set by callers, that receives BUTTON_POSITIVE or BUTTON_NEGATIVE as its
     * key code with a null event when a footer button is tapped; it may stay null.
     */
    public DialogInterface.OnKeyListener onKeyListener;
    //Current selected hour, minute and am/pm
    private int hour;
    private int minute;
    //0 stand for AM; 1 stand for PM
    private int am;

    /**
     * Must return at least three ints {hour, minute, am} in the form readHourMinuteAm produces; it
     * is called from the constructor, so it runs before any subclass field initializers or
     * constructor body.
     */
    protected abstract int[] loadInitialTime(Context context);

    /**
     * Receives the selection fields when confirm is tapped; minute is a multiple of five once the
     * minute wheel has reported a selection, otherwise it is the loaded value.
     */
    protected abstract void onTimeSelected(Context context, int hour, int minute, int am);

    /**
     * Hook run after show() has replaced the window content.
     */
    protected abstract void onDialogShown();

    public CommonTimeChooseDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    /**
     * Takes only the first two entries of the resource array, index 0 for AM and 1 for PM, so a
     * wheel index maps directly onto Calendar.AM_PM.
     */
    private ArrayList<String> buildAmPmList() {
        final ArrayList<String> result = new ArrayList<>();
        final String[] array = getContext().getResources().getStringArray(R.array.alarm_time_choose_am);
        result.add(array[0]);
        result.add(array[1]);
        return result;
    }

    /**
     * Orders labels so that index equals hour for 1 to totalHours-1, with the top hour moved to
     * index 0: in 12-hour mode the list is 12, 01, 02, ..., 11, and in 24-hour mode it is 24, 01,
     * ..., 23.
     */
    private ArrayList<String> buildHourList() {
        final ArrayList<String> result = new ArrayList<>();
        final int totalHours;
        if (DateUtils.is24HourFormat()){
            totalHours = 24;
        } else {
            totalHours = 12;
        }
        for (int i = 1; i <= totalHours; i++) {
            if (i < 10) {
                result.add("0" + i);
            } else {
                if (i == totalHours){
                    // Only the last hour reaches this branch; inserting at the front puts it where
                    // hour zero would sit.
                    result.add(0, "" + i);
                }else{
                    result.add("" + i);
                }
            }
        }
        return result;
    }

    /**
     * Builds twelve labels in five-minute steps, 00 through 55, so a minute m sits at index m / 5.
     */
    private ArrayList<String> buildMinuteList() {
        final ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < 59; i = i + 5) {
            // Pads to two characters with spaces, then turns them into zeros: 5 becomes " 5" and
            // then "05".
            String minute = String.format("%2s", i).replace(' ', '0');
            result.add(minute);
        }
        return result;
    }

    /**
     * Shared by the content root, the close icon and both buttons; a tap on the root matches no
     * branch and is only tracked. The listener itself never dismisses the dialog, leaving that to
     * whatever handles onKeyListener.
     */
    final private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == positiveContainer) {
                // Uses the fields as last set by the wheels or by initDialog; the wheels
                // themselves are not read here.
                onTimeSelected(getContext(), hour, minute, am);
                if (onKeyListener != null) {
                    onKeyListener.onKey(dialog, DialogInterface.BUTTON_POSITIVE, null);
                }
            } else if (view == negativeContainer || view == closeImage) {
                if (onKeyListener != null) {
                    onKeyListener.onKey(dialog, DialogInterface.BUTTON_NEGATIVE, null);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Parses the label instead of using the index, so index 0 yields 12 in 12-hour mode; a label
     * that fails to parse leaves hour unchanged.
     */
    private final LoopView.ItemSelectListener hourSelectListener = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            try {
                String s = hourList.get(index);
                int value = Integer.parseInt(s);
                hour = value;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private final LoopView.ItemSelectListener minuteSelectListener = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            try {
                String s = minuteList.get(index);
                int value = Integer.parseInt(s);
                minute = value;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private final LoopView.ItemSelectListener amSelectListener = new LoopView.ItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            am = index;
        }
    };

    /**
     * Inflates the layout, wires the listeners and fills every wheel before calling
     * loadInitialTime, then positions the wheels from the loaded values. The AlertDialog is
     * created non-cancelable, so the back key does not close it and only the button paths reach
     * onKeyListener.
     */
    protected void initDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.create();
        contentView = activity.getLayoutInflater().inflate(R.layout.common_time_choose_dialog, null);
        contentView.setOnClickListener(clickListener);
        closeImage = contentView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);
        positiveContainer = contentView.findViewById(R.id.positive_container);
        positiveContainer.setOnClickListener(clickListener);
        negativeContainer = contentView.findViewById(R.id.negative_container);
        negativeContainer.setOnClickListener(clickListener);
        hourLoopView = contentView.findViewById(R.id.hour_loop_view);
        hourLoopView.setCanLoop(true);
        hourLoopView.setLineSpacingMultiplier(2.5f);
        hourLoopView.setLoopListener(hourSelectListener);
        hourList = buildHourList();
        hourLoopView.setDataList(hourList);

        minuteLoopView = contentView.findViewById(R.id.min_loop_view);
        minuteLoopView.setCanLoop(true);
        minuteLoopView.setLineSpacingMultiplier(2.5f);
        minuteLoopView.setLoopListener(minuteSelectListener);
        minuteList = buildMinuteList();
        minuteLoopView.setDataList(minuteList);

        amLoopView = contentView.findViewById(R.id.am_loop_view);
        //设置不循环
        amLoopView.setCanLoop(false);
        amLoopView.setLineSpacingMultiplier(4f);
        amLoopView.setLoopListener(amSelectListener);
        amPmList = buildAmPmList();
        amLoopView.setDataList(amPmList);

        // Fields take the raw loaded values, so an unrounded minute such as 37 is reported as 37
        // unless the minute wheel reports a selection, while the wheel shows index 7, label 35.
        final int[] initialTime = loadInitialTime(getContext());
        hour = initialTime[0];
        minute = initialTime[1];
        am = initialTime[2];
        // Hour is used directly as an index; with the buildHourList layout, index h shows hour h
        // for 1 to totalHours-1 and index 0 shows the top hour.
        hourLoopView.setInitPosition(initialTime[0]);
        minuteLoopView.setInitPosition(initialTime[1] / 5);
        amLoopView.setInitPosition(initialTime[2]);
        // The AM/PM wheel is hidden in 24-hour mode, so am keeps its loaded value there.
        if (DateUtils.is24HourFormat()){
            amLoopView.setVisibility(View.GONE);
        }else{
            amLoopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismissing first makes repeated calls reshow one dialog instead of stacking. The content
     * view is set after show() because AlertDialog installs its own layout when first shown, which
     * would otherwise replace it.
     */
    public void show() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.show();
            final Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setContentView(contentView);
            onDialogShown();
        }
    }

    /**
     * Application context, so resources resolve without the activity's theme; it is used for
     * string arrays and handed to the abstract callbacks.
     */
    protected Context getContext(){
        return activity.getApplicationContext();
    }
    /**
     * Read time to get a int[]{hour,minute,am}
     * @param result result[0] hour, result[1] minute, result[2] am/pm
     */
    public static int[] readHourMinuteAm(Context context, String keyTime, int[] result) {
        // A stored value of -1 means no entry, and the caller's array is then returned untouched,
        // so its contents act as the default. Only the time of day is taken; the stored date is
        // ignored.
        long time = readTime(context, keyTime);
        Lg.i("RemindWorker","readHourMinuteAm, time = " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(time));
        if (time != -1) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            int hour;
            if (DateUtils.is24HourFormat()){
                hour = cal.get(Calendar.HOUR_OF_DAY);
            }else{
                // Calendar.HOUR runs 0 to 11, so both midnight and noon give 0 and are mapped to
                // 12 below: 00:30 yields {12, 30, 0} and 12:30 yields {12, 30, 1}.
                hour = cal.get(Calendar.HOUR);
            }
            if (!DateUtils.is24HourFormat()){
                if (hour == 0){
                    hour = 12;
                }
            }
            int minute = cal.get(Calendar.MINUTE);
            int am = cal.get(Calendar.AM_PM);
            result[0] = hour;
            result[1] = minute;
            result[2] = am;
        }
        return result;
    }

    /**
     * Builds hour:minute plus the AM/PM label in 12-hour mode, e.g. {9, 5, 1} gives 9:05 followed
     * by the PM entry. The hour is not zero-padded, and in 24-hour mode the text ends with a
     * space. If nothing is stored, result supplies the values.
     */
    public static String formatTime(Context context, String key, int[] result) {
        final int[] hourMinuteAm = readHourMinuteAm(context, key, result);
        final String content = String.valueOf(hourMinuteAm[0]) + ":" + String.format("%2s", hourMinuteAm[1]).replace(' ', '0');
        String amStr = "";
        final String[] array = context.getResources().getStringArray(R.array.alarm_time_choose_am);
        if (!DateUtils.is24HourFormat()){
            amStr = array[hourMinuteAm[2]];
        }
        return content + " " + amStr;
    }

    /**
     * Uses -1 as the missing-value marker that readHourMinuteAm checks for.
     */
    public static long readTime(Context context, String key) {
        return readTimeOrDefault(context, key, -1);
    }

    /**
     * Read time in millSec via SPUtils.
     *
     * @return if does not exist, will return defValue
     */
    public static long readTimeOrDefault(Context context, String key, long defValue) {
        final long result = SPUtils.getLong(key, defValue);
        DateUtils.DATE_FORMAT_YY_MM_DD_HH_MM.format(result);
        return result;
    }

    /**
     * Sets the time of day on a Calendar holding the current date, with seconds zeroed, and stores
     * its milliseconds; readHourMinuteAm later uses only the time of day.
     */
    public static void saveHourMinuteAm(Context context, String key, int hour, int minute, int am) {
        final Calendar cal = Calendar.getInstance();
        if (DateUtils.is24HourFormat()) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
        }else{
            //12-hour format
            if (hour == 12){
                // Maps the wheel's 12 to Calendar.HOUR 0, so (12, 0, 0) saves midnight and (12, 0,
                // 1) saves noon; other hours pass through unchanged.
                cal.set(Calendar.HOUR, 0);
            }else{
                cal.set(Calendar.HOUR, hour);
            }
            cal.set(Calendar.AM_PM, am);
        }
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        final long result = cal.getTimeInMillis();
        saveTime(context, key, result);
    }


    /**
     * Save time in millSecond.
     */
    public static void saveTime(Context context, String key, long value) {
        SPUtils.putLong(key, value);
        DateUtils.DATE_FORMAT_YY_MM_DD_HH_MM.format(value);
    }
}
