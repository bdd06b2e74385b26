/*
 * Callback bound to one MusicSong, fragment, dialog and view. When invoked with a Boolean, it
 * returns MusicSecondFragment.onSongPlayResult for them, passing the four in the constructor's
 * order followed by the Boolean. A non-Boolean argument makes the cast throw.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.aio.bean.MusicSong;
import com.evdavan.view.dialog.CustomLayoutDialog;

import functions.ArgFunction;

public final class MusicSecondPlayConsumer implements ArgFunction {
    public final MusicSong song;
    public final MusicSecondFragment fragment;
    public final CustomLayoutDialog dialog;
    public final View view;

    public MusicSecondPlayConsumer(MusicSong musicSong, MusicSecondFragment musicSecondFragment, CustomLayoutDialog customLayoutDialog, View view) {
        this.song = musicSong;
        this.fragment = musicSecondFragment;
        this.dialog = customLayoutDialog;
        this.view = view;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return MusicSecondFragment.onSongPlayResult(this.song, this.fragment, this.dialog, this.view, (Boolean) obj);
    }
}
