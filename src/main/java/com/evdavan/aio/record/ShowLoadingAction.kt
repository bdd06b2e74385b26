/*
 * Restarts the loading icon's rotation with the backup-loading image, then refreshes the
 * activity's status; if the icon is null, the icon calls are skipped.
 */
package com.evdavan.aio.record

import com.evdavan.aio.R

private class ShowLoadingAction(
    private val activity: VipRecordDetailsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.loadingIcon?.clearAnimation()
        activity.loadingIcon?.setImageResource(R.drawable.main_activity_backup_loading)
        activity.loadingIcon?.startAnimation(activity.rotateAnimation)
        activity.refreshStatus()
    }
}
