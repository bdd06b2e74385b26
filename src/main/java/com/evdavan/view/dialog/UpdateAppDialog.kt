/*
 * Shows an upgrade prompt with the title and notes from an UpgradeEntity. The update and later
 * buttons each run their callback and then dismiss. When force is set, the later button is hidden
 * and cancelling is turned off, so update is the only exit.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.UpgradeEntity

import app.common.DensityUtils

class UpdateAppDialog(
    context: Context,
    var upgradeEntity: UpgradeEntity,
    var updateCallback: () -> Unit,
    var lateCallback: () -> Unit
) : Dialog(context, R.style.join_dialog) {

    private val rootView: View

    init {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.update_app_dialog_layout, null, false)

        // The content is fixed at 320dp wide, and -1 (MATCH_PARENT) is used for the height.
        setContentView(rootView, ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0f), -1))

        rootView.findViewById<View>(R.id.update_app)
            .setOnClickListener {
                updateCallback()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        rootView.findViewById<View>(R.id.later)
            .setOnClickListener {
                lateCallback()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        rootView.findViewById<TextView>(R.id.title).text = upgradeEntity.title
        val contentTxt = rootView.findViewById<TextView>(R.id.content)
        contentTxt.text = upgradeEntity.content
        // A scrolling movement method lets long release notes scroll inside the TextView.
        contentTxt.movementMethod = ScrollingMovementMethod.getInstance()
        // A forced upgrade blocks outside taps and the back key here, and the next step hides the
        // later button.
        setCanceledOnTouchOutside(!upgradeEntity.force)
        setCancelable(!upgradeEntity.force)
        rootView.findViewById<View>(R.id.later)
            .visibility = if (upgradeEntity.force) View.GONE else View.VISIBLE
    }

}
