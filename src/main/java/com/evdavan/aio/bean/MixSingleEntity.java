package com.evdavan.aio.bean;

import com.evdavan.aio.music.entity.MixEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved mix (mix_table): icon, name, favourite state and time, the mix parts as JSON, whether it may be edited, its url, type and duration.
 */
public class MixSingleEntity {
    public long id;
    public String icon;
    public String name;
    public boolean fav;
    public boolean removeFav;
    public long favTime;
    public String mixJson;
    public boolean notEdit;
    public String url = ""; // mix_table.url is NOT NULL DEFAULT ''; a mix made in the mixer has no url
    public int mixType;
    public int duration;
    public transient String cover;
    public transient String subtitle;
    public transient List<MixEntity> mixList = new ArrayList<>();

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean value) {
        this.fav = value;
    }

    public boolean isRemoveFav() {
        return removeFav;
    }

    public void setRemoveFav(boolean value) {
        this.removeFav = value;
    }

    public long getFavTime() {
        return favTime;
    }

    public void setFavTime(long value) {
        this.favTime = value;
    }

    public String getMixJson() {
        return mixJson;
    }

    public void setMixJson(String value) {
        this.mixJson = value;
    }

    public boolean isNotEdit() {
        return notEdit;
    }

    public void setNotEdit(boolean value) {
        this.notEdit = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public int getMixType() {
        return mixType;
    }

    public void setMixType(int value) {
        this.mixType = value;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    /** A mix's cover is its icon (mix_table.icon), which the players and lists show. */
    public String getCover() {
        return icon;
    }

    public void setCover(String value) {
        this.icon = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<MixEntity> getMixList() {
        return mixList;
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

    public boolean isFavorite() {
        // The favourite state is stored in removeFav (updateMixFav, getMixSinglesByFav).
        return removeFav;
    }

    public long getFavoriteTime() {
        return favTime;
    }

    /** One sound of a mix as stored in mixJson. */
    public static class MixSongBean {
        public String id;
        public String name;
        public String icon;
        public String url;
        public float volume;
    }
}
