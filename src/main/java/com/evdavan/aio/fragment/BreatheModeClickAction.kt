/*
 * Adapts the minute picker's callback to BreatheCard.startBreathing, carrying the shared duration
 * box, card and chosen mode.
 */
package com.evdavan.aio.fragment

import com.evdavan.aio.bean.BreatheModeEntity
import kotlin.jvm.internal.Ref

class BreatheModeClickAction(
    val duration: Ref.IntRef,
    val card: BreatheCard,
    val item: BreatheModeEntity,
) : (Int) -> Unit {

    override fun invoke(selected: Int) {
        BreatheCard.startBreathing(duration, card, item, selected)
    }
}
