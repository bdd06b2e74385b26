package com.evdavan.aio.bean;

import com.evdavan.aio.music.entity.MixEntity;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.music.entity.SongInfo;

import java.util.List;

/**
 * A song of the music catalogue as cached in music_entity: its place, name, length, free/new/favourite/unlocked flags, category, url, cover, album, author, description and the rewarded-unlock id.
 */
public class MusicEntity implements SongInfo {
    public long id;
    public int position;
    public String name;
    public int duration;
    public boolean free;
    public boolean newFlag;
    public String cateName;
    public boolean fav;
    public String url;
    public String cover;
    public String albumId;
    public String albumName;
    public String author;
    public String desc;
    public int luId;
    public boolean unlock;
    public transient MusicType type = MusicType.MUSIC;
    public transient String cateId;
    public transient String subtitle;
    public transient String source;
    public transient List<MixEntity> mixList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean value) {
        this.free = value;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean value) {
        this.newFlag = value;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String value) {
        this.cateName = value;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean value) {
        this.fav = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String value) {
        this.cover = value;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String value) {
        this.albumId = value;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String value) {
        this.albumName = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public int getLuId() {
        return luId;
    }

    public void setLuId(int value) {
        this.luId = value;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean value) {
        this.unlock = value;
    }

    public MusicType getType() {
        return type;
    }

    public void setType(MusicType value) {
        this.type = value;
    }

    public void setCateId(String value) {
        this.cateId = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public void setMixList(List<MixEntity> value) {
        this.mixList = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    public void setPath(String path) {
        this.url = path;
    }

    public void setIcon(String icon) {
        this.cover = icon;
    }

    public void setImage(String image) {
        this.cover = image;
    }

    public void setArtist(String artist) {
        this.author = artist;
    }

    public void setTag(String tag) {
        this.cateName = tag;
    }

    public void setPos(int position) {
        this.position = position;
    }

    public void setMusicType(MusicType type) {
        this.type = type;
    }

    /** The id as the player knows it. */
    public String getMusicId() {
        return String.valueOf(id);
    }

    public String getMediaId() {
        return getMusicId();
    }

    public String getTitle() {
        return name;
    }

    public String getSongName() {
        return name;
    }

    public String getSoundName() {
        return name;
    }

    public String getImageUrl() {
        return cover;
    }

    public String getCoverUrl() {
        return cover;
    }

    public String getTypeName() {
        return cateName;
    }

    public String getMoreInfo() {
        return desc;
    }

    public String getListId() {
        return albumId;
    }

    public boolean isUnlocked() {
        return unlock;
    }

    public boolean isFavorite() {
        return fav;
    }

    public void setFavorite(boolean favorite) {
        this.fav = favorite;
    }

    // As the player reads it (the older music screens queue these): its name, kind, length, sounds, id, cover and file.
    @Override public String songTitle() { return name == null ? "" : name; }
    @Override public MusicType musicType() { return type; }
    @Override public long songDuration() { return duration; }
    @Override public List<MixEntity> mixList() { return mixList; }
    @Override public String songId() { return getMusicId(); }
    @Override public String songName() { return songTitle(); }
    @Override public String coverUrl() { return cover == null ? "" : cover; }
    @Override public String fileUrl() { return url == null ? "" : url; }
    @Override public String extendInfo() { return ""; }
}
