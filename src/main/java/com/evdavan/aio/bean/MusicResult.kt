/*
 * Groups songs under a URL prefix and a version, which defaults to 0, with an empty song list.
 */
package com.evdavan.aio.bean

data class MusicResult(var url_prefix: String, var ver: Int = 0, var songs: MutableList<MusicSong> = ArrayList())
