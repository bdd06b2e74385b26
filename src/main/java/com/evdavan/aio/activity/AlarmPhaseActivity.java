/*
 * Shows a single-choice list of alarm phase options and hands the chosen index back to the caller
 * as an activity result. onCreate builds one PhaseItem per label from getPhaseNames, reads the
 * current phase and alarm time from the launching intent, and marks that phase selected.
 * PhaseAdapter draws each row from its item's selected flag and the alarm time. A row click moves
 * the selection, stores the index in phase and logs its minute value. The confirm action and back
 * navigation both go through finishWithPhase, which returns phase.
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
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import util.FirebaseEvent;
import util.StringUtil;
import util.android.support.CommonRecyclerActivity;

public class AlarmPhaseActivity extends CommonRecyclerActivity {
    private static final String TAG = "AlarmPhaseActivity";

    public static final String PHASE_EXTRA_KEY = "key_int_alarm_phase";

    /**
     * Index of the selected row. It starts from the intent's alarmPhase extra, follows row clicks,
     * and is what finishWithPhase returns.
     */
    private int phase;
    /**
     * Alarm time passed to AlarmController.getPhaseTipArg for each row's tip. The constructor's
     * current time is replaced in onCreate by the alarmTime extra, which itself defaults to now.
     */
    private long openTime;

    public static String[] phaseNames;
    /**
     * The array is loaded from resources once and cached in this static field, but entry 0 is
     * overwritten with the alarm-off string on every call. That changes the cached array itself,
     * so every caller sees that label first.
     */
    public static String[] getPhaseNames(Context context) {
        if (phaseNames == null) {
            phaseNames = context.getResources().getStringArray(R.array.alarm_phase_arr);
        }
        phaseNames[0] = context.getResources().getString(R.string.sleep_alarm_off);
        return phaseNames;
    }

    public static kotlin.Unit nullResult() {
        return null;
    }

    // Entry points for the click listener classes.
    public static void callConfirmClick(AlarmPhaseActivity activity, View view) {
        activity.onConfirmClick(view);
    }

    public static void callPhaseDialog(AlarmPhaseActivity activity, View view) {
        activity.showPhaseDialog(view);
    }

    /**
     * Backing list handed to PhaseAdapter. It is filled in phase order, so a row position equals
     * its phase index.
     */
    List<PhaseItem> items = new ArrayList<>();

    public AlarmPhaseActivity(){
        openTime = System.currentTimeMillis();
    }

    private void onConfirmClick(View view) {
        finishWithPhase();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showPhaseDialog(View view) {
        new ConfirmDialog(getActivity(), new AlarmPhaseSupplier()).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.alarm_phase_activity;
    }

    @Override
    public void onBack() {
        finishWithPhase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.alarm_setting_activity_phase_title);
        super.onCreate(savedInstanceState);

        for (int i = 0; i < getPhaseNames(getContext()).length; i++) {
            String label = getPhaseNames(getContext())[i];
            // Index 4, which minutesForPhase maps to 30 minutes, gets the recommendation suffix
            // appended to its label.
            if (i == 4) {
                label = label + " " + getString(R.string.alarm_setting_activity_phase_rec);
            }
            PhaseItem item = new PhaseItem(label);
            items.add(item);
        }

        findViewById(R.id.back_image).setOnClickListener(new AlarmPhaseClickListener(this));
        // The get(phase) below needs this extra to be a valid row index. With no extra, row 0 is
        // selected.
        phase = getIntent().getIntExtra("alarmPhase", 0);
        openTime = getIntent().getLongExtra("alarmTime", System.currentTimeMillis());

        if (getRecyclerAdapter().getList() != null) {
            PhaseItem selectedItem = (PhaseItem) getRecyclerAdapter().getList().get(phase);
            selectedItem.selected = true;
        }
        
        ImageView aboutHelp = findViewById(R.id.alarm_help);
        aboutHelp.setVisibility(View.VISIBLE);
        aboutHelp.setOnClickListener(new AlarmPhaseSecondaryClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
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
    protected RecyclerAdapter newRecyclerAdapter() {
        return new PhaseAdapter(items);
    }

    @Override
    protected void onRecyclerViewItemClick(View view, int position) {
        try {
            // Every flag is cleared first so only the clicked row stays selected, then the whole
            // list is redrawn.
            for (int i = 0; i < getRecyclerAdapter().getItemCount(); i++) {
                PhaseItem phaseItem = (PhaseItem) getRecyclerAdapter().getList().get(i);
                phaseItem.selected = false;
            }
            PhaseItem selectedItem = (PhaseItem) getRecyclerAdapter().getList().get(position);
            selectedItem.selected = true;
            getRecyclerAdapter().notifyDataSetChanged();
            phase = position;
            // Example: tapping row 3 stores phase 3 and sends "20" as the event value. Any failure
            // in this handler is printed and swallowed.
            long minutes = minutesForPhase(phase);
            FirebaseEvent.INSTANCE.sendClickSource(getContext(), "Alarm_btnSwitch", minutes + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a phase index to minutes: 0 gives 0, 1 gives 10, 2 gives 15, 3 gives 20, 4 gives 30,
     * and any other value, negatives included, gives 45.
     */
    private static long minutesForPhase(long phase) {
        if (phase == 0) {
            return 0;
        } else if (phase == 1) {
            return 10;
        } else if (phase == 2) {
            return 15;
        } else if (phase == 3) {
            return 20;
        } else if (phase == 4) {
            return 30;
        } else {
            return 45;
        }
    }

    /**
     * Both the confirm click and onBack end here, so leaving by either path returns the current
     * phase under the extras phase and phase1 with result code 98.
     */
    public void finishWithPhase() {
        Intent intent = new Intent();
        intent.putExtra("phase", phase);
        intent.putExtra("phase1", phase);
        setResult(98, intent);
        finish();
    }

    /**
     * Row model. The selected flag is changed by click handling and read at bind time.
     */
    private class PhaseItem extends Item {
        String label;
        boolean selected;

        PhaseItem(String label) {
            this.label = label;
        }
    }

    class PhaseAdapter extends RecyclerAdapter {

        protected PhaseAdapter(List<? extends Item> list) {
            super(list);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new PhaseViewHolder(view);
        }

        @Override
        public void bindViewHolder(int position, Item recyclerModel, ViewHolder viewHolder) {

        }

        /**
         * The real binding happens here rather than in bindViewHolder: label, text colors and
         * check state all follow the item's selected flag.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PhaseItem item = (PhaseItem) getList().get(position);
            synchronized (item) {
                PhaseViewHolder viewHolder = (PhaseViewHolder) holder;
                viewHolder.nameText.setText(item.label);
                viewHolder.nameText.setTextColor(AlarmPhaseActivity.this.getContext().getResources().getColor(item.selected ? R.color.white : R.color.white_transparent_80));
                viewHolder.tipsText.setTextColor(AlarmPhaseActivity.this.getContext().getResources().getColor(item.selected ? R.color.white_transparent_60 : R.color.white_transparent_35));
                viewHolder.checkImage.setSelected(item.selected);
                viewHolder.itemRoot.setSelected(item.selected);

                // Row 0 is the off option and shows no tip. Other rows show a tip formatted from
                // openTime and the row index.
                if (position == 0) {
                    viewHolder.tipsText.setVisibility(View.GONE);
                } else {
                    viewHolder.tipsText.setVisibility(View.VISIBLE);
                    viewHolder.tipsText.setText(StringUtil.format(AlarmPhaseActivity.this.getContext(), R.string.alarm_phase_activity_phase_tips, AlarmController.getPhaseTipArg(openTime, position)));
                }
            }
        }

        @Override
        public int getItemCount() {
            return getList().size();
        }
    }

    /**
     * Looks up the row's subviews once per inflated view, so binding only sets values.
     */
    private class PhaseViewHolder extends ViewHolder {
        public TextView nameText;
        public TextView tipsText;
        public ImageView checkImage;
        public View itemRoot;

        public PhaseViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            checkImage = itemView.findViewById(R.id.check_image);
            tipsText = itemView.findViewById(R.id.tips);
            itemRoot = itemView.findViewById(R.id.item_root);
        }
    }
}
