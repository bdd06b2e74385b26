/*
 * Displays a gift code from the "code" intent extra, split into pairs for reading, and lets the
 * user copy it. The copy button gets a MyGiftCodeClickListener built with the activity and the raw
 * code. onCopyClick is a static entry point that forwards to copyToClipboard, which logs a click
 * event, puts the code on the clipboard and shows a toast.
 */
package com.evdavan.aio.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.FirebaseEvent
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

class MyGiftCodeActivity : CommonActivity() {
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_my_gift_code
    }

    override fun getTag(): String {
        return MyGiftCodeActivity::class.java.name
    }

    // Inserts a space after every second character, except within the last three
    private fun formatCode(code: String): String {
        val chars: CharArray = code.toCharArray()
        val sb = StringBuffer()
        for (i in chars.indices) {
            sb.append(chars[i])
            // size - 1 - i counts the characters still to come, so no space is added once three or
            // fewer remain: "ABCDEFGH" becomes "AB CD EFGH", "ABCDE" becomes "AB CDE", and codes
            // of up to four characters are left unchanged.
            if (chars.size - 1 - i >= 3 && (i + 1) % 2 == 0) {
                sb.append(" ")
            }
        }
        return sb.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code: String? = intent.getStringExtra("code")
        val codeView: TextView = findViewById(R.id.code)
        // Without the extra the view keeps its layout text, but the listener is still built with
        // the null code.
        if (code != null) {
            codeView.text = formatCode(code)
        }
        val copyBtn: TextView
        copyBtn = findViewById(R.id.copy)
        copyBtn.setOnClickListener(MyGiftCodeClickListener(this, code))
    }

    companion object {
        @JvmStatic
        fun onCopyClick(
            activity: MyGiftCodeActivity,
            code: String?,
            view: View?
        ) {
            copyToClipboard(activity, code, view)
        }

        private fun copyToClipboard(
            activity: MyGiftCodeActivity,
            code: String?,
            view: View?
        ) {
            FirebaseEvent.sendClickInfo(
                activity,
                android.app.job.strings.StringConstants.proTrialPageShowEvent,
                "copy"
            )
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard receives the raw code passed in, not the spaced text shown on screen.
            val clip = ClipData.newPlainText("label", code)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showText(activity, activity.getString(R.string.copy_successful))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
