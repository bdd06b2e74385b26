/*
 * Shows one list of music entries in a two-column grid, taking the list from a MusicListViewModel
 * shared through MusicViewModelStoreOwner: the favourites list when the "pos" argument is -1,
 * otherwise the category at that index. Setup runs lazily in init() on the first onResume, and
 * every resume refreshes the adapter. Item taps branch by entry type and lock state, and most
 * either open another screen or build a play queue of playable entries for MusicPlayerUtils, which
 * is also saved as JSON under "music". Child taps toggle favourites in the shared view-model lists
 * or confirm deletion of a mix.
 */
package com.evdavan.aio.fragment.oldmusic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlbumListActivity;
import com.evdavan.aio.activity.MusicListActivity;
import com.evdavan.aio.adapter.MusicAdapter;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.fragment.CommonFragment;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipUtils;
import com.evdavan.view.dialog.GeneralTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.Constant;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;

public class MusicFragment extends CommonFragment {

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }
    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.music_fragment;
    }

    RecyclerView recyclerView;
    public MusicAdapter adapter;
    /**
     * Copied from the "pos" argument in init: -1 selects the favourites list, any other value
     * indexes categoryList.
     */
    int position = 0;
    /**
     * Holds the view model's own list object (favoriteList or a category's list), so edits through
     * it change the shared view-model state.
     */
    List<MusicFragmentListEntity.MusicFragmentList> items;
    /**
     * Makes init() run once per fragment instance, on the first onResume.
     */
    private boolean initialized = false;
    MusicListViewModel viewModel;

    public static MusicFragment newInstance(int pos) {
        MusicFragment musicFragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    protected void init() {
        recyclerView = findViewById(R.id.recycler);
        // Relies on arguments being set, as the newInstance factories do. A fragment built without
        // them fails here.
        position = getArguments().getInt("pos", 0);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAnimation(null);
        // The owner is the MusicViewModelStoreOwner singleton, so every fragment asking this
        // provider gets the same MusicListViewModel instance, independent of this fragment's
        // lifecycle.
        viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);
        if (position == -1) {
            items = viewModel.favoriteList;
        } else {
            // An out-of-range position, such as pos 3 with two categories, leaves items null and
            // falls through to the empty list below.
            if (viewModel.categoryList.size() > position) {
                items = viewModel.categoryList.get(position).getList();
            }
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new MusicAdapter(items);
        recyclerView.setAdapter(adapter);
        // Only the favourites list gets an empty view, and its message text is hidden.
        if (position == -1) {
            View emptyView = View.inflate(requireContext(), R.layout.record_activity_empty, null);
            TextView textView = emptyView.findViewById(R.id.empty_view_message);
            textView.setVisibility(View.GONE);
            adapter.setEmptyView(emptyView);
        }
        // The lambda's position is the tapped row and shadows the field, which still identifies
        // the list.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onItemClick(adapter1, view, position);
        });
        adapter.addChildClickViewIds(new int[]{
                R.id.favorite_iv,
                R.id.delete
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onChildClick(adapter1, view, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFragmentListEntity.MusicFragmentList item = items.get(position);
        // Checks run in a fixed order: type 5 first, then type 6, then album entries, then the
        // lock check, then playback. Each earlier match returns before the later checks.
        if (item.getType() == 5) {
            VipNavigator.INSTANCE.startVipByConfig(requireActivity(), "music_list", true);
            return;
        } else if (item.getType() == 6) {
            if (!VipUtils.isVipBypassed() && !item.isFree() && !item.isUnlocked()) {
                if (requireActivity() instanceof MusicListActivity) {
                    MusicListActivity activity = (MusicListActivity) requireActivity();
                    activity.openFragmentList(item);
                }
                FirebaseUtil.sendEvent(getContext(), "video_free_" + item.getId());
                return;
            }
            FirebaseUtil.sendEvent(getContext(), "video" + item.getId());
            return;
        } else if (!TextUtils.isEmpty(item.getAlbumId())) {
            Intent intent = new Intent(requireActivity(), AlbumListActivity.class);
            // Passes this fragment's list position, not the tapped row index.
            intent.putExtra("pos", this.position);
            intent.putExtra("albumId", item.getAlbumId());
            intent.putExtra("cateId", item.getCateId());
            startActivity(intent);
            return;
        }
        // An entry counts as locked unless VIP is bypassed, it is free, or it is unlocked. Locked
        // entries are handed to the activity instead of playing.
        if (!VipUtils.isVipBypassed() && !item.isFree() && !item.isUnlocked()) {
            if (requireActivity() instanceof MusicListActivity) {
                MusicListActivity activity = (MusicListActivity) requireActivity();
                activity.openFragmentList(item);
            }
            return;
        }
        // Only type-0 entries that have a category id send the "sound_more_click" analytics event.
        if (!TextUtils.isEmpty(item.getCateId()) && item.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("clickinfo", String.valueOf(item.getId()));
            bundle.putString("show_source", String.valueOf(item.getCateId()));
            bundle.putString("pageinfo", "sounds_item_click");
            FirebaseEvent.INSTANCE.send(requireContext(), "sound_more_click", bundle);
        }
        // Starts as an entity outside the queue and is replaced by the queue entry built for the
        // tapped item, whose index becomes the start position.
        MusicEntity favtemp = new MusicEntity();
        MusicEntity currentSong = MusicPlayerUtils.INSTANCE.getCurrentSong() instanceof MusicEntity ? (MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong() : null;
        // If the tapped entry is already the player's current song, the favourite flag is copied
        // onto it and paused playback is resumed. The queue is not rebuilt.
        if (currentSong != null && MusicAdapter.isSameEntity(currentSong, item)) {
            ((MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong()).setFavorite(item.isFavorite());
            if (!MusicPlayerUtils.INSTANCE.isPlaying()) {
                MusicPlayerUtils.INSTANCE.resumePlayback();
            }
        } else {
            List<MusicEntity> queueSongs = new ArrayList<>();
            for (MusicFragmentListEntity.MusicFragmentList temp : items) {
                // Type-1 entries never enter the queue.
                if (temp.getType() == 1) {
                    continue;
                }
                MusicEntity entity = new MusicEntity();
                // Only playable entries are queued (free, unlocked, VIP bypassed, or mixes of type
                // 3), so queue indices can differ from adapter rows. For example, rows [free A,
                // locked B, free C] with C tapped give the queue [A, C] and start index 1.
                if (temp.isFree() || temp.isUnlocked() || VipUtils.isVipBypassed() || temp.getType() == 3) {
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
                    entity.setCateId(temp.getCateId());
                    entity.setPos(this.position);
                    // The tapped entry is matched by both id and title.
                    if (temp.getId() == item.getId() && temp.getTitle().equals(item.getTitle())) {
                        favtemp = entity;
                    }
                    if (temp.getType() == 3) {
                        // Mix entries carry their component list so the player can treat them as
                        // MusicType.MIX.
                        entity.setMusicType(MusicType.MIX);
                        entity.setMixList(temp.getMixList());
                    }
                    queueSongs.add(entity);
                }
            }
            // With no playable entries, nothing is played or saved, and the analytics below is
            // skipped too.
            if (queueSongs.isEmpty()) return;
            MusicPlayerUtils.INSTANCE.playList(queueSongs, queueSongs.lastIndexOf(favtemp));
            // Saves the new queue as JSON under the preference key "music". The same-song branch
            // above leaves it unchanged.
            SPUtils.putString("music", GsonUtils.gson.toJson(queueSongs));
        }

        // The player-show event is only sent while Constant.isSleeping is false.
        if (!Constant.isSleeping) {
            FirebaseEvent.INSTANCE.sendSourceShow(requireContext(), "Sleeping_Player_Show", "sounds_play_page", "lullabies_item_c");
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFragmentListEntity.MusicFragmentList temp = items.get(position);
        if (view.getId() == R.id.favorite_iv) {
            // Uses the flag before it is flipped: favourites are removed from favoriteList, and
            // others are inserted at its front.
            if (temp.isFavorite()) {
                FirebaseUtil.sendEvent(getContext(), "Sleep_Sounds_Inside_favourite_cancel");
                viewModel.favoriteList.remove(temp);
            } else {
                FirebaseUtil.sendEvent(getContext(), "Sleep_Sounds_Inside_favourite");
                viewModel.favoriteList.add(0, temp);
            }
            temp.setFavorite(!temp.isFavorite());
            // Mixes are recognised by type 3 or by a title equal to the mix_title string, and are
            // updated by id. Other entries go through updateFavorite with the entry itself.
            if (temp.getType() == 3 || temp.getTitle().equals(getString(R.string.mix_title))) {
                viewModel.setMixFavorite(temp.getId(), temp.isFavorite());
            } else {
                viewModel.updateFavorite(temp);
            }
            // In the favourites view, items is favoriteList itself, so the toggle has just removed
            // or added a row and the whole list must be rebound. Elsewhere only the tapped row
            // changed.
            if (this.position == -1) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyItemChanged(position);
            }
        } else {
            // Any other registered child view, here the delete button, opens the delete
            // confirmation.
            showDeleteDialog(temp);
            FirebaseUtil.sendEvent(getContext(), "amusic_mix_view_delete");
        }
    }

    public void showDeleteDialog(MusicFragmentListEntity.MusicFragmentList temp) {
        GeneralTipsDialog dialog = new GeneralTipsDialog(requireActivity());
        // The callbacks return null as their function type requires. Cancel does nothing.
        dialog.setContentRes(R.string.mix_delete_title_dialog).setOkButton(R.string.record_fragment_delete_dlg_yes, () -> {
            // Passes false as the second argument, where MusicMixFragment passes true.
            viewModel.deleteMix(temp.getId(), false);
            viewModel.favoriteList.remove(temp);
            adapter.remove(temp);
            // The player finds a mix's queue entry by the sign "<id>_1", so id 42 becomes "42_1".
            MusicPlayerUtils.INSTANCE.removeSongBySign(temp.getId() + "_1");
            adapter.notifyDataSetChanged();
            return null;
        }).setCancelButton(R.string.sleeping_time_dlg_cancel, () -> null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup waits for the first resume so the view and arguments are ready. Later resumes only
        // refresh.
        if (!initialized) {
            initialized = true;
            init();
        }
        // Rebinds on every resume so changes made to the shared lists while the fragment was
        // paused are shown.
        refresh();
    }

    public void refresh() {
        // Before init has run the adapter is null, so this does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
