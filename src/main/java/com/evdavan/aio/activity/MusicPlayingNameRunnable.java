/*
 * Runnable that fixes a file name at construction and, when run, passes it with the bound activity
 * to PlayerProgressListener.showDuration, so it uses the captured name even if it runs later.
 */
package com.evdavan.aio.activity;

public final class MusicPlayingNameRunnable implements Runnable {
    public final MusicPlayingActivity activity;
    public final String fileName;

    public MusicPlayingNameRunnable(MusicPlayingActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        MusicPlayingActivity.PlayerProgressListener.showDuration(activity, fileName);
    }
}
