/*
 * Click listener for playing one song that keeps two views apart: songView, given at construction,
 * and the view reported by the click. Both are passed to MusicSecondFragment.onSongPlayClick along
 * with the progress bar, dialog, fragment and song, with songView before the clicked view.
 */
package com.evdavan.aio.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.evdavan.aio.bean.MusicSong;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSongPlayClickListener implements View.OnClickListener {
    public final ProgressBar progressBar;
    public final CustomLayoutDialog dialog;
    public final MusicSecondFragment fragment;
    public final View songView;
    public final MusicSong song;

    public MusicSongPlayClickListener(ProgressBar progressBar, CustomLayoutDialog customLayoutDialog, MusicSecondFragment musicSecondFragment, View view, MusicSong musicSong) {
        this.progressBar = progressBar;
        this.dialog = customLayoutDialog;
        this.fragment = musicSecondFragment;
        this.songView = view;
        this.song = musicSong;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.onSongPlayClick(this.progressBar, this.dialog, this.fragment, this.songView, this.song, view);
    }
}
