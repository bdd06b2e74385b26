package com.evdavan.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R

/**
 * Shown when the music intro ends: tells the user the guide is done; OK closes it. With
 * cancelable false only the button closes it.
 */
class GuideCompleteDialog(context: Activity, cancelable: Boolean) : Dialog(context, R.style.join_dialog) {

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.guide_complete_dialog, null, false)
        setContentView(rootView)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        rootView.findViewById<TextView>(R.id.ok).setOnClickListener { onClickOk(it) }
    }

    private fun onClickOk(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
