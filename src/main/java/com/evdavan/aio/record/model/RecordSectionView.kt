/*
 * Base class for one section of a record-detail screen. The constructor inflates the subclass
 * layout with no parent and then calls bindViews, so every view lookup happens once, up front.
 * bindSection later stores the model, and onShow and onHide are optional hooks.
 */
package com.evdavan.aio.record.model

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evdavan.aio.bean.SectionModel

abstract class RecordSectionView(activity: FragmentActivity) {
    var activity: FragmentActivity
    var rootView: View
    var section: SectionModel? = null
    abstract fun getLayoutId(): Int
    init {
        this.activity = activity
        rootView = activity.layoutInflater.inflate(getLayoutId(), null)
        bindViews()
    }

    val contentView: View
        get() = rootView

    open fun bindSection(section: SectionModel) {
        this.section = section
    }

    open fun onShow() {

    }

    open fun onHide() {

    }

    abstract fun bindViews()

    /**
     * Searches only inside rootView, and the returned type is whatever the caller's assignment
     * target expects.
     */
    fun <T : View> findViewById2(id: Int): T {
        return rootView.findViewById(id)
    }

}
