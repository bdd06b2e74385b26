package com.evdavan.aio.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Song list observer of the fragment: hides the loading layout and, for a non-null list, builds
 * the pager for the fid, as MusicMixTitleFragment's own observer in loadMusicData does.
 */
public final class MusicMixTitleListMapper implements Function1 {
    public final MusicMixTitleFragment fragment;
    /**
     * The fid the fragment read from its arguments, fixed at construction.
     */
    public final int fid;

    public MusicMixTitleListMapper(MusicMixTitleFragment fragment, int i) {
        this.fragment = fragment;
        this.fid = i;
    }

    @Override
    public final Object invoke(Object obj) {
        RelativeLayout loadingLayout = this.fragment.getLoadingLayout();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (obj != null) {
            this.fragment.setupPager(this.fid);
        }
        return Unit.INSTANCE;
    }
}
