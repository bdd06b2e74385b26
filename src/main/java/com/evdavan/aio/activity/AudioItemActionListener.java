/*
 * Handles the choices made in the audio dialog for one clip at a fixed list position. A label
 * change and a favorite change both redraw that row and post an UpdateEvent marked as audio, so
 * subscribers elsewhere can reload. A delete is handed to the activity's single-clip deletion,
 * which refreshes the whole list itself.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.view.dialog.NoiseAudioDialog;

import org.greenrobot.eventbus.EventBus;

import util.SettingsUtil;

class AudioItemActionListener implements NoiseAudioDialog.NoiseAudioListener {
    final ManageAudioActivity activity;
    final ManageAudioEntity.AudioEntity audio;
    final Mp3DbHelper db;
    /**
     * This is the adapter index at the moment the dialog opened, and it is not recomputed if the
     * list changes while the dialog is up.
     */
    final int position;

    AudioItemActionListener(ManageAudioActivity activity, ManageAudioEntity.AudioEntity audio, int position, Mp3DbHelper db) {
        this.activity = activity;
        this.audio = audio;
        this.position = position;
        this.db = db;
    }

    @Override
    public void onLabelChanged(int i) {
        String path = AudioFileHelper.getFilePath(activity.getContext(), audio.fileName);
        // Choice 0 passes an empty path instead of the local file path; the other values come from
        // this listener's clip plus the base64 device id.
        activity.viewModel.uploadAudioFile(i == 0 ? "" : path, audio.fileName, audio.labelIndex, audio.avgDb, audio.totalDur, SettingsUtil.getAndroidIdBase64(activity.getContext()));
        activity.adapter.notifyItemChanged(position);
        UpdateEvent event = new UpdateEvent();
        event.setAudio(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFavoriteChanged(ManageAudioEntity.AudioEntity audio) {
        // Writes the flag carried by the clip passed in, which may differ from the one this
        // listener was built with.
        db.updateFavorite(audio.mp3Id, audio.isFavorite);
        activity.adapter.notifyItemChanged(position);
        UpdateEvent event = new UpdateEvent();
        event.setAudio(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDeleted(ManageAudioEntity.AudioEntity audio) {
        activity.deleteOne(audio);
    }
}
