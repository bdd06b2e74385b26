/*
 * Lets the user pick which weekdays an alarm repeats on, storing the choice as one int mask in the
 * default SharedPreferences under key_int_week_marks. On create, the mask is read and turned by
 * AlarmHelper into a list of 1-based day numbers, which marks rows among seven checkable rows
 * built from the localized weekday names. Tapping a row flips its checked flag, redraws that row
 * and writes the updated mask back at once, so there is no separate save step. The screen also
 * blurs its panel and adds horizontal dividers between rows.
 */
package com.evdavan.aio;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.control.alarm.AlarmHelper;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import util.common.ui.base.activity.BaseListActivity;
import util.android.support.RecyclerViewItemDecoration;

public class AlarmRepeatActivity extends BaseListActivity {

    private class RepeatItemHolder extends BaseListActivity.ItemHolder {
        public TextView nameText;
        public ImageView checkImage;

        public RepeatItemHolder (View view) {
            super(view);

            nameText = view.findViewById(R.id.name_text);
            checkImage = view.findViewById(R.id.check_image);
        }
    }

    /**
     * Adapter over the RepeatItem list; rows are bound in onBindViewHolder, while onBindItem is
     * left empty.
     */
    class RepeatAdapter extends BaseListActivity.ItemAdapter {
        protected RepeatAdapter (List<? extends BaseListActivity.Item> data) {
            super(data);

        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            RepeatItem item = (RepeatItem) getItems().get(position);
            synchronized (item) {
                RepeatItemHolder itemHolder = (RepeatItemHolder) holder;
                itemHolder.nameText.setText(item.text);
                int color = getContext().getResources().getColor(item.checked ? R.color.ic_blue_light: R.color.white);
                itemHolder.nameText.setTextColor(color);
                itemHolder.checkImage.setSelected(item.checked);
                Log.i("AlarmRepeatActivity", "onClick, onBindViewHolder " + position);
            }
        }

        @Override
        protected void onBindItem(int type, BaseListActivity.Item data, BaseListActivity.ItemHolder holder) {
        }

        @Override
        protected BaseListActivity.ItemHolder onCreateItemHolder (View view) {
            return new RepeatItemHolder(view);
        }
    }

    private class RepeatItem extends BaseListActivity.Item {
        boolean checked;
        String text;

        RepeatItem (String text) {
            this.text = text;
        }
    }

    /**
     * Rebuilt from string resources on every populateRepeatItems call; index 0 holds the name for
     * day 1.
     */
    public static String[] weekDayNames;

    /**
     * The list passed to RepeatAdapter in createAdapter; populateRepeatItems fills it.
     */
    List<RepeatItem> repeatItems = new ArrayList<>();


    /**
     * Maps array index i to day number i + 1, matching the 1-based days in weeks: with weeks = [1,
     * 3], rows 0 and 2 start checked. Items are appended without clearing the list, and the only
     * call is from onCreate.
     */
    private void populateRepeatItems (ArrayList<Integer> weeks) {
        weekDayNames = new String[] {
                getString(R.string.alarm_repeat_day_1),
                getString(R.string.alarm_repeat_day_2),
                getString(R.string.alarm_repeat_day_3),
                getString(R.string.alarm_repeat_day_4),
                getString(R.string.alarm_repeat_day_5),
                getString(R.string.alarm_repeat_day_6),
                getString(R.string.alarm_repeat_day_7),
        };

        for (int index = 0; index < weekDayNames.length; index ++) {
            RepeatItem item = new RepeatItem(weekDayNames[index]);
            if (weeks.contains(index + 1)) {
                item.checked = true;
            }

            repeatItems.add(item);
        }
    }

    private        ArrayList<Integer>
                            loadWeekMarks () {
        // Falls back to 0 when the key has never been written; onItemClick reads and writes the
        // same key.
        int mark = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("key_int_week_marks", 0);
        ArrayList<Integer> weeks = AlarmHelper.marksToWeeks(mark);
        Log.i("AlarmRepeatActivity", "AV::weeks = " + weeks);

        return weeks;
    }

    @Override
    protected       int getLayoutId() {
        return R.layout.activity_alarm_repeat;
    }

    @Override
    protected String getTag() {
        return "AlarmRepeatActivity";
    }



    @Override
    protected BaseListActivity.ItemAdapter createAdapter () {
        return new RepeatAdapter(repeatItems);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.activity_alarm_repeat_list_item;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onItemClick (View view, int position) {
        // Flips the flag in memory first and asks the adapter to rebind only this row. It then
        // reads the stored mask fresh and updates the mark for day position + 1, which keeps the
        // preference and the row in step without reloading the list.
        RepeatItem item = (RepeatItem) getAdapter().getItems().get(position);
        item.checked = !item.checked;
        getAdapter().notifyItemChanged(position);

        Log.i("AlarmRepeatActivity", "onClick, " + position + " = " + item.checked);

        if (item.checked) {
            // 第 position + 1 天设置了
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getContext());
            int old_marks = preference.getInt("key_int_week_marks", 0);
            int w = AlarmHelper.dayToMark(position + 1);
            // OR adds this day's mark and leaves the other days' marks as they were. For example,
            // tapping row 2 (day 3) while days 1 and 5 are marked stores marks for days 1, 3 and
            // 5.
            int week_marks = old_marks | w;

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            preference.edit().putInt("key_int_week_marks", week_marks).apply();

            Log.i("TAG", "onClick, " + AlarmHelper.formatMarks(old_marks) + " | " + AlarmHelper.formatMarks(w) + " = " + AlarmHelper.formatMarks(week_marks));

        } else {
            // 第 position + 1 天取消了
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getContext());
            int old_marks = preference.getInt("key_int_week_marks", 0);
            int w = AlarmHelper.dayToMark(position + 1);
            // XOR flips this day's mark. The row was checked before the tap, so the mark is
            // normally present and gets cleared; for example, tapping row 2 with days 1, 3 and 5
            // marked leaves days 1 and 5.
            int week_marks = old_marks ^ w;

            preference.edit().putInt("key_int_week_marks", week_marks).apply();

            Log.i("TAG", "onClick, " + AlarmHelper.formatMarks(old_marks) + " ^ " + AlarmHelper.formatMarks(w) + " = " + AlarmHelper.formatMarks(week_marks));
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.setTitle(R.string.alarm_repeat);
        super.onCreate(savedInstanceState);

        initTitleBar();
        View decorView = getWindow().getDecorView();
        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        // Optional:
        // Set drawable to draw in the beginning of each blurred frame.
        Drawable windowBackground = decorView.getBackground();

        BlurView main_blur = findViewById(R.id.repeat_setting_container);
        main_blur.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(15f);


        ArrayList<Integer> week_marks = loadWeekMarks();
        populateRepeatItems(week_marks);

        // Draws the base_horizontal_line drawable between rows.
        RecyclerView.ItemDecoration horizontalDivider = RecyclerViewItemDecoration.createDecoration(getContext(), R.drawable.base_horizontal_line);
        getRecyclerView().addItemDecoration(horizontalDivider);

    }
}
