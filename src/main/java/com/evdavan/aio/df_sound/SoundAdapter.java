package com.evdavan.aio.df_sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.SoundBean;

import java.util.List;

import util.NameFormatter;
import util.com.squareup.picasso.wrapper.PicassoWrapper;

/**
 * One row (group) of SoundSettingActivity3: the sounds as tiles with their name, lock, favourite
 * heart and selection; a native ad takes a tile of its own. A tap on a tile or on its heart goes
 * to the screen's listener with the position and this row's group.
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.Holder> {

    public interface ItemListener {
        void onItemClick(View view, int pos, int group);
    }

    private final Context context;
    public final List<SoundBean> items;
    private final int group;
    private ItemListener itemListener;
    private ItemListener favoriteListener;

    public SoundAdapter(Context context, List<SoundBean> items, int group) {
        this.context = context;
        this.items = items;
        this.group = group;
    }

    public void setOnItemClickListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setOnFavoriteClickListener(ItemListener listener) {
        favoriteListener = listener;
    }

    public void addItem(int position, SoundBean bean) {
        items.add(position, bean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.df_sound_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SoundBean bean = items.get(position);
        if (bean.isAd) {
            holder.name.setText(bean.mNativeAd != null ? bean.mNativeAd.getHeadline() : "");
            holder.lock.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.name.setText(NameFormatter.format(bean.getFileName()));
        holder.lock.setVisibility(bean.isLocked() ? View.VISIBLE : View.GONE);
        holder.favorite.setVisibility(bean.isAlbum() ? View.GONE : View.VISIBLE);
        holder.favorite.setSelected(bean.isFavorite());
        holder.play.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        holder.play.setSelected(bean.isPlaying());
        holder.itemView.setSelected(bean.isSelected());
        PicassoWrapper.with(context).load(holder.image, bean.getIconUrl(),
                context.getResources().getDrawable(R.mipmap.ic_logo), new CircleCrop());
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) itemListener.onItemClick(v, holder.getAdapterPosition(), group);
        });
        holder.favorite.setOnClickListener(v -> {
            if (favoriteListener != null) favoriteListener.onItemClick(v, holder.getAdapterPosition(), group);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final View lock;
        final View favorite;
        final View play;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.sound_item_image);
            name = view.findViewById(R.id.sound_item_name);
            lock = view.findViewById(R.id.sound_item_lock);
            favorite = view.findViewById(R.id.sound_item_favorite);
            play = view.findViewById(R.id.sound_item_play);
        }
    }
}
