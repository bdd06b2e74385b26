/*
 * Scroll-change listener that adds a captured ImageView and int to the platform scroll callback,
 * and forwards the activity, those two, the view and its new and old scroll offsets to
 * MusicCollectionActivity.onScrollChange.
 */
package com.evdavan.aio.activity;

import android.view.View;
import android.widget.ImageView;

public final class MusicCollectionScrollListener implements View.OnScrollChangeListener {
    public final MusicCollectionActivity activity;
    public final ImageView imageView;
    public final int position;

    public MusicCollectionScrollListener(MusicCollectionActivity activity, ImageView imageView, int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.position = position;
    }

    /**
     * View.OnScrollChangeListener exists only from Android API level 23, so this listener needs
     * that level or higher.
     */
    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MusicCollectionActivity.onScrollChange(activity, imageView, position, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
