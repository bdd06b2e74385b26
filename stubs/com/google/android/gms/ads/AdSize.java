// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads;

/** A banner size in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
