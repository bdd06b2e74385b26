/*
 * Binds AlarmEntity items to list rows and switches alarms on or off. convert fills in the enabled
 * state, repeat text and formatted time, then attaches an AlarmClickListener that routes the
 * toggle through onToggleClick into toggleAlarm. toggleAlarm flips the entity, updates the same
 * row views and computes the next trigger time when enabling. It then starts or refreshes the
 * alarm foreground service, on some paths opening the autorun guide and the open listener first.
 */
package com.evdavan.aio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ContextUtil;
import com.bumptech.glide.request.transition.constants.UwOr;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AutorunGuideActivity;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.alarm.AlarmWeekMask;

import java.util.ArrayList;
import java.util.List;

import util.FacebookEventUtils;
import util.SPUtils;

public class AlarmManageAdapter extends BaseQuickAdapter<AlarmEntity, BaseViewHolder> {

    /**
     * Day names indexed by weekday number minus one in formatRepeat, so there must be an entry for
     * every day number AlarmWeekMask.toWeekDays can return.
     */
    String[] weekNames;
    /**
     * Optional callback, told only when an alarm is switched on while a scheduled alarm already
     * exists; null means no one is told.
     */
    OnOpenListener openListener;

    public AlarmManageAdapter(List<AlarmEntity> data, String[] week_names) {
        super(R.layout.alarm_manage_item, data);
        weekNames = week_names;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmEntity item) {
        ImageView radio = helper.getView(R.id.activate_radio);
        radio.setSelected(item.isEnabled());
        helper.setText(R.id.repeat, formatRepeat(item.getWeekMask()));

        TextView timeText = helper.getView(R.id.time);
        timeText.setText(AlarmController.formatTime(item.getAlarmTime(), item.getTimeFormat()));

        if (item.isEnabled()){
            int i = ~5;
            timeText.setTextColor(Color.WHITE);
        } else {
            timeText.setTextColor(Color.parseColor(UwOr.KyMqTmlsmyeAUBV));
        }

        // A new listener is set on each bind so the captured item and views match the row's
        // current data when holders are reused.
        radio.setOnClickListener(new AlarmClickListener(this, item, radio, timeText));
    }

    private void toggleAlarm(AlarmEntity item, ImageView radio, TextView timeText, View v) {
        FacebookEventUtils.INSTANCE.sendEvent(getContext(), "payalarmon");
        item.setEnabled(!item.isEnabled());
        radio.setSelected(item.isEnabled());

        if (item.isEnabled()){
            timeText.setTextColor(Color.WHITE);
        } else {
            timeText.setTextColor(Color.parseColor("#80ffffff"));
        }

        // The next trigger time is computed only when enabling, and before the service start or
        // refresh calls below.
        if (item.isEnabled()) {
            item.setNextTriggerTime(AlarmController.nextTriggerTime(item.getAlarmTime(), item.getWeekMask()));
        }

        // With no scheduled alarm the service is only started, so the guide and the open listener
        // are skipped on this path.
        if (AlarmController.getScheduledAlarm() == null) {
            AlarmForegroundService.start(getContext());
        } else {
            if (item.isEnabled()) {
                // && binds tighter than ||, so API 28 and up qualifies on any device, while API
                // 26-27 qualifies only when the manufacturer string matches; the guide then opens
                // unless the saved never-show flag is true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                    if (!SPUtils.getBoolean("autorun_guide_never", false)) {
                        openAutorunGuide(getContext());
                    }
                }

                if (openListener != null){
                    openListener.open();
                }
            }
            AlarmForegroundService.refresh(getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void onToggleClick(AlarmManageAdapter adapter, AlarmEntity item, ImageView radio, TextView timeText, View v) {
        adapter.toggleAlarm(item, radio, timeText, v);
    }

    public void setOpenListener(OnOpenListener l){
        openListener = l;
    }

    public interface OnOpenListener{
        void open();
    }

    /**
     * Masks 0, 0x1f and 0x7f get fixed strings. Any other mask lists its days, each with a leading
     * space: days [2, 4] give " " + weekNames[1] + " " + weekNames[3], so the result starts with a
     * space.
     */
    private String formatRepeat(int weekMask) {
        if (weekMask == 0) {
            return getContext().getString(R.string.alarm_setting_repeat_never);
        }
        if (weekMask == 0x1f) {
            return getContext().getString(R.string.alarm_setting_repeat_weekdays);
        }
        if (weekMask == 0x7f) {
            return getContext().getString(R.string.alarm_setting_repeat_everyday);
        }
        String repeat = "";
        final ArrayList<Integer> weekDays = AlarmWeekMask.toWeekDays(weekMask);
        for (int i = 0; i < weekDays.size(); i++) {
            final Integer day = weekDays.get(i);
            repeat = repeat.concat(" " + weekNames[day - 1]);
        }
        return repeat;
    }

    /**
     * One matched manufacturer gets no guide, another passes extra_manufacturer 2, and every other
     * device passes 0.
     */
    public static void openAutorunGuide(Context context){
        String m = Build.MANUFACTURER;
        if (m.toLowerCase().contains("samsung")){
            return;
        }
        if (m.toLowerCase().contains("huawei")){
            Bundle b = new Bundle();
            b.putInt("extra_manufacturer", 2);
            ContextUtil.startActivityWithBundle(context, AutorunGuideActivity.class, b);
            return;
        }
        Bundle b = new Bundle();
        b.putInt("extra_manufacturer", 0);
        ContextUtil.startActivityWithBundle(context, AutorunGuideActivity.class, b);
    }
}
