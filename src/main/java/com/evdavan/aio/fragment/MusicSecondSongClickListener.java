/*
 * Per-song click listener: each instance is bound to one MusicSong and one dialog. A click calls
 * MusicSecondFragment.onSongClick with the fragment, that song, the dialog and the clicked view.
 * It holds no mutable state.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.aio.bean.MusicSong;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSecondSongClickListener implements View.OnClickListener {
    public final MusicSecondFragment fragment;
    public final MusicSong song;
    public final CustomLayoutDialog dialog;

    public MusicSecondSongClickListener(MusicSecondFragment musicSecondFragment, MusicSong musicSong, CustomLayoutDialog customLayoutDialog) {
        this.fragment = musicSecondFragment;
        this.song = musicSong;
        this.dialog = customLayoutDialog;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.onSongClick(this.fragment, this.song, this.dialog, view);
    }
}
