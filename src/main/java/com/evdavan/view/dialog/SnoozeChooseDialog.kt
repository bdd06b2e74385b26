/*
 * Shows a bottom-anchored wheel whose first entry is "off", followed by the snooze options from a
 * string array. Scrolling the wheel updates selectedPosition. The confirm button passes that index
 * plus one to the listener set through setSelectListener, then dismisses.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.view.widget.LoopView

import util.android.widget.RoundRectLayout

/**
 * selectedPosition is the wheel's starting index, where 0 is the "off" entry.
 */
class SnoozeChooseDialog(context: Context, private var selectedPosition: Int) :
    Dialog(context, R.style.join_dialog) {

    private var rootView: View

    /**
     * This default does nothing, so confirm still dismisses cleanly when no listener was set.
     */
    private var selectListener: (Int) -> Unit = { }

    init {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.select_snooze_choose_dialog, null, false)

        setContentView(rootView, ViewGroup.LayoutParams(-1, -2))

        rootView.findViewById<RoundRectLayout>(R.id.positive_container)
            .setOnClickListener {
                // Example: the "off" entry (index 0) reports 1, and the first snooze option (index
                // 1) reports 2.
                selectListener(selectedPosition + 1)
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        rootView.findViewById<ImageView>(R.id.close_image)
            .setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        val loopView: LoopView = rootView.findViewById(R.id.loop_view)
        // Without looping, the wheel stops at the first and last entries instead of wrapping.
        loopView.setCanLoop(false)
        loopView.setLineSpacingMultiplier(2.5f)
        loopView.setLoopListener {
            selectedPosition = it
        }
        // Because "off" is added first, array item k sits at wheel index k+1.
        val list = arrayListOf<String>().apply {
            add(context.resources.getString(R.string.sleep_alarm_off))
            context.resources.getStringArray(R.array.alarm_snooze_arr).forEach {
                add(it)
            }
        }
        loopView.setDataList(list)
        loopView.setInitPosition(selectedPosition)


        val window = window
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_Anim_fade)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; setAttributes pushes the changed
            // attributes back to the window.
            attributes.width = -1
            attributes.height = -2
            setAttributes(attributes)
        }
    }

    fun setSelectListener(listener: (Int) -> Unit): SnoozeChooseDialog {
        this.selectListener = listener
        return this
    }

}
