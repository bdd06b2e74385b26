package com.evdavan.aio.music.entity

/**
 * A playable item of the music player: a single song or a mix of looping sounds.
 */
interface SongInfo {
    fun songTitle(): String
    fun musicType(): MusicType
    fun songDuration(): Long
    fun mixList(): List<MixEntity>?
    fun songId(): String
    fun songName(): String
    fun coverUrl(): String
    fun fileUrl(): String
    fun extendInfo(): String

    /** Identifies the item across songs and mixes, whose ids may be alike. */
    fun getSign(): String = "${musicType().type}_${songId()}"
}
