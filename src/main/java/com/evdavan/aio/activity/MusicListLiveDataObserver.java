/*
 * Lifecycle observer that casts each emitted value to a raw List and passes it, with the captured
 * MusicListActivity, to onMusicListLoaded.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import java.util.List;

public final class MusicListLiveDataObserver implements Observer {
    public final MusicListActivity activity;

    public MusicListLiveDataObserver(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        MusicListActivity.onMusicListLoaded(activity, (List) value);
    }
}
