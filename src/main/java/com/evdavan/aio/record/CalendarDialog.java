/*
 * Shows a full-width dialog at the bottom of the screen with a month calendar limited to the span
 * of the given timestamps. It marks days from a date map loaded through CalendarDialogViewModel,
 * and loads a day's digests when a marked day is tapped. The class is its own LifecycleOwner and
 * ViewModelStoreOwner: the registry is CREATED in the constructor, STARTED once listeners are
 * bound, RESUMED in showDialog and DESTROYED on dismissal, which also clears the view model store.
 * The date map reaches applySchemes through CalendarSchemeObserver, and a day's digests reach
 * showRecords through CalendarRecordsObserver.
 */
package com.evdavan.aio.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.haibin.calendarview.CalendarView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.viewmodel.CalendarDialogViewModel;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import util.FirebaseUtil;
import util.android.widget.ToastUtils;

public class CalendarDialog implements CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, View.OnClickListener, ViewModelStoreOwner, LifecycleOwner {

    public Activity activity;

    TextView monthText;
    CalendarView calendarView;
    ImageView arrowLeft;
    ImageView arrowRight;
    private AlertDialog dialog;

    /**
     * Timestamps in milliseconds. The first element sets the day passed first to setRange and the
     * last element sets the day passed second; the whole list also goes to loadDateMap.
     */
    List<Long> dates;

    private View rootView;
    private String[] monthNames;

    /**
     * Year, 1-based month and day of the last element of dates; showing this month darkens the
     * right arrow. Set only by applySchemes, so they stay zero until the date map arrives.
     */
    int startYear;
    int startMonth;
    int startDay;
    /**
     * Year, 1-based month and day of the first element of dates; showing this month darkens the
     * left arrow.
     */
    int endYear;
    int endMonth;
    int endDay;

    /**
     * While true, a tap on a day only shows a toast; showRecords sets it back to false.
     */
    private boolean loading = false;
    CalendarDialogViewModel viewModel;

    public CalendarDialog(Activity activity, List<Long> dates) {
        this.activity = activity;
        this.dates = dates;
        // The registry and store must be assigned before ViewModelProvider(this) runs, because the
        // provider reads getViewModelStore. initViews must also run before bindListeners, which
        // attaches listeners to calendarView.
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.viewModelStore = new ViewModelStore();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        viewModel = new ViewModelProvider(this)
                .get(CalendarDialogViewModel.class);
        initViews();
        bindListeners();
    }

    private LifecycleRegistry lifecycleRegistry;
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    ViewModelStore viewModelStore;
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * Does nothing when the dialog is already hidden, so calling it twice is harmless.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * initViews gives this listener only to the close view and the two arrow containers, so the
     * last branch is the right arrow. The analytics tracker records every click after the branch
     * has run.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismissDialog();
            FirebaseUtil.sendEvent(activity.getApplicationContext(), "Calendar_btnClose");
        } else if (v.getId() == R.id.calendar_arrow_left) {
            calendarView.scrollToPre(true);
        } else {
            calendarView.scrollToNext(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void bindListeners() {
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);

        // LiveData delivers only to observers whose owner is at least STARTED, so the state is
        // raised before observe. The date map can therefore arrive and run applySchemes before
        // showDialog is called.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

        viewModel.loadDateMap(dates, activity).observe(this,
                new CalendarSchemeObserver(this));
    }

    /**
     * The layout is inflated with no parent and becomes the dialog's content only in showDialog.
     * The month name array is indexed by month minus one, so it needs at least twelve entries.
     */
    protected void initViews() {
        monthNames = activity.getApplication().getResources().getStringArray(R.array.month_string_array);
        rootView = activity.getLayoutInflater().inflate(R.layout.record_fragment_calendar, null);
        monthText = rootView.findViewById(R.id.tv_date);
        arrowLeft = rootView.findViewById(R.id.iv_calendar_arrow_left);
        arrowRight = rootView.findViewById(R.id.iv_calendar_arrow_right);
        calendarView = rootView.findViewById(R.id.calendarView);
        rootView.findViewById(R.id.tv_close).setOnClickListener(this);
        rootView.findViewById(R.id.calendar_arrow_left).setOnClickListener(this);
        rootView.findViewById(R.id.calendar_arrow_right).setOnClickListener(this);

        dialog = new AlertDialog.Builder(activity).create();
    }

    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            // The dismiss listener is set on each show, so any way of closing the dialog moves the
            // lifecycle to DESTROYED and clears the store.
            dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
            dialog.show();
            // Content and window attributes are applied after show(), because AlertDialog installs
            // its own layout on first show and setting rootView afterwards replaces it. The result
            // is a transparent, undimmed, full-width panel at the bottom with no decor padding.
            final Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(rootView);
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams attributes1 = window.getAttributes();
            attributes1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes1.dimAmount = 0.0f;
            window.setAttributes(attributes1);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs even when the dialog was already showing.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * Static entry used by CalendarRecordsObserver; it hands the day and the raw list to
     * showRecords.
     */
    public static void onRecordsLoaded(CalendarDialog calendarDialog, Calendar calendar, List list) {
        calendarDialog.showRecords(calendar, list);
    }

    /**
     * Static entry used by CalendarSchemeObserver; it hands the raw map to applySchemes.
     */
    public static void onSchemesLoaded(CalendarDialog calendarDialog, Map map) {
        calendarDialog.applySchemes(map);
    }

    private void reportRecords(boolean isSingle, long id, long timeInMillis) {
        dismissDialog();
    }

    /**
     * Example: if the first element falls on 5 March and the last on 20 June of the same year, the
     * range is set from 5 March to 20 June. The view then scrolls to 20 June and the title shows
     * June's name and the year. With an empty list both ends are the current day. The scheme map
     * is applied only after the range is set.
     */
    private void applySchemes(Map map) {
        final Calendar instance = Calendar.getInstance();
        if (!dates.isEmpty()) {
            instance.setTimeInMillis(dates.get(0));
        }
        // MONTH is zero-based, so +1 gives 1 to 12 (March: 2 becomes 3).
        endYear = instance.get(Calendar.YEAR);
        endMonth = instance.get(Calendar.MONTH) + 1;
        endDay = instance.get(Calendar.DAY_OF_MONTH);
        if (!dates.isEmpty()) {
            instance.setTimeInMillis(dates.get(dates.size() - 1));
        }
        startYear = instance.get(Calendar.YEAR);
        startMonth = instance.get(Calendar.MONTH) + 1;
        startDay = instance.get(Calendar.DAY_OF_MONTH);
        calendarView.setRange(endYear, endMonth, endDay, startYear, startMonth, startDay);
        calendarView.scrollToCalendar(startYear, startMonth, startDay);
        monthText.setText(String.format("%s %d", monthNames[startMonth - 1], startYear));
        calendarView.setSchemeDate(map);
    }

    /**
     * A null or empty list gives a toast and a failure event. Otherwise the first digest's
     * section_id and the day's time go to reportRecords, which closes the dialog; single is true
     * only for exactly one digest. loading is cleared on both paths.
     */
    private void showRecords(Calendar calendar, List<Digest> list) {
        boolean single = false;
        if (list == null || list.isEmpty()) {
            ToastUtils.showToastRes(activity.getApplicationContext(), R.string.records_load_failed, 0);
            FirebaseUtil.sendEvent(activity, "Calendar_report_fail");
        } else {
            if (list.size() == 1) {
                single = true;
            }
            reportRecords(single, list.get(0).section_id, calendar.getTimeInMillis());
            FirebaseUtil.sendEvent(activity, "Calendar_report_none");
        }
        loading = false;
    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * Reaching DESTROYED detaches the LiveData observers bound to this owner, and clear() calls
     * onCleared on the stored view model.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        this.viewModelStore.clear();
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Selections with isClick false are ignored, as are days outside the shown month and days
        // without a scheme.
        if (loading) {
            ToastUtils.showToastRes(activity.getApplicationContext(), R.string.records_loading, 0);
            return;
        }
        if (isClick && calendar.isCurrentMonth()) {
            if (calendar.hasScheme()) {
                // The library's month is 1-based while MONTH here is 0-based, hence the minus one.
                // The time is fixed at 07:00:00.000 local, so a tap on the 14th always asks for
                // 07:00 on the 14th whatever the current clock reads. Each tap observes the
                // returned LiveData with a new observer holding this instance.
                final Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, calendar.getYear());
                instance.set(Calendar.MONTH, calendar.getMonth() - 1);
                instance.set(Calendar.DAY_OF_MONTH, calendar.getDay());
                instance.set(Calendar.HOUR_OF_DAY, 7);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                viewModel.getDigests(activity, instance.getTimeInMillis()).observe(this,
                        new CalendarRecordsObserver(this, instance));
                FirebaseUtil.sendEvent(activity.getApplicationContext(), "Calendar_date_Click");
            }
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month arrives 1-based; for example, month 6 shows monthNames[5]. The two checks are
        // independent, so when the range covers one month both arrows are dark.
        monthText.setText(String.format("%s %d", monthNames[month - 1], year));
        if (year == startYear && month == startMonth) {
            arrowRight.setImageResource(R.drawable.ic_calendar_arrow_right_dark);
        } else {
            arrowRight.setImageResource(R.drawable.ic_calendar_arrow_right_light);
        }
        if (year == endYear && month == endMonth) {
            arrowLeft.setImageResource(R.drawable.ic_calendar_arrow_left_dark);
        } else {
            arrowLeft.setImageResource(R.drawable.ic_calendar_arrow_left_light);
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }
}
