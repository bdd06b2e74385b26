/*
 * Two-column grid showing one group of a MusicListViewModel, or the favorites list when the
 * position argument is -1. The view model comes from a singleton store owner, so every such
 * fragment works on the same lists. Setup is deferred to the first onResume. Item clicks are
 * routed by entry type: a VIP gate, video playback, an album list, a locked-item prompt, or a
 * playlist built from playable entries and handed to MusicPlayerUtils. Child clicks toggle
 * favorites or confirm deletion.
 */
package com.evdavan.aio.fragment;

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
import com.evdavan.aio.activity.MusicPlayActivity;
import com.evdavan.aio.activity.VideoPlayActivity;
import com.evdavan.aio.adapter.MusicAdapter;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.aio.vip.VipGate;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.view.dialog.GeneralTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import util.AppConfig;
import util.EventTracker;
import util.GsonHelper;
import util.PrefsHelper;

public class MusicFragment extends CommonFragment {

  public MusicAdapter adapter;
  RecyclerView recyclerView;

  /**
   * Holds the same list object as the view model, not a copy, so adding or removing here changes
   * what other fragments sharing the view model see.
   */
  List<MusicFragmentListEntity.MusicFragmentList> musicList;
  MusicListViewModel viewModel;
  /**
   * -1 selects the favorites list; any other value indexes viewModel.groups.
   */
  int position = 0;

  public static MusicFragment newInstance(int pos) {
    MusicFragment fragment = new MusicFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("pos", pos);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentViewLayoutRes() {
    return R.layout.music_fragment;
  }

  /**
   * Left empty; the view setup happens in init on the first onResume.
   */
  @Override
  protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Initialize only when opened for the first time.
  }

  /**
   * Ensures init runs once per instance, while every resume still refreshes the adapter to pick up
   * changes made elsewhere.
   */
  private boolean initialized = false;
  @Override
  public void onResume() {
    super.onResume();
    if (!initialized) {
      initialized = true;
      init();
    }
    notifyAdapterChanged();
  }

  protected void init() {
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    // getArguments is dereferenced directly, so this fragment must be created through newInstance
    // or newInstance2, which set "pos".
    position = getArguments().getInt("pos", 0);
    recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
    recyclerView.setAnimation(null);

    viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);

    // An index past the end of groups leaves musicList null, and it falls back to an empty list.
    // For example, with three groups and pos 5, an empty grid is shown.
    if (position == -1) {
      musicList = viewModel.favoriteList;
    } else if(viewModel.groups.size() > position) {
      musicList = viewModel.groups.get(position).getMusicList();
    }
    if (musicList == null) {
      musicList = new ArrayList<>();
    }

    adapter = new MusicAdapter(musicList);

    recyclerView.setAdapter(adapter);
    // Only the favorites grid gets an empty-state view, with its message hidden.
    if (position == -1) {
      View emptyView = View.inflate(requireContext(), R.layout.record_activity_empty, null);
      ((TextView) emptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
      adapter.X0(emptyView);
    }

    adapter.setOnItemClickListener(this::onItemClick);

    //favorite
    adapter.g(R.id.favorite_iv, R.id.delete);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    MusicFragmentListEntity.MusicFragmentList data = musicList.get(position);
    // Type 5 entries open the VIP gate instead of playing anything.
    if (data.getType() == 5) {
      VipGate.check(this, "SoundSettingChoose", "music_list");
      return;
    }

    // Type 6 entries are videos. A locked one goes to the activity's locked-item handler with a
    // video_free_ event; otherwise the video screen opens with its url, image and id.
    if (data.getType() == 6) {
      if (!VipManager.isVip() && (!data.isFree() && !data.isVip())) {
        if (requireActivity() instanceof MusicListActivity) {
          ((MusicListActivity) requireActivity()).onLockedItemClick(data);
        }
        EventTracker.track(getContext(), "video_free_" + data.getId());
        return;
      }

      EventTracker.track(getContext(), "video" + data.getId());
      Intent intentVideo = new Intent(requireActivity(), VideoPlayActivity.class);
      intentVideo.putExtra("url", data.getUrl());
      intentVideo.putExtra("image", data.getImage());
      intentVideo.putExtra("id", data.getId());
      startActivity(intentVideo);
      return;
    }

    // Entries with an album id open the album list before any lock check, so album entries open
    // even for users who are not VIP.
    if (!TextUtils.isEmpty(data.getAlbumId())) {
      Intent intentList = new Intent(requireActivity(), AlbumListActivity.class);
      intentList.putExtra("pos", this.position);
      intentList.putExtra("albumId", data.getAlbumId());
      startActivity(intentList);
      return;
    }

    // An entry is locked when the user is not VIP and it is neither free nor VIP-flagged.
    if (!VipManager.isVip() && (!data.isFree() && !data.isVip())) {
      if (requireActivity() instanceof MusicListActivity) {
        ((MusicListActivity) requireActivity()).onLockedItemClick(data);
      }
      return;
    }

    MusicPlayerUtils playerUtils = MusicPlayerUtils.INSTANCE;
    MusicEntity musicEntity = new MusicEntity();
    MusicEntity currentMusic = null;

    if (playerUtils.getCurrentMusic() instanceof MusicEntity) {
      currentMusic = (MusicEntity) playerUtils.getCurrentMusic();
    }

    // When the clicked entry is already the current track, only its favorite flag is synced and
    // paused playback resumed; the playlist is left untouched.
    if (currentMusic != null && MusicAdapter.isSameMusic(currentMusic, data)) {
      ((MusicEntity) playerUtils.getCurrentMusic()).setFavorite(data.isFavorite());
      if (!playerUtils.isPlaying()) {
        playerUtils.play();
      }
    } else {
      List<MusicEntity> musicEntityPlayList = new ArrayList<>();
      for (MusicFragmentListEntity.MusicFragmentList music : musicList) {
        // Type 1 entries are skipped. Type 3 mixes are included even when locked, and other
        // entries only when they are accessible.
        if (music.getType() == 1) {
          continue;
        }
        MusicEntity m = new MusicEntity();
        if (music.isFree() || music.isVip() || VipManager.isVip() || music.getType() == 3) {
          m.setName(music.getName());
          m.setImage(music.getImage());
          m.setDuration(music.getDuration());
          m.setFavorite(music.isFavorite());
          m.setFree(music.isFree());
          m.setId(music.getId());
          m.setArtist(music.getArtist());
          m.setSubtitle(music.getSubtitle());
          m.setSource(music.getSource());
          m.setUrl(music.getUrl());
          m.setPos(this.position);
          // The clicked entry is matched by both id and name. If none matches, musicEntity stays
          // the fresh empty instance created above.
          if (music.getId() == data.getId() && music.getName().equals(data.getName())) {
            musicEntity = m;
          }
          if (music.getType() == 3) {
            m.setType(MusicType.MIX);
            m.setMixList(music.getMixList());
          }
          musicEntityPlayList.add(m);
        }
      }

      // With nothing playable, the method returns before opening the player.
      if (musicEntityPlayList.isEmpty()) {
        return;
      }

      MusicPlayerUtils.INSTANCE.setPlaylist(musicEntityPlayList, musicEntityPlayList
          .lastIndexOf(musicEntity));
      // The playlist is saved as JSON under "music" right after it is handed to the player.
      PrefsHelper.putString("music", GsonHelper.INSTANCE.toJson(musicEntityPlayList));
    }
    // When this flag is set, playback is already configured but the player screen is not opened.
    if (AppConfig.suppressPlayActivity) {
      return;
    }
    startActivity(new Intent(requireActivity(), MusicPlayActivity.class));
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    MusicFragmentListEntity.MusicFragmentList data = musicList.get(position);
    if (view.getId() == R.id.favorite_iv) {
      // favoriteList is updated before the flag flips, so the current state decides whether to add
      // or remove. New favorites go to the front at index 0.
      if (data.isFavorite()) {
        EventTracker.track(getContext(), "Sleep_Sounds_Inside_favourite_cancel");
        viewModel.favoriteList.remove(data);
      } else {
        EventTracker.track(getContext(), "Sleep_Sounds_Inside_favourite");
        viewModel.favoriteList.add(0, data);
      }
      data.setFavorite(!data.isFavorite());

      // Mixes, meaning type 3 entries or entries named like the mix title, are updated by id;
      // other entries are passed as objects.
      if (data.getType() == 3 || data.getName().equals(getString(R.string.mix_title))) {
        viewModel.setFavoriteById(data.getId(), data.isFavorite());
      } else {
        viewModel.updateFavorite(data);
      }
      // The favorites page needs a full refresh because the list it shows just changed size; other
      // pages redraw only the tapped cell.
      if (this.position == -1) {
        this.adapter.notifyDataSetChanged();
      } else {
        this.adapter.notifyItemChanged(position);
      }
    } else { //delete
      confirmDelete(data);
      EventTracker.track(getContext(), "amusic_mix_view_delete");
    }
  }

  /**
   * Clears the favorite flag in the view model, removes the entry from favorites and from the
   * adapter, and evicts the cache key id + "_1". Returns null for the Kotlin Unit callback.
   */
  private Unit removeItem(MusicFragmentListEntity.MusicFragmentList mix) {
    viewModel.setFavorite(mix.getId(), false);
    viewModel.favoriteList.remove(mix);
    adapter.C0(mix);
    MusicPlayerUtils.INSTANCE.removeCache(mix.getId() + "_1");
    adapter.notifyDataSetChanged();
    return null;
  }

  /**
   * No-op callback for the dialog's cancel button.
   */
  private static Unit returnNothing() {
    return null;
  }

  /**
   * The entry is removed only from the positive button, through removeItem.
   */
  public void confirmDelete(final MusicFragmentListEntity.MusicFragmentList temp) {
    new GeneralTipsDialog(requireActivity())
        .withTitle(R.string.mix_delete_title_dialog)
        .withPositiveButton(R.string.record_fragment_delete_dlg_yes, () -> removeItem(temp))
        .withNegativeButton(R.string.sleeping_time_dlg_cancel, MusicFragment::returnNothing)
        .show();
  }

  /**
   * adapter is null before the first onResume, so callers may use this at any time.
   */
  public void notifyAdapterChanged() {
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
