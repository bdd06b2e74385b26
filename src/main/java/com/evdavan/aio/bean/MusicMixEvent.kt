/*
 * Event that carries a mix id and a clear flag, which is false by default.
 */
package com.evdavan.aio.bean

class MusicMixEvent(var clear: Boolean = false, var mixId: String = "")
