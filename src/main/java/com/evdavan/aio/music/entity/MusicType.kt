/*
 * Defines three entry kinds, each holding an integer code that can be changed.
 */
package com.evdavan.aio.music.entity

/**
 * Every constant passes its own code, so the default of 0 is never used.
 */
enum class MusicType(var type: Int = 0){
    MIX(1),
    MUSIC(0),
    AD(2),
}
