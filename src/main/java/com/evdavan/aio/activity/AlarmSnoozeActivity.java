/*
 * Shows a single-choice list of snooze options and hands the choice back to the caller as result
 * extras. Row 0 is the sleep_alarm_off entry, and the rows after it come from the alarm_snooze_arr
 * string array. The caller's "smartMode" and "smartModeInterval" extras pick the row that starts
 * out selected, and a tap on a row rewrites those two fields. Back and confirm both go through
 * saveAndFinish, which returns the current values with result code 97.
 */
package com.evdavan.aio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.control.play.AlarmPlayer;

import java.util.ArrayList;
import java.util.List;

import util.android.support.CommonRecyclerActivity;

public class AlarmSnoozeActivity extends CommonRecyclerActivity {
    private static final String TAG = "AlarmSnoozeActivity";
    /**
     * Backs the adapter: index 0 holds the off entry and index i + 1 holds array entry i, which is
     * the mapping onCreate and onRecyclerViewItemClick both rely on.
     */
    List<SnoozeOption> options = new ArrayList<>();
    /**
     * Static cache shared by every instance for the life of the process; getSnoozeOptions fills it
     * on first use.
     */
    public static String[] snoozeOptions;

    private TextView tipsText;
    /**
     * Defaults kept only until onCreate reads the intent extras; these two fields are what
     * saveAndFinish returns.
     */
    private boolean smartMode = true;
    private int smartModeInterval = 3;

    public static final String KEY_SMART_MODE = "key_int_alarm_snooze_smart_mode";

    /**
     * 等间隔模式间隔时间
     */
    public static final String KEY_REGULAR_INTERVAL = "key_int_alarm_snooze_regular_interval";

    /**
     * Static bridge so a listener outside this class can reach the private confirm handler.
     */
    public static void performConfirmClick(AlarmSnoozeActivity activity, View view) {
        activity.onConfirmClicked(view);
    }

    /**
     * Loads the array lazily, so later calls return the cached array whatever Context they pass.
     */
    public static String[] getSnoozeOptions(Context cxt) {
        if(snoozeOptions == null) {
            snoozeOptions = cxt.getResources().getStringArray(R.array.alarm_snooze_arr);
        }
        return snoozeOptions;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.alarm_snooze_activity;
    }

    @Override
    protected int getItemViewLayoutRes() {
        return R.layout.alarm_phase_activity_list_item;
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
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
    protected RecyclerAdapter newRecyclerAdapter() {
        return new SnoozeOptionAdapter(options);
    }

    @Override
    public void onBack() {
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitle(R.string.alarm_setting_activity_snooze_title);
        super.onCreate(savedInstanceState);

        // The off entry must be added first so that position 0 means smart mode everywhere below.
        SnoozeOption regularOption = new SnoozeOption(getResources().getString(R.string.sleep_alarm_off));
        options.add(regularOption);

        for (int i = 0; i < getSnoozeOptions(getContext()).length; i++) {
            SnoozeOption option = new SnoozeOption(getSnoozeOptions(getContext())[i]);
            options.add(option);
        }

        // With no extras the screen starts in smart mode with interval 3.
        smartMode = getIntent().getBooleanExtra("smartMode", true);
        smartModeInterval = getIntent().getIntExtra("smartModeInterval", 3);

        // Row index is interval + 1 outside smart mode, e.g. smartMode false with interval 2
        // selects row 3, the third array entry.
        if(getRecyclerAdapter().getList() != null) {
            if (smartMode) {
                ((SnoozeOption) getRecyclerAdapter().getList().get(0)).selected = true;
            } else {
                ((SnoozeOption) getRecyclerAdapter().getList().get(smartModeInterval + 1)).selected = true;
            }
        }

        tipsText = findViewById(R.id.snooze_tips);
        tipsText.setText(R.string.alarm_snooze_activity_snooze_regular_tips);

        // The back image's click listener is built with this activity so it can act on it.
        findViewById(R.id.back_image).setOnClickListener(new AlarmSnoozeClickListener(this));
    }

    private void onConfirmClicked(View view) {
        saveAndFinish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns the fields as they stand, so leaving without a tap echoes back the values that came
     * in, under the same extra keys.
     */
    public void saveAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("smartMode", smartMode);
        intent.putExtra("smartModeInterval", smartModeInterval);
        setResult(97, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRecyclerViewItemClick(View view, int position) {
        try {
            // Clears every flag first so exactly one row ends up selected.
            for (int i = 0; i < getRecyclerAdapter().getItemCount(); i ++) {
                ((SnoozeOption) getRecyclerAdapter().getList().get(i)).selected = false;
            }
            ((SnoozeOption) getRecyclerAdapter().getList().get(position)).selected = true;
            getRecyclerAdapter().notifyDataSetChanged();
            // Example: tapping position 4 gives smartMode false and interval 3; tapping position 0
            // sets smart mode but leaves the old interval in place.
            if (position == 0) {
                smartMode = true;
            } else {
                smartMode = false;
                smartModeInterval = position - 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept in its own try so the player is stopped even if the selection update threw.
        try {
            AlarmPlayer.getInstance(getContext()).stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onSmartModeToggled(boolean isOn) {
    }

    /**
     * Row model: the adapter shows name and uses selected for the text colour and the check image.
     */
    private class SnoozeOption extends Item
    {

        SnoozeOption(String name) {
            this.name = name;
        }

        String name;
        boolean selected;
    }


    private class SnoozeOptionViewHolder extends ViewHolder
    {

        public TextView nameText;
        public ImageView checkImage;

        public SnoozeOptionViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            checkImage = view.findViewById(R.id.check_image);
        }
    }

    private class SnoozeOptionAdapter extends RecyclerAdapter {

        protected SnoozeOptionAdapter(List<? extends Item> list) {
            super(list);
        }

        @Override
        public void bindViewHolder(int position, Item recyclerModel, ViewHolder baseViewHolder) {

        }

        @Override
        public int getItemCount() {
            return getList().size();
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new SnoozeOptionViewHolder(view);
        }

        /**
         * Binding happens here rather than in bindViewHolder: selected rows get primary_blue_color
         * text and a selected check image, all others white text.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
        {
            super.onBindViewHolder(viewHolder, i);

            SnoozeOption option = (SnoozeOption)getList().get(i);
            synchronized (option)
            {
                SnoozeOptionViewHolder optionViewHolder = (SnoozeOptionViewHolder)viewHolder;
                optionViewHolder.nameText.setText(option.name);
                int color = AlarmSnoozeActivity.this.getContext().getResources().getColor(R.color.white);
                if(option.selected) {
                    color = AlarmSnoozeActivity.this.getContext().getResources().getColor(R.color.primary_blue_color);
                }
                optionViewHolder.nameText.setTextColor(color);
                optionViewHolder.checkImage.setSelected(option.selected);
            }
        }

    }

}
