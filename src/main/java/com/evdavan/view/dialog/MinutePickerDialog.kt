/*
 * A bottom-anchored picker for a minute count from a looping wheel of 1 to 90, which reports the
 * choice to a listener on confirm. The wheel sends each scroll position to updateSelection, which
 * keeps the zero-based index in selectedIndex. The positive button turns that index into minutes
 * by adding one. Callers set the listener through setOnSelectedListener, which returns the dialog
 * for chaining. The close button dismisses without notifying anyone.
 */
package com.evdavan.view.dialog

import android.content.Context
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.view.widget.LoopView
import util.android.widget.RoundRectLayout

/**
 * selectedIndex is zero-based: index 0 is "01 min", so a caller wanting 15 minutes passes 14.
 */
class MinutePickerDialog(context: Context, private var selectedIndex: Int) : Dialog(context, R.style.join_dialog) {
    private var onSelectedListener: (Int) -> Unit = {}

    private val contentView: View

    init {
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.select_min_choose_dialog, null, false)

        setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        contentView.findViewById<RoundRectLayout>(R.id.positive_container).setOnClickListener(::onPositiveClicked)
        contentView.findViewById<ImageView>(R.id.close_image).setOnClickListener(::onCloseClicked)
        contentView.findViewById<LoopView>(R.id.min_loop_view).apply {
            setCanLoop(true)
            setLineSpacingMultiplier(2.5f)
            setLoopListener(::updateSelection)
            setDataList(buildMinuteList())
            setInitPosition(selectedIndex)
        }

        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun onPositiveClicked(view: View) {
        // Adding one maps the wheel index to minutes: index 29 reports 30. The listener runs
        // before dismiss.
        onSelectedListener(selectedIndex + 1)
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun updateSelection(index: Int) {
        selectedIndex = index
    }

    private fun buildMinuteList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (index in 1..90) {
            // "%2s" pads to width two with a leading space, which then becomes a zero: 5 gives "05
            // min", while 42 stays "42 min".
            list.add(String.format("%2s", index).replace(' ', '0') + " min")
        }

        return list
    }

    fun setOnSelectedListener(listener: (Int) -> Unit): MinutePickerDialog {
        onSelectedListener = listener
        return this
    }

}
