package com.evdavan.view.dialog

import android.content.Context
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import app.common.ContextUtil
import com.evdavan.aio.R

/**
 * Invites the user to the app's Facebook page (the page MoreFragment opens). Join opens it;
 * close only dismisses.
 */
class FaceBookDialog(context: Context) : Dialog(context, R.style.join_dialog) {
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.facebook_dialog_layout, null, false)
        setContentView(rootView)
        rootView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        rootView.findViewById<View>(R.id.join).setOnClickListener {
            ContextUtil.openUrl(context, "https://www.facebook.com/profile.php?id=100000000000000")
            dismiss()
        }
    }
}
