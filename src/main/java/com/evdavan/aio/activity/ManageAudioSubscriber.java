/*
 * Implements io.reactivex.e0_2: its a method hands the argument it receives, with the activity and
 * the Mp3DbHelper captured at construction, to ManageAudioActivity.subscribeAudio.
 */
package com.evdavan.aio.activity;

import com.evdavan.model.Mp3DbHelper;

public final class ManageAudioSubscriber implements io.reactivex.e0_2{
    public final ManageAudioActivity activity;
    public final Mp3DbHelper dbHelper;

    public ManageAudioSubscriber(ManageAudioActivity activity, Mp3DbHelper dbHelper) {
        this.activity = activity;
        this.dbHelper = dbHelper;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        ManageAudioActivity.subscribeAudio(this.activity, this.dbHelper, emitter);
    }

}
