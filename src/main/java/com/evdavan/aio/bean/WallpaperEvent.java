package com.evdavan.aio.bean;

/**
 * Posted when the wallpaper was changed.
 */
public class WallpaperEvent {
}
