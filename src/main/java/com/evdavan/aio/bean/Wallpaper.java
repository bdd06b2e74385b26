package com.evdavan.aio.bean;

/**
 * A sleeping-screen wallpaper: id, image resource, name, and whether it is the chosen one.
 */
public class Wallpaper {
    public String id = "";
    public int image;
    public String name = "";
    public boolean selected;

    /** The default wallpaper (no image). */
    public Wallpaper() {
    }

    public Wallpaper(String id, int image, String name) {
        this.id = id;
        this.image = image;
        this.name = name;
    }
}
