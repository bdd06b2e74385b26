/*
 * Click listener that carries a ProgressBar, the fragment, one MusicSong and the dialog. On each
 * click it hands them, plus the clicked view, to MusicSecondFragment.onProgressClick. The progress
 * bar comes first in that call, matching the constructor, so any reordering of parameters on
 * either side must keep the two aligned.
 */
package com.evdavan.aio.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.evdavan.aio.bean.MusicSong;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSecondProgressClickListener implements View.OnClickListener {
    public final ProgressBar progressBar;
    public final MusicSecondFragment fragment;
    public final MusicSong song;
    public final CustomLayoutDialog dialog;

    public MusicSecondProgressClickListener(ProgressBar progressBar, MusicSecondFragment musicSecondFragment, MusicSong musicSong, CustomLayoutDialog customLayoutDialog) {
        this.progressBar = progressBar;
        this.fragment = musicSecondFragment;
        this.song = musicSong;
        this.dialog = customLayoutDialog;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.onProgressClick(this.progressBar, this.fragment, this.song, this.dialog, view);
    }
}
