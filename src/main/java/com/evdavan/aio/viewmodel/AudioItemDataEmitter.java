/*
 * Holds a context and an audio entity fixed at construction; a passes them, with its emitter, to
 * AudioItemViewModel.emitData. The argument order differs from AudioFileEmitter: context comes
 * first here.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.ManageAudioEntity;

public final class AudioItemDataEmitter implements io.reactivex.e0_2 {
    public final Context context;
    public final ManageAudioEntity.AudioEntity audioEntity;

    public AudioItemDataEmitter(Context context, ManageAudioEntity.AudioEntity audioEntity) {
        this.context = context;
        this.audioEntity = audioEntity;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        AudioItemViewModel.emitData(this.context, this.audioEntity, emitter);
    }
}
