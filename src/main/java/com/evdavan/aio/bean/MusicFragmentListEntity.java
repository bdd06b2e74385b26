package com.evdavan.aio.bean;

import com.evdavan.aio.music.entity.MixEntity;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A music category (music_category): its server id, name and place in the tabs, and its songs.
 */
public class MusicFragmentListEntity {
    public long id;
    public String cateId;
    public String name;
    public int position;
    /** The category's rows (music_category_list by cate_id), filled by MusicListViewModel.loadMusicList. */
    public transient List<MusicFragmentList> list = new ArrayList<>();

    public List<MusicFragmentList> getList() {
        return list;
    }

    /** The rows an album is looked up in (by its album id): the category's rows. */
    public List<MusicFragmentList> getAlbumList() {
        return list;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String value) {
        this.cateId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public String getTitle() {
        return name;
    }

    /** A song of a category as cached in music_category_list. */
    public static class MusicFragmentList {
        public long id;
        public int position;
        public String name;
        public int duration;
        public boolean free;
        public boolean newFlag;
        public boolean unlock;
        public int luId;
        public String cateName;
        public boolean fav;
        public String url;
        public String cover;
        public int type;
        public String albumId;
        public String author;
        public String desc;
        public String avatar;
        public Long favTime;
        public String cateId;
        public transient String subtitle;
        public transient boolean mix;
        /** The ad shown in this row of the list, if it is an ad row. */
        public transient NativeAd mNativeAd;
        public transient String source;
        public transient boolean vip;
        /** The sounds of a mix row (type 3). */
        public transient List<MixEntity> mixList = new ArrayList<>();
        /** An album row's tracks (music_entity by album id). */
        public transient List<MusicEntity> musicList = new ArrayList<>();

        public List<MusicEntity> getMusicList() {
            return musicList;
        }

        public long getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public boolean isNewFlag() {
            return newFlag;
        }

        public void setNewFlag(boolean newFlag) {
            this.newFlag = newFlag;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }

        public int getLuId() {
            return luId;
        }

        public void setLuId(int luId) {
            this.luId = luId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public void setCategoryName(String cateName) {
            this.cateName = cateName;
        }

        public boolean isFav() {
            return fav;
        }

        public void setFav(boolean fav) {
            this.fav = fav;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Long getFavTime() {
            return favTime;
        }

        public void setFavTime(Long favTime) {
            this.favTime = favTime;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setMix(boolean mix) {
            this.mix = mix;
        }

        public String getSource() {
            return source;
        }

        public List<MixEntity> getMixList() {
            return mixList;
        }

        public void setMixList(List<MixEntity> mixList) {
            this.mixList = mixList;
        }

        public boolean isFavorite() {
            return fav;
        }

        public void setFavorite(boolean favorite) {
            this.fav = favorite;
        }

        public boolean isUnlocked() {
            return unlock;
        }

        public boolean isVip() {
            return vip;
        }

        public String getTitle() {
            return name;
        }

        public String getDescription() {
            return desc;
        }

        public String getIntroduction() {
            return desc;
        }

        public String getArtist() {
            return author;
        }

        public String getPath() {
            return url;
        }

        public String getImage() {
            return cover;
        }

        public String getIcon() {
            return cover;
        }

        public String getCoverUrl() {
            return cover;
        }

        public String getTag() {
            return cateName;
        }
    }
}
