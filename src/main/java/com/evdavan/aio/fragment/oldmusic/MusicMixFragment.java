/*
 * Shows the view model's mix list in the same two-column grid, keeping a type-4 entry at index 0
 * that opens MixActivity. Its init replaces the base setup without calling it and never reads the
 * "pos" argument. The listeners are bound to this class's own private tap handlers. Tapping a mix
 * plays every queued entry of the list, and child taps toggle favourites or delete a mix through
 * the same shared view model.
 */
package com.evdavan.aio.fragment.oldmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MixActivity;
import com.evdavan.aio.adapter.MusicAdapter;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.view.dialog.GeneralTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.Constant;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;

import app.constants.StringConstants;

public class MusicMixFragment extends MusicFragment {

    public static MusicMixFragment newInstance3(int pos) {
        MusicMixFragment musicFragment = new MusicMixFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    @Override
    protected void init() {
        // Sent each time init runs, which the base class's initialized flag limits to once per
        // instance.
        FirebaseUtil.sendEvent(getContext(), StringConstants.musicMixPageShow);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAnimation(null);
        viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);

        // the first entry (type 4) opens the mix editor
        items = viewModel.mixList;
        if (items.isEmpty()) {
            MusicFragmentListEntity.MusicFragmentList temp = new MusicFragmentListEntity.MusicFragmentList();
            temp.setType(4);
            items.add(0, temp);
        } else if (items.get(0).getType() != 4) {
            MusicFragmentListEntity.MusicFragmentList temp = new MusicFragmentListEntity.MusicFragmentList();
            temp.setType(4);
            items.add(0, temp);
        }
        adapter = new MusicAdapter(items);
        recyclerView.setAdapter(adapter);
        // Binds this class's handlers. The base class's private handlers are never reached from
        // this fragment.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.addChildClickViewIds(new int[]{
                R.id.favorite_iv,
                R.id.delete
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onChildClick(adapter1, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFragmentListEntity.MusicFragmentList item = items.get(position);
        // The header entry opens the mix editor and plays nothing.
        if (item.getType() == 4) {
            Intent intent = new Intent(requireActivity(), MixActivity.class);
            startActivity(intent);
            return;
        }

        MusicEntity favtemp = new MusicEntity();
        MusicEntity currentSong = MusicPlayerUtils.INSTANCE.getCurrentSong() instanceof MusicEntity ? (MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong() : null;
        if (currentSong != null && MusicAdapter.isSameEntity(currentSong, item)) {
            ((MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong()).setFavorite(item.isFavorite());
            if (!MusicPlayerUtils.INSTANCE.isPlaying()) {
                MusicPlayerUtils.INSTANCE.resumePlayback();
            }
        } else {
            List<MusicEntity> queueSongs = new ArrayList<>();
            for (MusicFragmentListEntity.MusicFragmentList temp : items) {
                // Skips the header and type-1 entries and queues every other entry without
                // checking free or unlocked state.
                if (temp.getType() == 4 || temp.getType() == 1) {
                    continue;
                }
                MusicEntity entity = new MusicEntity();
                entity.setTitle(temp.getTitle());
                entity.setCover(temp.getCover());
                entity.setDescription(temp.getDescription());
                entity.setFavorite(temp.isFavorite());
                entity.setFree(temp.isFree());
                entity.setId(temp.getId());
                entity.setPath(temp.getPath());
                entity.setIcon(temp.getIcon());
                entity.setTag(temp.getTag());
                entity.setUrl(temp.getUrl());
                // This class's init never assigns position, so it keeps its default of 0 here.
                entity.setPos(this.position);
                // Matched by id only. The base class also compares titles.
                if (temp.getId() == item.getId()) {
                    favtemp = entity;
                }
                if (temp.getType() == 3) {
                    entity.setMusicType(MusicType.MIX);
                    entity.setMixList(temp.getMixList());
                }
                queueSongs.add(entity);
            }
            // As in the base class, an empty queue means nothing is played, saved or logged.
            if (queueSongs.isEmpty()) return;
            MusicPlayerUtils.INSTANCE.playList(queueSongs, queueSongs.lastIndexOf(favtemp));
            SPUtils.putString("music", GsonUtils.gson.toJson(queueSongs));
        }

        if (!Constant.isSleeping) {
            FirebaseEvent.INSTANCE.sendSourceShow(requireContext(), "Sleeping_Player_Show", "sounds_play_page", "lullabies_item_c");
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFragmentListEntity.MusicFragmentList temp = items.get(position);
        if (view.getId() == R.id.favorite_iv) {
            // The same event is logged whether the mix is being saved or unsaved.
            FirebaseUtil.sendEvent(getContext(), "amusic_mix_save");
            if (temp.isFavorite()) {
                viewModel.favoriteList.remove(temp);
            } else {
                viewModel.favoriteList.add(0, temp);
            }
            temp.setFavorite(!temp.isFavorite());
            // Only type-3 entries go through setMixFavorite. Any other type is updated with
            // updateFavorite.
            if (temp.getType() == 3) {
                viewModel.setMixFavorite(temp.getId(), temp.isFavorite());
            } else {
                viewModel.updateFavorite(temp);
            }
            // Since this init never sets position to -1, the single-row notifyItemChanged branch
            // is taken unless position is assigned elsewhere.
            if (this.position == -1) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyItemChanged(position);
            }
        } else {
            showDeleteDialog(temp);
            FirebaseUtil.sendEvent(getContext(), "amusic_mix_view_delete");
        }
    }

    @Override
    public void showDeleteDialog(MusicFragmentListEntity.MusicFragmentList temp) {
        GeneralTipsDialog dialog = new GeneralTipsDialog(requireActivity());
        dialog.setContentRes(R.string.mix_delete_title_dialog).setOkButton(R.string.record_fragment_delete_dlg_yes, () -> {
            // Passes true to deleteMix, unlike the base dialog's false. The steps after it match
            // the base dialog.
            viewModel.deleteMix(temp.getId(), true);
            viewModel.favoriteList.remove(temp);
            adapter.remove(temp);
            MusicPlayerUtils.INSTANCE.removeSongBySign(temp.getId() + "_1");
            adapter.notifyDataSetChanged();
            return null;
        }).setCancelButton(R.string.sleeping_time_dlg_cancel, () -> null).show();
    }
}
