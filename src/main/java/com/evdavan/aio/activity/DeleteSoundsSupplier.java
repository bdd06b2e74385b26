/*
 * Deferred call to DeleteSoundsActivity.selectAudioType: the activity, position and adapter are
 * captured when it is built, and invoke returns that method's result, so the position used is the
 * one from construction, not from invocation.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.DeleteSoundSettingAdapter;

import callback.NoArgCallback;

public final class DeleteSoundsSupplier implements NoArgCallback {
    public final DeleteSoundsActivity activity;

    public final int position;

    public final DeleteSoundSettingAdapter adapter;

    public DeleteSoundsSupplier(DeleteSoundsActivity activity, int position, DeleteSoundSettingAdapter adapter) {
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke() {
        return DeleteSoundsActivity.selectAudioType(activity, position, adapter);
    }
}
