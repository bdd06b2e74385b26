package com.evdavan.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import app.common.ContextUtil
import com.evdavan.aio.R

/**
 * The More tab's "help translate": asks the user to write to the feedback address, and opens an
 * e-mail to it.
 */
class ContactUsDialog(private val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_us_dialog)
        findViewById<TextView>(R.id.contact_us_email).setOnClickListener {
            ContextUtil.sendEmail(
                activity,
                activity.getString(R.string.more_feedback_email_address),
                activity.getString(R.string.contact_us_translate_title),
                ""
            )
            dismiss()
        }
        findViewById<TextView>(R.id.contact_us_close).setOnClickListener { dismiss() }
    }
}
