/*
 * Scroll listener for a NestedScrollView. It carries an activity, an ImageView and an int
 * threshold fixed at construction, and passes them with all four scroll coordinates to
 * AlbumListActivity.onScrollChanged.
 */
package com.evdavan.aio.activity;

import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

public final class AlbumListScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final AlbumListActivity activity;

    public final ImageView imageView;

    /**
     * Passed through unchanged; onScrollChanged decides how it is compared with the offsets.
     */
    public final int threshold;

    public AlbumListScrollListener(AlbumListActivity activity, ImageView imageView, int threshold) {
        this.activity = activity;
        this.imageView = imageView;
        this.threshold = threshold;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AlbumListActivity.onScrollChanged(activity, imageView, threshold, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
