/*
 * Checked-change listener for an audio row's compound button: it keeps the audio item, its
 * ManageAudioProvider and the row's view holder from bind time, and on each change passes them,
 * with the button and the new checked state, to ManageAudioProvider.dispatchCheckChanged.
 */
package com.evdavan.aio.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.bean.ManageAudioEntity;

public final class AudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ManageAudioEntity.AudioEntity audio;
    public final ManageAudioProvider provider;
    public final BaseViewHolder holder;

    public AudioCheckListener(ManageAudioEntity.AudioEntity audioEntity, ManageAudioProvider manageAudioProvider, BaseViewHolder baseViewHolder) {
        this.audio = audioEntity;
        this.provider = manageAudioProvider;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ManageAudioProvider.dispatchCheckChanged(this.audio, this.provider, this.holder, compoundButton, isChecked);
    }
}
