/*
 * Shows a sleep tip at the bottom of the screen with two buttons that both dismiss it and then
 * call okListener. The "don't show" button also stores true under key_sleeping_show_tip through
 * SPUtils before closing. Back and outside taps are disabled, so the user has to pick one of these
 * buttons.
 */
package com.evdavan.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.SPUtils
import util.android.widget.RoundRectLayout

class SleepTipsDialog(
    context: Activity,
    val okListener: () -> Unit = {}
) : Dialog(context, R.style.join_dialog) {

    private val rootView: View

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.sleep_tips_dialog_layout, null, false)
        setContentView(rootView)
        initView()
    }

    private fun initView() {
        rootView.findViewById<RoundRectLayout>(R.id.ok).setOnClickListener { onClickOk(it) }
        rootView.findViewById<RoundRectLayout>(R.id.dont).setOnClickListener { onClickDontShow(it) }

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        // Full width and only as tall as its content; reading, changing and writing back the
        // attributes applies the size to the window.
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun onClickOk(view: View) {
        dismiss()
        okListener.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onClickDontShow(view: View) {
        // The flag is stored before dismissing, so it is kept even if okListener then throws.
        SPUtils.putBoolean("key_sleeping_show_tip", true)
        dismiss()
        okListener.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
