/*
 * Shows the record's closing controls and runs the error-report flow. bindViews wires the two
 * click relays, the underlined report link and the activity-scoped view model, and bindSection
 * then sets the link from the section's feedback flag. The public companion functions are static
 * entry points that forward to private implementations, which take the view as ow. On the report
 * path, showFeedbackDialog leads to submitFeedbackText, whose server result reaches
 * handleFeedbackResult; that function updates the section, the link and the database together.
 */
package com.evdavan.aio.record.model

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.ApiHelper
import com.evdavan.model.SectionDatabase
import com.evdavan.view.dialog.GeneralEditDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import util.FirebaseUtil
import util.android.widget.ToastUtils

/**
 * Bottom buttons of a record: "explore" posts an update event and closes the screen,
 * and the error report link opens a feedback dialog that submits the record with the user's text.
 */
class ButtonModelView(activity: FragmentActivity) : RecordSectionView(activity) {

    /**
     * Initial text of the feedback dialog; it is emptied after a successful submission so the next
     * dialog opens blank.
     */
    private var feedbackInput = ""
    private lateinit var feedbackViewModel: VipRecordDetailsViewModel

    private lateinit var errorReport: TextView

    override fun getLayoutId() = R.layout.vip_result_activity_btn_explore

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        val feedback = section.feedback
        // A feedback value of 1 marks a report already sent, so the link shows the success text
        // and stops taking clicks; any other value keeps it active. errorReport is lateinit, so
        // bindViews must have run before this.
        if (feedback == 1) {
            errorReport.setText(R.string.feedback_successful)
            errorReport.setEnabled(false)
        } else {
            errorReport.setText(R.string.record_error_tips)
            errorReport.setEnabled(true)
        }
    }

    override fun bindViews() {
        findViewById2<View>(R.id.button_container).setOnClickListener(
            RecordSyncClickRelay(this)
        )
        errorReport = findViewById2<TextView>(R.id.error_report)
        errorReport.setOnClickListener(
            RecordSyncViewClickRelay(this)
        )
        errorReport.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Scoped to the activity, so every caller in that activity asking for this class gets the
        // same view model instance.
        feedbackViewModel = ViewModelProvider(activity)[VipRecordDetailsViewModel::class.java]
    }

    private fun showFeedbackDialog() {
        // Demo sections never open the dialog; a null section still does.
        if (section != null && section!!.demo) return
        val dialog = GeneralEditDialog(activity)
            .setTitleRes(R.string.more_other_feedback)
            .setContent(feedbackInput, R.string.error_record_content)
            .setContentLines(3)
            .setCancelButton(R.string.sleeping_time_dlg_cancel, RecordSyncSupplier())
            .setOkButton(R.string.sleeping_dlg_max_positive, RecordSyncStringRelay(this))
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun onFeedbackViewClick(ow: ButtonModelView, view: View) {
            onFeedbackClick(ow, view)
        }

        @JvmStatic
        fun submitFeedback(ow: ButtonModelView, feedback: String): Boolean {
            return submitFeedbackText(ow, feedback)
        }

        @JvmStatic
        fun onFeedbackResult(ow: ButtonModelView, result: Int) {
            handleFeedbackResult(ow, result)
        }

        @JvmStatic
        fun onExploreClick(ow: ButtonModelView, view: View) {
            closeWithResult(ow, view)
        }

        private fun onFeedbackClick(ow: ButtonModelView, view: View) {
            ow.showFeedbackDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun submitFeedbackText(ow: ButtonModelView, feedback: String): Boolean {
            // Returns false only for empty text, after a toast; every other path returns true,
            // including a thrown exception.
            if (TextUtils.isEmpty(feedback)) {
                ToastUtils.showToastRes(ow.activity, R.string.feedback_empty, 0)
                return false
            }
            try {
                val reportJson = ApiHelper.buildSyncReportJson(
                    ow.activity, ow.section, -1L, -1L, true
                )
                // Trimming drops leading and trailing characters up to and including space. The
                // result code arrives later through the returned observable, which is observed
                // with the activity as lifecycle owner.
                ow.feedbackViewModel.submitReport(reportJson, feedback.trim { it <= ' ' })
                    .observe(ow.activity) { handleFeedbackResult(ow, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToastRes(ow.activity, R.string.feedback_failure, 0)
            }
            return true
        }

        private fun handleFeedbackResult(ow: ButtonModelView, result: Int) {
            // Only code 200 counts as success; any other code just shows the failure toast and
            // leaves the link enabled.
            if (result == 200) {
                // The in-memory flag keeps later bindSection calls showing the sent state, and the
                // database write below persists it off the main thread.
                ow.section!!.feedback = 1
                ow.errorReport.setText(R.string.feedback_successful)
                ow.errorReport.setEnabled(false)
                ow.activity.lifecycleScope.launch(Dispatchers.IO) {
                    ow.section?.let {
                        SectionDatabase.getInstance(ow.activity).markFeedback(it.section_id)
                    }
                }
                ToastUtils.showToastRes(ow.activity, R.string.feedback_successful, 0)
                ow.feedbackInput = ""
            } else {
                ToastUtils.showToastRes(ow.activity, R.string.feedback_failure, 0)
            }
        }

        @JvmStatic
        fun getUnitValue() {
            getUnit()
        }

        // Cancel action of the feedback dialog; nothing to do
        private fun getUnit() {

        }

        private fun closeWithResult(ow: ButtonModelView, view: View) {
            FirebaseUtil.sendEvent(ow.activity, "Result_btn_Explore")
            val updateEvent = UpdateEvent()
            updateEvent.report = true
            EventBus.getDefault().post(updateEvent)
            // setResult must come before finish for the calling activity to receive RESULT_OK; the
            // update event is posted before the screen closes.
            ow.activity.setResult(Activity.RESULT_OK)
            ow.activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
