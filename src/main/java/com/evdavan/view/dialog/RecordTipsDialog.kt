package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.evdavan.aio.R

/**
 * Shown once, the first time the Records tab opens (MainActivity): what the tab holds, and a button
 * that closes the tip.
 */
class RecordTipsDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.record_tips_dialog)
        findViewById<TextView>(R.id.record_tips_ok).setOnClickListener { dismiss() }
    }
}
