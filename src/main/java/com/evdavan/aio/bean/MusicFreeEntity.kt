/*
 * Pairs a numeric id with a music id string.
 */
package com.evdavan.aio.bean

data class MusicFreeEntity(var id: Long = 0L, var musicId: String = "")
