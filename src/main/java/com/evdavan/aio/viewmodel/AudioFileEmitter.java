/*
 * Fixes an audio entity and a context at construction; each call to a forwards both, with the
 * emitter it receives, to AudioItemViewModel.emitFile, so one instance can serve repeated
 * subscriptions.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.ManageAudioEntity;

import java.io.FileNotFoundException;

public final class AudioFileEmitter implements io.reactivex.e0_2 {
    public final ManageAudioEntity.AudioEntity audioEntity;
    public final Context context;

    public AudioFileEmitter(ManageAudioEntity.AudioEntity audioEntity, Context context) {
        this.audioEntity = audioEntity;
        this.context = context;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) throws FileNotFoundException {
        AudioItemViewModel.emitFile(this.audioEntity, this.context, emitter);
    }
}
