/*
 * Handles a report-share result code: 200 marks the report shared, opens a page with the section's
 * share link and logs a click; any other value shows a failure toast.
 */
package com.evdavan.aio.record

import android.widget.Toast
import com.evdavan.aio.R
import com.evdavan.aio.activity.AboutActivity
import util.EventTracker
import util.android.widget.ToastUtils

private class ShareReportHandler(
    private val activity: VipRecordDetailsActivity,
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        // Only exactly 200 succeeds; null, or e.g. 201, takes the toast branch.
        if (value != null && value == 200) {
            activity.setReportShared(true)
            AboutActivity.showPage(
                activity.context,
                activity.getString(R.string.report_share_title),
                activity.getString(R.string.report_share_second_title) + " " + "https://reports.example/share/report-share.html?sid=" + checkNotNull(
                    activity.sectionModel
                ).section_id
            )
            EventTracker.track(
                activity.context,
                "share_more_click",
                "share",
                "records_detail_share_c"
            )
        } else {
            ToastUtils.showToastRes(activity, R.string.share_toase_failure, Toast.LENGTH_SHORT)
        }
    }
}
