/*
 * Shows a finished heart-rate measurement and lets the user either keep it or measure again. The
 * constructor inflates the layout, wires both buttons, fills the rate, time and state views from
 * heartEntity, and turns off cancelling, so the user has to pick one of the two buttons. Each
 * button runs its callback first, then dismisses, then reports the click to
 * SensorsDataAutoTrackHelper.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.HeartRateEntity
import com.evdavan.view.widget.HeartStateView
import java.text.DateFormat
import util.DateUtils
import app.common.DensityUtils

class HeartRateResultDialog(
    mContext: Context,
    var heartEntity: HeartRateEntity,
    var saveResult: () -> Unit,
    var testAgain: () -> Unit
) : Dialog(mContext, R.style.join_dialog) {
    private val dialogView: View

    init {
        val layoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        dialogView =
            layoutInflater.inflate(R.layout.heart_rate_result_dialog_layout, null, false)
        setContentView(
            dialogView,
            ViewGroup.LayoutParams(DensityUtils.dpToPx(mContext, 320F), ViewGroup.LayoutParams.MATCH_PARENT)
        )

        dialogView.findViewById<View>(R.id.save_result).setOnClickListener {
            onClickSaveResult(
                it
            )
        }
        dialogView.findViewById<View>(R.id.test_again)
            .setOnClickListener { onClickTestAgain(it) }

        dialogView.findViewById<TextView>(R.id.heart).text = heartEntity.bmp.toString()
        // The time comes first, then a space, then the default locale's medium date form of the
        // same measureTime.
        dialogView.findViewById<TextView>(R.id.current_time).text =
            DateUtils.DATE_FORMAT_HH_MM.format(heartEntity.measureTime) + " " +
                    DateFormat.getDateInstance(DateFormat.MEDIUM)
                        .format(heartEntity.measureTime)
        updateHeartState()

        // With both flags off, neither the back key nor an outside tap closes the dialog, so the
        // user cannot leave without choosing saveResult or testAgain.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun onClickSaveResult(view: View) {
        saveResult.invoke()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onClickTestAgain(view: View) {
        testAgain.invoke()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun updateHeartState() {
        val stateTxt = dialogView.findViewById<TextView>(R.id.state)
        // Only 0 and 2 have their own cases; every other value, including unexpected ones, gets
        // the slow text and colour.
        when (heartEntity.heartState) {
            0 -> {
                stateTxt?.setText(R.string.heart_normal)
                stateTxt?.setTextColor(Color.parseColor("#4BEFB8"))
            }
            2 -> {
                stateTxt?.setText(R.string.heart_quick)
                stateTxt?.setTextColor(Color.parseColor("#F82E57"))
            }
            else -> {
                stateTxt?.setText(R.string.heart_slow)
                stateTxt?.setTextColor(Color.parseColor("#FFB800"))
            }
        }
        // The same bmp that fills the heart text is also passed to the HeartStateView.
        dialogView.findViewById<HeartStateView>(R.id.heart_pro).setPro(heartEntity.bmp)
    }
}
