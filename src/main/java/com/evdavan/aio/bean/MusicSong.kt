/*
 * Describes one music list item that serves both as SongInfo for playback and as a MultiItemEntity
 * for a list adapter, with each SongInfo getter returning a field. The free flag reads true when
 * listedFree is set or when the id is in Constant.freeMusicIds, but its setter writes only
 * listedFree, so setting false on such an id still reads true. The adapter item type comes from
 * the ad flag first, then from musicType(). Equality and hashing use only id and name.
 */
package com.evdavan.aio.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.annotations.SerializedName
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import util.Constant

/**
 * @Description: music item
 */
data class MusicSong(
    var _id: Long = 0L,
    var id: String = "",
    var name: String = "",
    var cover_url: String = "",
    var file_url: String = "",
    var duration: Long = 300L,
    var fid: Int = -1,
    var sid: Int = -1,
    var new: Boolean = false,
    @SerializedName("free") var listedFree: Boolean = false,
    var favorite: Boolean = false,
    var favoriteTime: Long = System.currentTimeMillis(),
    var ad: Boolean = false,
    var mNativeAd: NativeAd? = null
) : SongInfo, MultiItemEntity {

    /**
     * Declared outside the constructor, so copy() and toString() skip it; null or an empty list
     * gives MUSIC, a non-empty list gives MIX.
     */
    var mix: List<MixEntity>? = null
    var extend: String = ""

    /** Free as listed, or freed by the music intro (its id among Constant.freeMusicIds). */
    var free: Boolean
        get() = listedFree || Constant.freeMusicIds.contains(id)
        set(value) { listedFree = value }

    override val itemType: Int
        get() = (if (ad) MusicType.AD else musicType()).type

    override fun songTitle(): String = name
    override fun musicType(): MusicType = when {
        mix != null -> when {
            mix!!.isEmpty() -> MusicType.MUSIC
            else -> MusicType.MIX
        }
        else -> MusicType.MUSIC
    }

    override fun songDuration(): Long = duration
    override fun mixList(): List<MixEntity>? = mix
    override fun songId(): String = id
    override fun songName(): String = name
    override fun coverUrl(): String = cover_url
    override fun fileUrl(): String = file_url
    override fun extendInfo(): String = extend

    /** Sign of the album the song was queued from (see MusicCollectionActivity); empty otherwise. */
    var albumSignId: String = ""
    /**
     * Replaces the generated equals, so favorite, ad, the native ad and every other field are
     * ignored when comparing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MusicSong

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
