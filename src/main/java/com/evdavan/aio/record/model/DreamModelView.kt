/*
 * Shows a dream entry on a record detail screen. Tapping it logs a Firebase click event, opens the
 * dream-list web page through VipNavigator with an "editable_note" tag, and then reports the click
 * to SensorsDataAutoTrackHelper.
 */
package com.evdavan.aio.record.model

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.VipNavigator
import util.FirebaseEvent

class DreamModelView(
    activity: FragmentActivity,
    share: () -> Unit = {},
    delete: () -> Unit = {}
) : RecordSectionView(activity) {

    // These are mutable so callers can replace the defaults, which are no-ops.
    var shareAction: () -> Unit = share
    var deleteAction: () -> Unit = delete

    override fun getLayoutId(): Int = R.layout.vip_record_detail_activity_dream

    override fun bindViews() {
        findViewById2<View>(R.id.dream).setOnClickListener {
            handleDreamClick(it)
        }
    }

    private fun handleDreamClick(v: View) {
        // The analytics event is sent before navigation, so it is recorded even if opening the
        // page throws.
        FirebaseEvent.sendClickPageInfo(
            activity,
            "Records_Details_Show",
            "records_detail",
            "records_detailsNote_c"
        )
        VipNavigator.openWebPage(
            activity,
            "https://web.example/five/#/sm/dream-list",
            "editable_note"
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
