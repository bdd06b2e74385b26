package com.evdavan.aio.fragment

import util.AnalyticsUtil

private class DeleteCancelAction(
    private val fragment: RecordDayFragment,
) : () -> Unit {
    /**
     * Only logs the "no" choice; the record list is untouched.
     */
    override fun invoke() {
        AnalyticsUtil.logEvent(fragment.context, "Records_Delete_btnNo")
    }
}
