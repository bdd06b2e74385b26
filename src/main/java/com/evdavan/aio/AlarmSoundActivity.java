/*
 * Alarm sound picker that lists four named sounds and marks the stored choice. A tap saves the new
 * index under "key_int_alarm_sound" and plays a preview through AlarmPlayer. The list position is
 * the shared index into soundNames, soundResIds and the stored preference, which
 * AlarmSettingActivity also reads to label its sound row. Playback is stopped when the screen is
 * destroyed.
 */
package com.evdavan.aio;

import android.content.Context;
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

import com.evdavan.control.play.AlarmPlayer;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import util.ui.common.base.activity.BaseRecyclerActivity;
import util.ui.common.base.decor.DividerFactory;

public class AlarmSoundActivity extends BaseRecyclerActivity {

	/**
	 * Parallel to getSoundNames: entry i is the raw resource played for list position i, so both
	 * arrays must keep the same order and length.
	 */
	public static final int[] soundResIds = new int[] {
		R.raw.exciting, R.raw.memories, R.raw.picnic, R.raw.waltz
	};

	public static String[] soundNames;

	/**
	 * Built once per process from the first Context passed in, then reused; later calls return the
	 * same strings whatever Context they pass.
	 */
	public static String[] getSoundNames(Context c) {
		if (soundNames == null) {
			soundNames = new String[] {
					c.getString(R.string.alarm_sound_item_1),
					c.getString(R.string.alarm_sound_item_2),
					c.getString(R.string.alarm_sound_item_3),
					c.getString(R.string.alarm_sound_item_4)
			};
		}
		return soundNames;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarm_repeat;
	}

	@Override
	protected String getTagName() {
		return "AlarmSoundActivity";
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.alarm_sound_list_item;
	}

	@Override
	protected LinearLayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected int getRecyclerViewId() {
		return R.id.recycler;
	}

	@Override
	protected ItemAdapter createAdapter() {
		return new SoundAdapter(soundItems);
	}

	/**
	 * Clears every check mark, sets the tapped one and redraws, so exactly one item ends up
	 * checked. The position is saved before playback. Each stage has its own try, so a player
	 * failure does not undo the saved choice, and the current preview is stopped before the new
	 * one starts.
	 */
	@Override
	protected void onItemClick(View v, int position) {
		try {
			for (int i = 0; i < getAdapter().getItemCount(); ++i) {
				SoundItem item = (SoundItem) getAdapter().getItems().get(i);
				item.checked = false;
			}

			SoundItem item = (SoundItem) getAdapter().getItems().get(position);
			item.checked = true;
			getAdapter().notifyDataSetChanged();

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
			sp.edit().putInt("key_int_alarm_sound", position).apply();
		} catch (Throwable th) {
			th.printStackTrace();
		}


		try {
			AlarmPlayer.getInstance(getContext()).stop();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		try {
			AlarmPlayer.getInstance(getContext()).play(soundResIds[position]);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setTitle(R.string.alarm_sound);
		super.onCreate(savedInstanceState);
		getActivity();

		View decorView = getWindow().getDecorView();
		//ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
		ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
		//Set drawable to draw in the beginning of each blurred frame (Optional).
		//Can be used in case your layout has a lot of transparent space and your content
		//gets kinda lost after after blur is applied.
		Drawable windowBackground = decorView.getBackground();

		BlurView blurView = (BlurView) findViewById(R.id.repeat_setting_container);

		blurView.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(getContext()))
				.setBlurRadius(15f);

		// Adds one item per sound name, in the same order as soundResIds.
		for (int i = 0; i < getSoundNames(getContext()).length; ++i) {
			SoundItem item = new SoundItem(getSoundNames(getContext())[i]);
			soundItems.add(item);
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The stored index picks which item is pre-checked. It must lie within the four items; the
		// default 0 checks the first.
		int soundIndex = sp.getInt("key_int_alarm_sound", 0);

		if (getAdapter().getItems() != null) {
			SoundItem item = (SoundItem) getAdapter().getItems().get(soundIndex);
			item.checked = true;
		}

		RecyclerView.ItemDecoration divider = DividerFactory.create(getContext(), R.drawable.base_horizontal_line);
		if (getRecyclerView() != null) {
			getRecyclerView().addItemDecoration(divider);
		}
	}

	/**
	 * Stops any preview still sounding when the picker closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			AlarmPlayer.getInstance(getContext()).stop();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	class SoundAdapter extends ItemAdapter {

		protected SoundAdapter(List<? extends ItemData> data) {
			super(data);
		}

		@Override
		public int getItemCount() {
			return getItems().size();
		}

		@Override
		protected void onBindItemData(int position, ItemData itemData, ItemHolder holder) {
		}

		/**
		 * Binding happens here rather than in onBindItemData, which is empty. The checked item
		 * gets ic_blue_light text and a selected check image; the others get white text.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			SoundItem item = (SoundItem) getItems().get(position);
			synchronized (item) {
				SoundViewHolder viewHolder = (SoundViewHolder) holder;
				viewHolder.nameText.setText(item.name);
				int color = AlarmSoundActivity.this.getContext().getResources().getColor(item.checked ? R.color.ic_blue_light : R.color.white);
				viewHolder.nameText.setTextColor(color);
				viewHolder.checkImage.setSelected(item.checked);
				Log.i(getTagName(), "onClick, " + "onBindViewHolder " + position);
			}
		}

		@Override
		protected ItemHolder createViewHolder(View v) {
			return new SoundViewHolder(v);
		}
	}

	private class SoundViewHolder extends ItemHolder {

		public TextView nameText;
		public ImageView checkImage;

		public SoundViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.name_text);
			checkImage = (ImageView) itemView.findViewById(R.id.check_image);
		}
	}

	/**
	 * Filled in onCreate and passed to SoundAdapter by createAdapter; click handling reads the
	 * items back through getAdapter().getItems().
	 */
	List<SoundItem> soundItems = new ArrayList<>();

	private class SoundItem extends ItemData {
		String name;
		/**
		 * After a click at most one item is true; onBindViewHolder reads this flag for the text
		 * colour and check state.
		 */
		boolean checked;

		SoundItem(String n) {
			super();
			name = n;
		}
	}
}
