/*
 * Lets the user choose between a smart snooze mode and a regular snooze with a fixed interval. The
 * mode is stored as a boolean and the interval as a list position, both in the default
 * SharedPreferences. Both mode containers share one click listener, which saves the mode and calls
 * updateMode; updateMode flips the two check images, hides the interval list in smart mode and
 * swaps the tip text. Tapping a list row resets every row's flag, selects that row, saves its
 * position and stops the sound service and alarm player. Static getters let other code read the
 * mode and turn the stored position into a snooze length in milliseconds.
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

import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.control.play.SoundPlayerService;

import java.util.ArrayList;
import java.util.List;

import util.android.support.v7.app.CommonRecyclerActivity;
import util.android.view.ClickHelper;
import util.android.view.ViewUtil;
import util.stats.analytics.event.EventHelper;

public class AlarmSnoozeActivity extends CommonRecyclerActivity {

    private static final String TAG = "AlarmSnoozeActivity";

    /**
     * One interval row: its label and whether it is the saved interval.
     */
    private class SnoozeItem extends Item {

        String label;
        boolean selected;

        SnoozeItem(@NonNull String label) {
            this.label = label;
        }
    }

    private class SnoozeHolder extends ViewHolder {

        public TextView nameText;
        public ImageView checkImage;

        public SnoozeHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.name_text);
            checkImage = (ImageView) view.findViewById(R.id.check_image);
        }
    }

    /**
     * When nothing is stored, smart mode reads as true and the regular interval reads as position
     * 3.
     */
    public static final String KEY_SMART_MODE = "key_int_alarm_snooze_smart_mode";
    public static final String KEY_REGULAR_INTERVAL = "key_int_alarm_snooze_regular_interval";

    /**
     * Loaded from alarm_snooze_arr on first use and cached for the life of the process.
     */
    public static String[] snoozeOptions = null;

    @NonNull
    public static String[] getSnoozeOptions(Context context) {
        if (snoozeOptions == null) {
            snoozeOptions = context.getResources().getStringArray(R.array.alarm_snooze_arr);
        }
        return snoozeOptions;
    }

    public static long getSnoozeMillis(Context context) {
        // Maps position to minutes: 0→1, 1→2, 2→3, 3→5, 4→7, 5→9, and anything else →10, then
        // multiplies by 60000. For example, the default position 3 gives 5 * 60 * 1000 = 300000
        // ms. The int result is widened to long on return.
        int index = getRegularInterval(context);
        return index == 0 ? 1 * 60 * 1000 :
                (index == 1 ? 2 * 60 * 1000 :
                        (index == 2 ? 3 * 60 * 1000 :
                                (index == 3 ? 5 * 60 * 1000 :
                                        (index == 4 ? 7 * 60 * 1000 :
                                                (index == 5 ? 9 * 60 * 1000 :
                                                        10 * 60 * 1000)))));
    }

    public static int getRegularInterval(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default of 3 selects the 5-minute entry in getSnoozeMillis.
        return sp.getInt(KEY_REGULAR_INTERVAL, 3);
    }

    public static boolean isSmartMode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(KEY_SMART_MODE, true);
    }
    public static void setSmartMode(Context context, boolean smart) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(KEY_SMART_MODE, smart).apply();
    }


    List<SnoozeItem> items = new ArrayList<SnoozeItem>();

    private View smartContainer;
    private ImageView smartImage;

    private View regularContainer;
    private ImageView regularImage;

    /**
     * Both mode containers use this listener, and the branch is chosen by view identity. The mode
     * is saved before updateMode runs, so isSmartMode always matches what the screen shows.
     */
    private ClickHelper.Consumer<View> clickListener = new ClickHelper.Consumer<View>() {
        @Override
        public void accept(View view) throws Exception {
            if (view == smartContainer) {
                setSmartMode(AlarmSnoozeActivity.this.getContext(), true);
                updateMode(true);
                EventHelper.logEvent(AlarmSnoozeActivity.this.getContext(), "alarm_snooze_smart");
            } else if (view == regularContainer) {
                setSmartMode(AlarmSnoozeActivity.this.getContext(), false);
                updateMode(false);
                EventHelper.logEvent(AlarmSnoozeActivity.this.getContext(), "alarm_snooze_regular");
            }
        }
    };


    private TextView tipsText;

    @NonNull
    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    @Override
    protected RecyclerAdapter newRecyclerAdapter() {
        return new SnoozeAdapter(items);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.setTitle(R.string.alarm_setting_activity_snooze_title);
        super.onCreate(savedInstanceState);

        for (int i = 0; i < getSnoozeOptions(getContext()).length; i++) {
            SnoozeItem item = new SnoozeItem(getSnoozeOptions(getContext())[i]);
            items.add(item);
        }

        // Marks the saved interval row; the stored position must be a valid index into the option
        // array.
        int selectedIndex = getRegularInterval(getContext());
        if (getRecyclerAdapter().getList() != null) {
            ((SnoozeItem) getRecyclerAdapter().getList().get(selectedIndex)).selected = true;
        }

        // The two check images and the tip view are looked up before updateMode, because
        // updateMode writes to all three.
        smartContainer = findViewById(R.id.smart_container); ClickHelper.from(smartContainer).bind(clickListener);
        smartImage = (ImageView) findViewById(R.id.smart_image);

        regularContainer = findViewById(R.id.regular_container); ClickHelper.from(regularContainer).bind(clickListener);
        regularImage = (ImageView) findViewById(R.id.regular_image);

        tipsText = (TextView) findViewById(R.id.snooze_tips);

        // The initial state comes from the stored mode, so with nothing saved the screen opens in
        // smart mode with the interval list hidden.
        updateMode(isSmartMode(getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.alarm_snooze_activity;
    }

    @Override
    protected int getItemViewLayoutRes() {
        // Uses the same row layout as the phase screen, so SnoozeHolder looks up the same
        // name_text and check_image ids.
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

        // Choosing a row only updates the flags, saves the choice and stops playback; there is no
        // tip refresh and no analytics event. The list is only visible in regular mode.
        try {
            if (SoundPlayerService.isRunning()) {
                SoundPlayerService.stop(getContext());
            }

            for (int i = 0; i < getRecyclerAdapter().getItemCount(); i++) {
                ((SnoozeItem) getRecyclerAdapter().getList().get(i)).selected = false;
            }

            ((SnoozeItem) getRecyclerAdapter().getList().get(position)).selected = true;
            getRecyclerAdapter().notifyDataSetChanged();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Saves the list position, which getSnoozeMillis maps to minutes. The order of
            // alarm_snooze_arr must therefore match that mapping.
            sp.edit().putInt(KEY_REGULAR_INTERVAL, position).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Kept in its own try block so the alarm player is stopped even if the steps above failed.
        try {
            AlarmPlayer.get(getContext()).stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The two check images are always set to opposite states, and the interval list is visible
     * only when smart is false.
     */
    public void updateMode(boolean smart) {
        smartImage.setSelected(smart);
        regularImage.setSelected(!smart);

        ViewUtil.setVisible(getRecyclerView(), !smart);

        tipsText.setText(smart ? R.string.alarm_snooze_activity_snooze_smart_tips : R.string.alarm_snooze_activity_snooze_regular_tips);
    }

    /**
     * Binds rows the same way as the phase list: the label colour and the check state follow each
     * item's selected flag.
     */
    private class SnoozeAdapter extends RecyclerAdapter {

        protected SnoozeAdapter(List<? extends Item> items) {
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
            return new SnoozeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            super.onBindViewHolder(holder, pos);

            SnoozeItem item = (SnoozeItem) getList().get(pos);
            synchronized (item) {
                SnoozeHolder h = (SnoozeHolder) holder;

                h.nameText.setText(item.label);
                int color = AlarmSnoozeActivity.this.getContext().getResources().getColor(item.selected ? R.color.primary_blue_color : R.color.white);
                h.nameText.setTextColor(color);

                h.checkImage.setSelected(item.selected);

                String msg = "onClick, onBindViewHolder " + pos;
            }
        }
    }
}
