package com.evdavan.aio.music

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts a service as a foreground service (API 26 and up); the service must call startForeground. */
object ForegroundServiceStarter {
    fun startForegroundService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
