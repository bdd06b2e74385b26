package com.evdavan.aio.music.utils

import java.util.Locale

/** Formats a play position or duration in milliseconds as mm:ss, or h:mm:ss from an hour up. */
object TimeFormatUtils {
    fun formatTime(millis: Long): String {
        val totalSec = millis / 1000
        val hours = totalSec / 3600
        val minutes = totalSec % 3600 / 60
        val seconds = totalSec % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
