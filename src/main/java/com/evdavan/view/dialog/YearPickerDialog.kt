package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evdavan.aio.R

/** Lists the given years; a tap passes the chosen year to [onYearSelected] and closes the dialog. */
class YearPickerDialog(
    context: Context,
    years: List<String>,
    private val onYearSelected: (String) -> Unit
) : Dialog(context, R.style.join_dialog) {

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        years.forEach { year ->
            list.addView(TextView(context).apply {
                text = year
                textSize = 18f
                gravity = Gravity.CENTER
                setTextColor(0xFFFFFFFF.toInt())
                setBackgroundColor(0xFF202840.toInt())
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    onYearSelected(year)
                    dismiss()
                }
            })
        }
        setContentView(ScrollView(context).apply { addView(list) })
        window?.setGravity(Gravity.BOTTOM)
    }
}
