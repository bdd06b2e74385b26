/*
 * Lists the sleep-timer lengths named by SleepTimerPresets and marks the one it has stored. A tap
 * moves the mark, saves the new index back through SleepTimerPresets and sets RESULT_OK, which
 * SoundSettingActivity uses under request code 1002 to refresh its length text. A list of
 * LengthItem entries is shown through LengthAdapter, which colours and checks the row whose
 * selected flag is set.
 */
package com.evdavan.aio.df_sound;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

import util.common.ui.base.activity.BaseListActivity;
import util.ui.common.base.decoration.DividerDecorations;

public class SoundSettingLengthActivity extends BaseListActivity {

    private final List<LengthItem> items = new ArrayList<>();

    private int getColorCompat(int color) {
        return getContext().getResources().getColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.df_sound_setting_activity_length);
        super.onCreate(savedInstanceState);
        // Items are appended after super.onCreate, to the same list given to the adapter in
        // createAdapter.
        for (int i = 0; i < SleepTimerPresets.getLengthNames(getContext()).length; i++) {
            LengthItem item = new LengthItem(SleepTimerPresets.getLengthNames(getContext())[i]);
            items.add(item);
        }

        // The stored index is used directly as a position, so it must lie within the length names
        // or the lookup throws.
        int selectedIndex = SleepTimerPresets.getSelectedLengthIndex(getContext());
        ((LengthItem) getAdapter().getItems().get(selectedIndex)).selected = true;

        RecyclerView.ItemDecoration dividerItemDecoration
                = DividerDecorations.create(getContext(), R.drawable.base_horizontal_line);
        getRecyclerView().addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.df_sound_setting_choose_activity;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.df_sound_setting_length_item;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTag() {
        return "SoundSettingLength";
    }

    @Override
    protected BaseListActivity.ItemAdapter createAdapter() {
        return new LengthAdapter(items);
    }

    @Override
    protected void onItemClick(View view, int position) {
        try {
            // Clears every flag first so exactly one row ends up selected, then rebinds and saves
            // the position.
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                ((LengthItem) getAdapter().getItems().get(i)).selected = false;
            }

            ((LengthItem) getAdapter().getItems().get(position)).selected = true;
            getAdapter().notifyDataSetChanged();

            SleepTimerPresets.setSelectedLengthIndex(getContext(), position);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Set even if the update above threw, so the caller always refreshes its length text.
        setResult(RESULT_OK);
    }

    private class LengthItemHolder extends BaseListActivity.ItemHolder {

        TextView nameText;
        ImageView checkImage;

        LengthItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            checkImage = view.findViewById(R.id.check_image);
        }
    }

    private class LengthItem extends BaseListActivity.Item {

        String name;
        boolean selected;

        LengthItem(String name) {
            this.name = name;
        }
    }

    private class LengthAdapter extends BaseListActivity.ItemAdapter {

        private LengthAdapter(List<? extends BaseListActivity.Item> mItemList) {
            super(mItemList);
        }

        @Override
        protected BaseListActivity.ItemHolder onCreateItemHolder(View itemView) {
            return new LengthItemHolder(itemView);
        }

        @Override
        protected void onBindItem(int position, BaseListActivity.Item item, BaseListActivity.ItemHolder holder) {

        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            LengthItem item = (LengthItem) getItems().get(position);
            synchronized (item) {
                LengthItemHolder h = (LengthItemHolder) holder;
                h.nameText.setText(item.name);
                // A selected row gets the light-blue text colour and a checked image, and every
                // other row gets white text.
                h.nameText.setTextColor(getColorCompat(item.selected ? R.color.ic_blue_light : R.color.white));
                h.checkImage.setSelected(item.selected);
                Log.i("SoundSettingLength", "onClick, onBindViewHolder "+position);
            }
        }

    }
}
