/*
 * Dialog showing three tips pages in a horizontal carousel; each page is an image with a title. A
 * snap helper makes the list settle on one page at a time. The close button dismisses the dialog.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R

class RitualTipsDialog(context: Context) : Dialog(context, R.style.join_dialog) {

    val rootView: View

    private val recyclerView: RecyclerView

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.ritual_tips_dialog_layout, null, false)
        // Content width is the screen's pixel width, read once here; it is not updated if the
        // width later changes.
        setContentView(
            rootView,
            ViewGroup.LayoutParams(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        recyclerView = rootView.findViewById(R.id.recycler)
        rootView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // After a fling or drag, the list stops with a single item snapped into place, so it pages
        // like a view pager.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        // The first argument of each TitledPosition is an image resource, which the adapter passes
        // to setImageResource; the second is the title string.
        recyclerView.adapter = RitualTipsAdapter(
            mutableListOf(
                TitledPosition(R.mipmap.ritual_tips_dialog_item1, R.string.ritual_tips_dialog_title1),
                TitledPosition(R.mipmap.ritual_tips_dialog_item2, R.string.ritual_tips_dialog_title2),
                TitledPosition(R.mipmap.ritual_tips_dialog_item3, R.string.ritual_tips_dialog_title3)
            )
        )
    }
}
