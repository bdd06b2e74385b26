/*
 * Shows a full-width tip dialog pinned to the bottom of the screen with a fade animation, which
 * closes when the go_it view is tapped.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.evdavan.aio.R

class DiscoverTipsDialog(context: Context) : Dialog(context, R.style.join_dialog) {
    private val layout: View

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating without a parent drops the root's XML layout params, so the window settings
        // below set the size.
        layout = inflater.inflate(R.layout.discover_tips_dialog, null, false)
        setContentView(layout)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back is what applies the new width and height to the window.
        window?.attributes = lp
        layout.findViewById<TextView>(R.id.go_it).setOnClickListener {
            dismiss()
        }
    }
}
