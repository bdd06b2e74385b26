/*
 * Shows the inflated loading layout as a fixed 150 by 150 dp dialog in the join_dialog style.
 * rootView is public so callers can reach the layout's children.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.DensityUtils
import com.evdavan.aio.R

class LoadingDialog(context: Context) : Dialog(context, R.style.join_dialog) {
    val rootView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.loading_dialog_layout, null, false)

    init {
        setContentView(rootView,
                ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 150f),
                        DensityUtils.dpToPx(context, 150f)))
    }
}
