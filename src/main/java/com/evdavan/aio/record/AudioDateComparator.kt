/*
 * Orders audio entities by createDate, ascending, using Kotlin's natural value comparison.
 */
package com.evdavan.aio.record

import com.evdavan.aio.bean.ManageAudioEntity.AudioEntity
import java.util.Comparator

class AudioDateComparator : Comparator<AudioEntity> {
    override fun compare(a: AudioEntity, b: AudioEntity): Int {
        return compareValues(a.createDate, b.createDate)
    }
}
