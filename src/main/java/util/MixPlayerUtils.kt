/*
 * Keeps a shared list of looping MediaPlayers, one per mix part, so several sounds play together
 * and can be paused, resumed or released as a group. addMixPlayer prepares each player
 * asynchronously and starts it at its stored volume once ready. The private play flag is set by
 * pause and cleared by play and stop, and playState reports its inverse.
 */
package util

import com.evdavan.aio.App
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MixPlayerEntity
import com.evdavan.control.play.AudioFileHelper

object MixPlayerUtils {
    val mixPlayers: ArrayList<MixPlayerEntity> = ArrayList()

    fun addMixPlayer(e: MixPartEntity) {
        try {
            val entity = MixPlayerEntity()
            entity.id = e.id.toInt()
            entity.mixId = e.mixId.toString()
            entity.icon = e.icon
            entity.name = e.name
            entity.color = e.color
            entity.path = AudioFileHelper.getFilePath(App.application, e.name + ".mp3")
            // Errors from a missing file or bad path land in the catch, so the part is simply not
            // added.
            entity.player.setDataSource(entity.path)
            entity.player.prepareAsync()
            entity.player.setOnPreparedListener { player ->
                player.setLooping(true)
                player.setVolume(entity.volume, entity.volume)
                player.start()
            }
            // When a pause is pending, adding a part resumes the players already in the list and
            // clears the flag before this one joins.
            if (play) play()
            mixPlayers.add(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var play = false

    fun stop() {
        play = false
        for (entity in mixPlayers) {
            entity.player.stop()
            entity.player.reset()
            entity.player.release()
        }
        mixPlayers.clear()
    }

    fun pause() {
        play = true
        for (entity in mixPlayers) {
            entity.player.pause()
        }
    }

    fun play() {
        play = false
        for (entity in mixPlayers) {
            entity.player.start()
        }
    }

    fun destroy() {
        stop()
    }

    fun removeMixPlayer(e: MixPartEntity) {
        var entity: MixPlayerEntity? = null
        // The loop keeps the last match, so with duplicate composite keys only that one is
        // removed.
        for (p in mixPlayers) {
            if (e.compositeKey == p.compositeKey) {
                entity = p
            }
        }
        if (entity != null) {
            removeMixPlayer(entity)
        }
    }

    fun removeMixPlayer(player: MixPlayerEntity) {
        player.player.stop()
        player.player.reset()
        player.player.release()
        mixPlayers.remove(player)
    }

    val playState: Boolean
        get() = !play
}
