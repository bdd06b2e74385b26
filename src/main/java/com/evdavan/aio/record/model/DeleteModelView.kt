/*
 * Shows the footer of a record detail screen with share, delete and error-report controls.
 * bindViews must run before bindSection, because it fetches the activity-scoped
 * VipRecordDetailsViewModel and the errorReport view that bindSection writes to. Share and delete
 * clicks go to lambdas the caller supplies. The report link opens an edit dialog whose text is
 * sent through the view model's submitReport LiveData, and a 200 result marks the section as
 * reported both in memory and in SectionDatabase. Every click is passed to
 * SensorsDataAutoTrackHelper after its handler runs.
 */
package com.evdavan.aio.record.model

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.vip.ApiHelper
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.model.SectionDatabase
import com.evdavan.view.dialog.GeneralEditDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.android.widget.ToastUtils

class DeleteModelView(
    activity: FragmentActivity,
    share: () -> Unit = {},
    delete: () -> Unit = {}
) : RecordSectionView(activity) {

    private lateinit var errorReport: TextView
    // Prefilled into the feedback dialog and reset to empty after a successful report.
    private var feedbackText: String = ""
    private lateinit var model: VipRecordDetailsViewModel

    // These are public vars so callers can replace the handlers after construction; the
    // constructor defaults are no-ops.
    var shareAction: () -> Unit = share
    var deleteAction: () -> Unit = delete

    override fun getLayoutId(): Int = R.layout.vip_result_activity_delete

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        // A value of 1 means the section was already reported, so the link shows the success text
        // and is disabled to block a second report.
        if (section.feedback == 1) {
            errorReport.setText(R.string.feedback_successful)
            errorReport.isEnabled = false
        } else {
            errorReport.setText(R.string.record_error_tips)
            errorReport.isEnabled = true
        }
    }

    override fun bindViews() {
        // The provider is keyed on the activity, so this instance is shared with anything else
        // scoped to the same activity.
        model = ViewModelProvider(activity).get(VipRecordDetailsViewModel::class.java)
        findViewById2<RelativeLayout>(R.id.share_layout).setOnClickListener { handleShareClick(it) }
        findViewById2<RelativeLayout>(R.id.delete_layout).setOnClickListener { handleDeleteClick(it) }
        errorReport = findViewById2<TextView>(R.id.error_report)
        errorReport.setOnClickListener { handleFeedbackClick(it) }
        // Assigning flags replaces every existing paint flag with underline alone, rather than
        // adding underline to them.
        errorReport.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun handleDeleteClick(v: View) {
        deleteAction.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun handleShareClick(v: View) {
        shareAction.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun handleFeedbackClick(v: View) {
        showFeedbackDialog()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showFeedbackDialog() {
        // Demo sections never open the dialog, and a null section is treated as not demo.
        if (section?.demo ?: false) {
            return
        }
        GeneralEditDialog(activity)
            .setTitleRes(R.string.more_other_feedback)
            .setContent(feedbackText, R.string.error_record_content)
            .setContentLines(3)
            .setCancelButton(R.string.sleeping_time_dlg_cancel, { })
            .setOkButton(R.string.sleeping_dlg_max_positive) {
                submitFeedback(it)
            }
            .show()
    }

    private fun submitFeedback(feedback: String): Boolean {
        // Only an empty string is rejected here; whitespace-only text passes this check and is
        // trimmed to empty before it is sent.
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showToastRes(activity, R.string.feedback_empty, Toast.LENGTH_SHORT)
            return false
        }
        try {
            val syncReportMutableLiveData = model.submitReport(
                ApiHelper.buildSyncReportJson(activity, section, -1, -1, true), feedback.trim { it <= ' ' }
            )
            // The observer is bound to the activity's lifecycle, and each submission adds a new
            // observer on the LiveData it returns.
            syncReportMutableLiveData.observe(activity) {
                handleFeedbackResult(it)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToastRes(activity, R.string.feedback_failure, Toast.LENGTH_SHORT)
        }
        return true
    }

    private fun handleFeedbackResult(syncReport: Int) {
        // Only status 200 counts as success; any other code, such as 500, shows the failure toast
        // and leaves the link enabled.
        if (syncReport == 200) {
            section!!.feedback = 1
            errorReport.setText(R.string.feedback_successful)
            errorReport.isEnabled = false
            // The UI is updated first and the database write runs on the IO dispatcher in the
            // activity's lifecycleScope, so the write is cancelled if the activity is destroyed.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                section?.let {
                    SectionDatabase.getInstance(activity).markFeedback(it.section_id)
                }
            }
            ToastUtils.showToastRes(activity, R.string.feedback_successful, Toast.LENGTH_SHORT)
            feedbackText = ""
        } else {
            ToastUtils.showToastRes(activity, R.string.feedback_failure, Toast.LENGTH_SHORT)
        }
    }
}
