package com.evdavan.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdavan.aio.R
import util.SPUtils
import util.android.widget.RoundRectLayout

/**
 * The alarm tip of the start-sleep chain, shown before the sleep tip: the alarm rings only while
 * the night is tracked with the app open. Both buttons go on with okListener; "don't show again"
 * first stores key_sleeping_alarm_show_tip, which SleepStartUtils reads to skip this dialog.
 */
class AlarmTipDialog(
    context: Activity,
    val okListener: () -> Unit = {}
) : Dialog(context, R.style.join_dialog) {

    private val rootView: View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.alarm_tip_dialog_layout, null, false)

    init {
        setContentView(rootView)
        rootView.findViewById<RoundRectLayout>(R.id.ok).setOnClickListener {
            dismiss()
            okListener.invoke()
        }
        rootView.findViewById<RoundRectLayout>(R.id.dont).setOnClickListener {
            SPUtils.putBoolean("key_sleeping_alarm_show_tip", true)
            dismiss()
            okListener.invoke()
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
