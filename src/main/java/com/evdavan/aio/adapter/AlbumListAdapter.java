package com.evdavan.aio.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.vip.VipStatusStore;

import java.util.List;

import util.DurationFormatter;

/**
 * The tracks of an album (AlbumListActivity): name, length, a lock on a track that is neither
 * free, unlocked nor covered by VIP, and the mark on the track the player holds.
 */
public class AlbumListAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    public AlbumListAdapter(List<MusicEntity> data) {
        super(R.layout.music_album_track_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicEntity item) {
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.duration_tv, DurationFormatter.format(getContext(), item.getDuration()));
        holder.setGone(R.id.lock_iv, item.isFree() || item.isUnlocked() || VipStatusStore.isVip());
        SongInfo current = MusicPlayerUtils.INSTANCE.getCurrentSong();
        holder.setGone(R.id.play_lottie, current == null || !item.getMediaId().equals(current.songId()));
    }
}
