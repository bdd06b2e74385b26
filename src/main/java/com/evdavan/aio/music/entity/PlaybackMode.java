/*
 * Defines four playback modes and exposes them as a Kotlin EnumEntries list.
 */
package com.evdavan.aio.music.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackMode {
    LOOP,
    LIST,
    RANDOM,
    SINGLE_SONG;
    /**
     * Built once at class load from values(), so getEntries returns one shared instance.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackMode> getEntries() {
        return $ENTRIES;
    }


}
