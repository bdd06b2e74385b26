package com.evdavan.aio.bean;

/**
 * A breathing mode card: title, icon and description resources, its mode number and its rhythm (e.g. "4-7-8" seconds).
 */
public class BreatheModeEntity {
    public int title;
    public int icon;
    public int description;
    public int mode;
    public String rhythm;

    public BreatheModeEntity(int title, int icon, int description, int mode, String rhythm) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.mode = mode;
        this.rhythm = rhythm;
    }
}
