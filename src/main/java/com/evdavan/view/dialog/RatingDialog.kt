/*
 * Lets the user pick one of five rating icons for a section and saves the choice to the section
 * database. The picked index lives in selectedIndex, starts from the constructor value (-1 meaning
 * none) and changes on each icon tap. The done button writes it on an IO coroutine in the
 * activity's lifecycleScope, then on the main thread hands it to resultData and dismisses.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.model.SectionDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatingDialog(
    val activity: FragmentActivity,
    var selectedIndex: Int = -1,
    section: SectionModel,
    var resultData: (Int) -> Unit = {}
) : Dialog(activity, R.style.join_dialog) {
    private val icons = mutableListOf<ImageView>()
    var rootView: View
    private lateinit var doneButton: TextView

    init {
        val layoutInflate = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflate.inflate(R.layout.record_rating_dialog, null, false)
        setContentView(rootView)

        window?.let {
            it.setGravity(Gravity.BOTTOM)

            val metrics = it.context.resources.displayMetrics
            it.setWindowAnimations(R.style.dialog_Anim_fade)
            window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window sits at the bottom, full width, and takes three quarters of the screen
            // height, e.g. a 2000 px tall screen gives 1500 px.
            window?.attributes?.height = (metrics.heightPixels * 0.75f).toInt()
            it.attributes = window?.attributes
        }

        setCanceledOnTouchOutside(false)

        initView(section)
    }

    private fun initView(section: SectionModel) {
        icons.add(rootView.findViewById(R.id.icon1))
        icons.add(rootView.findViewById(R.id.icon2))
        icons.add(rootView.findViewById(R.id.icon3))
        icons.add(rootView.findViewById(R.id.icon4))
        icons.add(rootView.findViewById(R.id.icon5))
        // List order sets the index, icon1 as 0 through icon5 as 4; only a matching selectedIndex
        // is lit here, and the others keep the layout's alpha.
        icons.forEachIndexed { i, e ->
            e.setOnClickListener { onIconClicked(e, i, it) }
            if (selectedIndex == i) {
                e.alpha = 1f
            }
        }

        doneButton = rootView.findViewById(R.id.done)
        // A preselected index switches the button to the alarm_save_title text.
        if (selectedIndex != -1) {
            doneButton.setText(R.string.alarm_save_title)
        }
        doneButton.setOnClickListener { onClickDone(section, it) }
    }

    private fun onIconClicked(icon: ImageView, index: Int, view: View) {
        icons.forEach { it.alpha = 0.2f }
        icon.alpha = 1f
        selectedIndex = index
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onClickDone(section: SectionModel, view: View) {
        // The lifecycleScope is cancelled when the activity is destroyed, and then the main-thread
        // callback and dismiss may not run; the click below is tracked at once, not after the
        // write.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            SectionDatabase
                .getInstance(context)
                .updateRatings(section.section_id, selectedIndex.toLong())
            withContext(Dispatchers.Main) {
                resultData.invoke(selectedIndex)
                this@RatingDialog.dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
