package com.evdavan.aio.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;

import java.util.List;

/**
 * Shared placeholders of the music lists: five cover colours, picked by list position mod 5 so a
 * row keeps the same colour while its cover loads.
 * <p>
 * As an adapter it is the older music tabs' two-column grid (oldmusic MusicFragment and its
 * subclasses, VideoPlayActivity): one row per MusicFragmentList, with its favourite mark
 * (favorite_iv) and, for a saved mix (type 3), its delete button. Type 4 is the mix editor entry
 * and type 5 the upgrade entry.
 */
public class MusicAdapter extends BaseQuickAdapter<MusicFragmentListEntity.MusicFragmentList, BaseViewHolder> {
    public static final int[] rndColor = {
            R.drawable.sound_item_default_1,
            R.drawable.sound_item_default_2,
            R.drawable.sound_item_default_3,
            R.drawable.sound_item_default_4,
            R.drawable.sound_item_default_5,
    };

    /** The list is shown as given (not copied), so the callers' edits to it show after a notify. */
    public MusicAdapter(List<MusicFragmentListEntity.MusicFragmentList> data) {
        super(R.layout.music_fragment_item, data);
    }

    /** The player's song is the row when both id and title agree (a mix and a sound may share an id). */
    public static boolean isSameEntity(MusicEntity entity, MusicFragmentListEntity.MusicFragmentList item) {
        return entity.getId() == item.getId() && TextUtils.equals(entity.getTitle(), item.getTitle());
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicFragmentListEntity.MusicFragmentList item) {
        int type = item.getType();
        String title = type == 4 ? getContext().getString(R.string.musicold_create_mix)
                : type == 5 ? getContext().getString(R.string.musicold_go_premium) : item.getTitle();
        holder.setText(R.id.title, title);
        holder.setGone(R.id.favorite_iv, type == 4 || type == 5);
        holder.getView(R.id.favorite_iv).setSelected(item.isFavorite());
        holder.setGone(R.id.delete, type != 3);
        Glide.with(getContext()).load(item.getCover())
                .placeholder(rndColor[holder.getLayoutPosition() % 5])
                .into((android.widget.ImageView) holder.getView(R.id.image));
    }
}
