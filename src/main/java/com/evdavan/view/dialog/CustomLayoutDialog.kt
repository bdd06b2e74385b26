/*
 * Builds a dialog around any layout resource, inflated without a parent, and exposes the inflated
 * root as contentView so callers can find and bind its views after construction.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdavan.aio.R
import app.common.DensityUtils

class CustomLayoutDialog(
    mContext: Context,
    layoutId: Int
) : Dialog(mContext, R.style.join_dialog) {
    val contentView: View

    init {
        val layoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = layoutInflater.inflate(layoutId, null, false)
        setContentView(
            contentView,
            ViewGroup.LayoutParams(DensityUtils.dpToPx(mContext, 360F), ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
