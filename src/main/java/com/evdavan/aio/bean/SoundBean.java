package com.evdavan.aio.bean;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A sound (or an album of sounds) of the sound-scape catalogue kept in sound.db, with its state in the list.
 */
public class SoundBean extends util.android.support.v7.app.CommonRecyclerActivity.ListItem {
    public int id;
    public String name;
    public String soundName;
    public String fileName;
    public String url;
    public String iconUrl;
    public String imageUrl;
    public String author;
    public String introduction;
    public int duration;
    public int type;
    public int albumId;
    public int groupIndex;
    public boolean free;
    public boolean album;
    public boolean favorite;
    public long favoriteTime;
    public long updateTime;
    public boolean locked;
    public boolean rewardLocked;
    public boolean downloaded;
    public boolean selected;
    public boolean playing;
    public boolean loading;
    public boolean isAd;
    public transient NativeAd mNativeAd;
    public List<Album> sounds = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isAlbum() {
        return album;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean value) {
        this.favorite = value;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long value) {
        this.favoriteTime = value;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long value) {
        this.updateTime = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public boolean isRewardLocked() {
        return rewardLocked;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean value) {
        this.downloaded = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean value) {
        this.playing = value;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean value) {
        this.loading = value;
    }

    public List<Album> getSounds() {
        return sounds;
    }

    /** Where the downloaded file of this sound is kept. */
    public String getLocalPath(Context context) {
        return new File(context.getExternalFilesDir("sounds"), fileName).getPath();
    }

    public String getFilePath(Context context) {
        return getLocalPath(context);
    }

    /** The copy of this sound shipped in the app's assets (at their root, where SoundPlayerService opens it). */
    public String getAssetPath() {
        return fileName;
    }
}
