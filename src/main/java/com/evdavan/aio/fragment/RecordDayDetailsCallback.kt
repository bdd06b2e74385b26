/*
 * Forwards each result map, with the shared Boolean holder and fragment, to
 * RecordDayDetailsFragment.bridgeSchemeMap.
 */
package com.evdavan.aio.fragment

import kotlin.jvm.internal.Ref

class RecordDayDetailsCallback(
    val resultRef: Ref.ObjectRef<Boolean>,
    val fragment: RecordDayDetailsFragment,
) : (Map<String, Any>) -> Unit {

    override fun invoke(result: Map<String, Any>) {
        RecordDayDetailsFragment.bridgeSchemeMap(resultRef, fragment, result)
    }
}
