/*
 * Mutable record of a last extract time and two counters, defaulting to 1 and 2.
 */
package com.evdavan.aio.bean

data class TurntableLuckEntity(
        var lastExtractTime: Long = 0,
        var count: Int = 1,
        var AdCount: Int = 2
)
