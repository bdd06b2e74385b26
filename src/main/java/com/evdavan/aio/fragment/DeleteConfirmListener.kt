/*
 * Handles the boolean outcome of a record deletion: true deletes the selected record if its index
 * is valid, then refreshes the records and the empty state; false shows a long toast.
 */
package com.evdavan.aio.fragment

import android.widget.Toast
import com.evdavan.aio.R
import util.EventTracker

internal class DeleteConfirmListener(
    private val fragment: RecordDayFragment,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            EventTracker.logEvent(fragment.context, "Records_Delete_btnYes")
            // Deletes only for an in-range index; e.g. with 3 items, an index of 3 or -1 skips the
            // deletion.
            if (fragment.selectedIndex < fragment.recordAdapter.getItems().size && fragment.selectedIndex != -1) {
                fragment.recordAdapter.deleteRecord(
                    fragment.recordAdapter.getItems().get(fragment.selectedIndex)
                )
                fragment.selectedIndex = -1
            }
            fragment.refreshRecords()
            fragment.updateEmptyState()
        } else {
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.sync_no_server),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
