/*
 * Cancel callback for the record deletion prompt; it only logs the "no" tracking event.
 */
package com.evdavan.aio.fragment

import util.EventTracker

private class DeleteCancelAction(
    private val fragment: RecordDayFragment,
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent(fragment.context, "Records_Delete_btnNo")
    }
}
