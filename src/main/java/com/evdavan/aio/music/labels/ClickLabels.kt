package com.evdavan.aio.music.labels

/**
 * Control ids reported with click events.
 */
object ClickLabels {
    /** The skip tip of the returning-user guide v5, page 10073 (the pages around it use 10072 -> 30032, 10074 -> 30034). */
    const val TIPS_CLICK = "30033"
}
