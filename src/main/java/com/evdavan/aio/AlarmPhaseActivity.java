/*
 * Lets the user choose how many minutes before the alarm the wake-up window opens. The chosen list
 * position is saved in the default SharedPreferences, and static helpers let other screens read it
 * back as minutes, milliseconds or a formatted time range. onCreate builds one PhaseItem per label
 * from the alarm_phase_arr string array, marks the stored position as selected, and shows a tip
 * built from the next alarm time. A row click resets every item's selected flag, saves the new
 * position, refreshes the tip, logs an analytics event and stops the sound service and alarm
 * player. The saved value is the position, not the minutes, and minutesForPhase converts between
 * them both when reading and when logging.
 */
package com.evdavan.aio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.control.alarm.AlarmHelper;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.control.play.SoundPlayerService;

import java.util.ArrayList;
import java.util.List;

import util.TextHelper;
import util.android.support.v7.app.CommonRecyclerActivity;
import util.android.support.v7.widget.RecyclerViewItemDecoration;
import util.stats.analytics.event.EventHelper;

/**
 * 设置闹钟提前叫醒时间：可选 0、10、15、20、30、45 分钟，默认 0 分钟。
 * 0 分钟表示不提前叫醒。
 */
public class AlarmPhaseActivity extends CommonRecyclerActivity {

    private static final String TAG = "AlarmPhaseActivity";

    /**
     * One list row: its display label and whether it is the chosen phase. selected starts false
     * and is set only in onCreate and in the click handler.
     */
    private class PhaseItem extends Item {

        String label;
        boolean selected;

        PhaseItem(@NonNull String label) {
            this.label = label;
        }
    }

    /**
     * Looks up the row's label and check-mark views once per holder, so binding does not search
     * the view tree again.
     */
    private class PhaseHolder extends ViewHolder {

        public TextView nameText;
        public ImageView checkImage;

        public PhaseHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.name_text);
            checkImage = (ImageView) view.findViewById(R.id.check_image);
        }
    }

    /**
     * Preference key for the selected list position, read with a default of 0; minutesForPhase
     * turns it into minutes.
     */
    public static final String KEY_ALARM_PHASE = "key_int_alarm_phase";

    /**
     * Filled from resources on the first call and then kept for the life of the process; later
     * calls return the cached array whatever context they are given.
     */
    public static String[] phases = null;

    @NonNull
    public static String[] getPhases(Context context) {
        if (phases == null) {
            phases = context.getResources().getStringArray(R.array.alarm_phase_arr);
        }
        return phases;
    }

    /**
     * 提前叫醒的毫秒数
     *
     * 如果是0，提前叫醒无效
     */
    public static long getPhaseMillis(Context context) {
        // Converts position to minutes to milliseconds, in long arithmetic. For example, stored
        // position 2 gives 15 * 60 * 1000 = 900000. Position 0 gives 0, which updateTips treats as
        // no early wake.
        return minutesForPhase(getPhaseIndex(context)) * 60 * 1000;
    }

    public static int getPhaseIndex(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_ALARM_PHASE, 0);
    }

    public static String getPhaseText(Context context) {
        // Formats the next alarm time from AlarmHelper; when phase is non-zero it prefixes the
        // time phase milliseconds earlier, joined by " - ". For example, an alarm at 7:00 with
        // position 4 (30 minutes) yields the 6:30 time, then " - ", then the 7:00 time.
        // App.use24Hour picks the 24-hour or 12-hour formatter.
        long time = AlarmHelper.nextAlarmTime(context);
        long phase = getPhaseMillis(context);

        String t = "";
        if (App.use24Hour) {
            if (phase == 0) {
                t = SleepFragment.TIME_FORMAT_24H.format(time);
            } else {
                t = SleepFragment.TIME_FORMAT_24H.format(time);
                String t2 = SleepFragment.TIME_FORMAT_24H.format(time - phase);
                t = t2 + " - " + t;
            }
        } else {
            if (phase == 0) {
                t = SleepFragment.TIME_FORMAT_12H.format(time);
            } else {
                t = SleepFragment.TIME_FORMAT_12H.format(time);
                String t2 = SleepFragment.TIME_FORMAT_12H.format(time - phase);
                t = t2 + " - " + t;
            }
        }

        return t;
    }

    @NonNull
    public static String formatPhaseRange(Context context, long time) {
        // Same range formatting as getPhaseText, but around a time supplied by the caller instead
        // of the next alarm.
        long phase = getPhaseMillis(context);

        String t = "";
        if (App.use24Hour) {
            if (phase == 0) {
                t = SleepFragment.TIME_FORMAT_24H.format(time);
            } else {
                t = SleepFragment.TIME_FORMAT_24H.format(time);
                String t2 = SleepFragment.TIME_FORMAT_24H.format(time - phase);
                t = t2 + " - " + t;
            }
        } else {
            if (phase == 0) {
                t = SleepFragment.TIME_FORMAT_12H.format(time);
            } else {
                t = SleepFragment.TIME_FORMAT_12H.format(time);
                String t2 = SleepFragment.TIME_FORMAT_12H.format(time - phase);
                t = t2 + " - " + t;
            }
        }

        return t;
    }


    /**
     * The adapter is built from this list in newRecyclerAdapter; onCreate fills it, and the rows
     * are then read back through getRecyclerAdapter().getList().
     */
    List<PhaseItem> items = new ArrayList<PhaseItem>();

    private TextView tipsText;

    private void updateTips() {
        // Picks the no-early-wake tip when the phase is zero or less, otherwise the early-wake
        // tip, and puts the formatted range into either one.
        String timeSpan = getPhaseText(getContext());

        String tips;
        long ms = getPhaseMillis(getContext());
        if (ms <= 0) {
            tips = TextHelper.formatString(getContext(), R.string.alarm_phase_activity_no_phase_tips, timeSpan);
        } else {
            tips = TextHelper.formatString(getContext(), R.string.alarm_phase_activity_phase_tips, timeSpan);
        }

        tipsText.setText(tips);
    }

    @NonNull
        @Override
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    @Override
    protected RecyclerAdapter newRecyclerAdapter() {
        return new PhaseAdapter(items);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.setTitle(R.string.alarm_setting_activity_phase_title);
        super.onCreate(savedInstanceState);

        // Adds one row per label. Position 4, which is 30 minutes in minutesForPhase, also gets
        // the alarm_setting_activity_phase_rec text appended to its label.
        for (int i = 0; i < getPhases(getContext()).length; i++) {
            String label = getPhases(getContext())[i];
            if (i == 4) {
                label = label + getString(R.string.alarm_setting_activity_phase_rec);
            }
            PhaseItem item = new PhaseItem(label);
            items.add(item);
        }

        // The stored position is used directly as a list index, so it must lie within the label
        // array.
        int selectedIndex = getPhaseIndex(getContext());
        if (getRecyclerAdapter().getList() != null) {
            ((PhaseItem) getRecyclerAdapter().getList().get(selectedIndex)).selected = true;
        }

        // Adds the base_horizontal_line drawable between rows, but only if the recycler view
        // exists.
        RecyclerView.ItemDecoration decoration
                = RecyclerViewItemDecoration.create(getContext(), R.drawable.base_horizontal_line);
        if (getRecyclerView() != null) {
            getRecyclerView().addItemDecoration(decoration);
        }

        // tipsText has to be found before updateTips runs, because updateTips writes to it.
        tipsText = (TextView) findViewById(R.id.alarm_phase_tips);

        updateTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.alarm_phase_activity;
    }

    @Override
    protected int getItemViewLayoutRes() {
        return R.layout.alarm_phase_activity_list_item;
    }

    @Override
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onRecyclerViewItemClick(View view, int position) {

        try {
            // Order matters here: clear every flag and then set the clicked one, so that exactly
            // one row stays selected. Then redraw, save, and refresh the tip, which reads the
            // value that was just saved.
            if (SoundPlayerService.isRunning()) {
                SoundPlayerService.stop(getContext());
            }

            for (int i = 0; i < getRecyclerAdapter().getItemCount(); i++) {
                ((PhaseItem) getRecyclerAdapter().getList().get(i)).selected = false;
            }

            ((PhaseItem) getRecyclerAdapter().getList().get(position)).selected = true;
            getRecyclerAdapter().notifyDataSetChanged();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // updateTips call below already sees the new position.
            sp.edit().putInt(KEY_ALARM_PHASE, position).apply();

            updateTips();

            // The event name carries the minutes: position 3 logs alarm_phase_20m, and position 0
            // logs alarm_phase_disable.
            long minute = minutesForPhase(position);
            if (minute == 0) {
                EventHelper.logEvent(getContext(), "alarm_phase_disable");
            } else {
                EventHelper.logEvent(getContext(), "alarm_phase_" + minute + "m");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Kept in its own try block so the alarm player is still stopped even if anything above
        // threw.
        try {
            AlarmPlayer.get(getContext()).stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions 0 to 4 map to 0, 10, 15, 20 and 30 minutes. Every other value, including 5 or a
     * negative number, falls through to 45.
     */
    private static long minutesForPhase(long position) {
        long phase;
        if (position == 0) {
            phase = 0;
        } else if (position == 1) {
            phase = 10;
        } else if (position == 2) {
            phase = 15;
        } else if (position == 3) {
            phase = 20;
        } else if (position == 4) {
            phase = 30;
        } else {
            phase = 45;
        }

        return phase;
    }

    /**
     * bindViewHolder is left empty; all row binding happens in the onBindViewHolder override
     * below, after the base call.
     */
    class PhaseAdapter extends RecyclerAdapter {

        protected PhaseAdapter(List<? extends Item> items) {
            super(items);
        }

        @Override
        protected void bindViewHolder(int pos, Item item, ViewHolder holder) {
        }

        @Override
        public int getItemCount() {
            return getList().size();
        }

        @NonNull
        @Override
        protected ViewHolder getViewHolder(View view) {
            return new PhaseHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            super.onBindViewHolder(holder, pos);

            // Both the label colour and the check state follow item.selected: primary_blue_color
            // when selected, white otherwise. Rebinding after notifyDataSetChanged is what moves
            // the highlight to the new row.
            PhaseItem item = (PhaseItem) getList().get(pos);
            synchronized (item) {
                PhaseHolder h = (PhaseHolder) holder;

                h.nameText.setText(item.label);
                int color = AlarmPhaseActivity.this.getContext().getResources().getColor(item.selected ? R.color.primary_blue_color : R.color.white);
                h.nameText.setTextColor(color);

                h.checkImage.setSelected(item.selected);

                String msg = "onClick, onBindViewHolder " + pos;
            }
        }
    }
}
