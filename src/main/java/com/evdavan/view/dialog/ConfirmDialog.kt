/*
 * Shows a centered confirmation dialog, 320dp wide, and runs a caller-supplied callback when its
 * OK view is tapped. All setup happens in the constructor. The only interaction is the OK click,
 * which closes the dialog, runs the callback and then reports the click to the analytics helper.
 */
package com.evdavan.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.android.widget.RoundRectLayout
import app.common.DensityUtils

class ConfirmDialog(
    context: Activity,
    val okListener: () -> Unit = {}
) : Dialog(context, R.style.join_dialog) {
    private val contentView: View

    init {
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.smart_alarm_tips_dialog_layout, null, false)

        setContentView(contentView)

        contentView.findViewById<RoundRectLayout>(R.id.ok).setOnClickListener(::onOkClicked)

        // Each window step uses a safe call, so if the dialog has no window, sizing and animation
        // are skipped without error.
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = DensityUtils.dpToPx(context, 320f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun onOkClicked(view: View) {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed. The default callback does nothing.
        dismiss()
        okListener()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
