/*
 * Shows the chart marker that appears over a highlighted entry, filling its text with whatever
 * string the supplied formatter builds from that entry. The text and arrow views are looked up in
 * onLayout, and getOffset places the marker centred just above the touched point.
 */
package com.evdavan.view.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.evdavan.aio.R

@SuppressLint("ViewConstructor")
class MyMarkerView(context: Context,
                   private val contentRefresh: (Entry) -> String)
    : MarkerView(context, R.layout.mymarker_view) {

    private lateinit var content: TextView
    private lateinit var arrowView: ImageView

    fun getContentRefresh(): (Entry) -> String {
        return contentRefresh
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry?, highlight: Highlight) {
        if (e != null) {
            // A null entry leaves the previous text in place.
            content.text = contentRefresh(e)
        }
        // The text is set before the base call, which measures and lays out the marker, so the new
        // text's size is used for the marker's width and height.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        val targetWidth = width
        val h = height
        // Shifts left by half the width and up by the full height plus 15 px. For example, a
        // 100×40 marker gets offset (-50, -55).
        return MPPointF(-(targetWidth / 2).toFloat(), -h.toFloat() - 15f)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The lateinit fields are only assigned here, so refreshContent depends on a layout pass
        // having run before it reads them.
        content = findViewById<TextView>(R.id.content)!!
        arrowView = findViewById<ImageView>(R.id.arrow)!!
    }
}
