/*
 * Handles the noise-audio dialog's callbacks for one list item of a FavoriteNoiseFragment, keeping
 * the item, its adapter and its position. A label change uploads the audio's metadata, and a
 * favourite change updates the favourite model. Both then refresh that row and post an UpdateEvent
 * with isAudio set. Deletion is passed to the fragment.
 */
package com.evdavan.aio.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdavan.aio.bean.ManageAudioEntity.AudioEntity
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.view.dialog.NoiseAudioDialog
import org.greenrobot.eventbus.EventBus
import util.SettingsUtil

class NoiseOptionListener internal constructor(
    private val fragment: FavoriteNoiseFragment,
    private val entity: Any,
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int
) : NoiseAudioDialog.NoiseAudioListener {

    override fun onLabelChanged(i: Int) {
        val emotion = AudioFileHelper.getFilePath(fragment.context, (entity as AudioEntity).fileName)
        // A label index of 0 uploads an empty path in place of the local file path; the other
        // fields come from the stored entity.
        fragment.viewModel.uploadAudioFile(
            if (i == 0) "" else emotion,
            (entity as AudioEntity).fileName,
            (entity as AudioEntity).labelIndex,
            (entity as AudioEntity).avgDb,
            (entity as AudioEntity).totalDur,
            SettingsUtil.getAndroidIdBase64(fragment.context)
        )
        adapter.notifyItemChanged(position)
        // The event has isAudio set to true, so EventBus subscribers can refresh their audio
        // views.
        EventBus.getDefault().post(UpdateEvent().apply { isAudio = true })
    }

    override fun onFavoriteChanged(entit: AudioEntity) {
        // This uses the entity given by the dialog, not the one stored in this listener.
        FavoriteNoiseFragment.bridgeGetFavoriteModel(fragment).updateFavorite(entit.mp3Id, entit.isFavorite)
        adapter.notifyItemChanged(position)
        EventBus.getDefault().post(UpdateEvent().apply { isAudio = true })
    }

    override fun onDeleted(entity: AudioEntity) {
        // The adapter is not notified here, so removing the row is left to the fragment's bridge.
        FavoriteNoiseFragment.bridgeDeleteAudios(fragment, entity)
    }
}
