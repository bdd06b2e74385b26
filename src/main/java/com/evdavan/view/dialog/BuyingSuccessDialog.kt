package com.evdavan.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evdavan.aio.R

/**
 * Shown once a purchase has gone through. Its button closes it and runs the callback the page
 * gave (the page then saves VIP and moves on); the callback runs once.
 */
class BuyingSuccessDialog : DialogFragment() {

    private var onConfirm: (() -> Any?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.buying_success_dialog_layout, container, false)
        view.findViewById<View>(R.id.buying_success_ok).setOnClickListener {
            dismissAllowingStateLoss()
            val callback = onConfirm
            onConfirm = null
            callback?.invoke()
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(onConfirm: () -> Any?): BuyingSuccessDialog {
            val dialog = BuyingSuccessDialog()
            dialog.onConfirm = onConfirm
            return dialog
        }
    }
}
