package com.evdavan.aio.bean;

/**
 * One sound of a mix (mix_part_table): the mix it belongs to, its icon, name and file url, whether it is a pro sound and whether its file is downloaded; the rest is its state in the mix screen.
 */
public class MixPartEntity {
    public long id;
    public int mixId;
    public String icon;
    public String name;
    public String url;
    public boolean pro;
    public boolean download;
    public transient String fileUrl;
    public transient boolean isFree;
    public transient boolean isNew;
    public transient int color;
    public transient float progress;
    public transient boolean isSelected;
    public transient boolean isDownloading;
    public transient boolean isDownloaded;

    public int getMixId() {
        return mixId;
    }

    public void setMixId(int value) {
        this.mixId = value;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean value) {
        this.pro = value;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean value) {
        this.download = value;
    }

    public long getId() {
        return id;
    }

    public boolean isVip() {
        return pro;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        this.isDownloading = downloading;
    }

    public boolean isDownloaded() {
        return download || isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.isDownloaded = downloaded;
        this.download = downloaded;
    }

    /** Identifies the sound across mixes, as MixPlayerEntity does for its player: "id-mixId". */
    public String getCompositeKey() {
        return id + "-" + mixId;
    }
}
