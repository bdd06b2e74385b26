/*
 * Kotlin callback that keeps the keyword given when it was built and, given a
 * CollectionMusicResult, returns MusicCollectionActivity.onAlbumLoaded for the activity, that
 * captured keyword and the result.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.CollectionMusicResult;

import kotlin.jvm.functions.Function1;

public final class MusicCollectionResultFunction implements Function1 {
    public final MusicCollectionActivity activity;

    public final String keyword;

    public MusicCollectionResultFunction(MusicCollectionActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final Object invoke(Object value) {
        return MusicCollectionActivity.onAlbumLoaded(activity, keyword, (CollectionMusicResult) value);
    }
}
