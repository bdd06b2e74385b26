/*
 * Lets the user enter an email address for VIP activation and reports the server's answer. The
 * text watcher keeps the submit button enabled only for a valid-looking address. A tap hides the
 * keyboard and hands the text to EmailViewModel, and results observed from the view model come
 * back to showEmailResult. On success the address is stored and a dialog is shown, while
 * finishToMainCallback marks VIP, starts MainActivity and clears the activity stack. The companion
 * exposes the private handlers as static methods, so code outside the class can call them with the
 * activity passed in.
 */
package com.evdavan.aio.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.Result
import com.evdavan.aio.viewmodel.EmailViewModel
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.BuyingSuccessDialog
import app.common.ContextUtil
import util.ActivityMangerUtils
import util.ManagerAudioLabelUtils
import util.SPUtils
import util.SensorsEventUtils
import util.StatusBarUtils
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

/**
 * Vip激活
 */
class EmailActiveActivity : CommonActivity() {

    private lateinit var email: EditText
    private lateinit var active: TextView
    private lateinit var loading: ProgressBar

    /**
     * Created lazily on first access and scoped to this activity, so the same view model survives
     * a configuration change; emailViewModel is only a read-only alias for it.
     */
    private val viewModelDelegate by viewModels<EmailViewModel>()
    private val emailViewModel: EmailViewModel get() = viewModelDelegate

    override fun getTag(): String = "EmailActiveActivity"

    override fun getContentViewLayoutRes(): Int = R.layout.email_active_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        email = findViewById(R.id.email)
        active = findViewById(R.id.active)
        loading = findViewById(R.id.loading)

        // Records the page view under the page id "25036", which the click events below reuse.
        SensorsEventUtils.showNormal("25036")

        // Clear button — set onClickListener first, then addTextChangedListener
        val clear = findViewById<ImageView>(R.id.clear)
        clear.setOnClickListener(EmailActiveClickListener(this))

        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length > 0) {
                    clear.visibility = View.VISIBLE
                    active.isEnabled = isValidEmail(s.trim().toString())
                } else {
                    clear.visibility = View.GONE
                    active.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        val titleLayout = findViewById<View>(R.id.title_layout)
        StatusBarUtils.setStatusMargin(titleLayout)
        findViewById<ImageView>(R.id.right_image)
            .setOnClickListener(EmailActiveFirstClickListener(this))
        active.setOnClickListener(EmailActiveSecondClickListener(this))

        val resultFunction = EmailActiveResultFunction(this)
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle, so
        // results are not handled after it is destroyed.
        emailViewModel.result.observe(this, Observer { resultFunction.invoke(it) })

        // 处理IME显示时的布局调整
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(android.R.id.content),
            EmailActiveInsetsListener()
        )
    }

    /**
     * Emptying the field fires the text watcher, which hides the clear icon and disables the
     * submit button.
     */
    private fun clearEmail(v: View) {
        email.setText("")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun sendFeedbackEmail(v: View) {
        SensorsEventUtils.clickNormal("25036", "35021", "")
        ContextUtil.sendEmail(
            this@EmailActiveActivity,
            getString(R.string.more_feedback_email_address),
            getString(R.string.more_feedback_email_title),
            ManagerAudioLabelUtils.buildDebugInfo(this@EmailActiveActivity),
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun submitEmail(v: View) {
        // Nothing is submitted when the field's text is null, but the click is still tracked
        // below.
        email.text?.let {
            // Disabling the button and showing progress before the request stops a second tap
            // from submitting again. showEmailResult undoes both when a result arrives.
            active.isEnabled = false
            loading.visibility = View.VISIBLE
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(email.windowToken, 0)
            emailViewModel.submitEmail(it.toString())
            SensorsEventUtils.clickNormal(
                "25036",
                "35022",
                ""
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Button and progress are restored before the branch, so every code, including failures, lets
     * the user try again. For example, 200 saves the current field text under "email" and shows
     * the success dialog, 403 and 404 show their own messages, and any other code such as 500
     * falls to the else message.
     */
    private fun showEmailResult(result: Result<Map<String, String>>) {
        active.isEnabled = true
        loading.visibility = View.GONE
        when (result.code) {
            200 -> {
                SPUtils.putString("email", email.text.toString())
                BuyingSuccessDialog.newInstance(EmailActiveSupplier(this@EmailActiveActivity))
                    .show(supportFragmentManager, "email")
            }

            403 -> {
                ToastUtils.showText(
                    this@EmailActiveActivity,
                    getString(R.string.email_use),
                )
            }

            404 -> ToastUtils.showText(
                this@EmailActiveActivity,
                getString(R.string.netwokr_error),
            )

            else -> ToastUtils.showText(
                this@EmailActiveActivity,
                getString(R.string.no_email),
            )
        }
    }

    /**
     * Order matters: VIP status is persisted first, then MainActivity is started, then
     * ActivityMangerUtils clears its tracked activities, and finally finish closes this one.
     */
    private fun finishToMainCallback() {
        VipStatusStore.saveVip(1)
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundleOf())
        ActivityMangerUtils.getInstance().clean()
        finish()
    }

    private fun isValidEmail(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        @JvmStatic
        fun onActiveClick(activity: EmailActiveActivity, v: View) = activity.clearEmail(v)

        @JvmStatic
        fun onFeedbackClick(activity: EmailActiveActivity, v: View) = activity.sendFeedbackEmail(v)

        @JvmStatic
        fun onSubmitClick(activity: EmailActiveActivity, v: View) = activity.submitEmail(v)

        @JvmStatic
        fun onEmailResult(activity: EmailActiveActivity, result: Result<Map<String, String>>) =
            activity.showEmailResult(result)

        @JvmStatic
        fun onFinishToMainCallback(activity: EmailActiveActivity) = activity.finishToMainCallback()

        /**
         * Pads the view's bottom by the keyboard height so content stays above it; an 800 px
         * keyboard gives 800 px of padding, and a hidden one resets it to 0. The other sides are
         * set to 0, and the insets are returned so children still receive them.
         */
        @JvmStatic
        fun onApplyImeInsets(
            v: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val ime: Insets = insets.getInsets(WindowInsetsCompat.Type.ime())
            v.setPadding(0, 0, 0, ime.bottom)
            return insets
        }
    }
}
