/*
 * Starts a night from inside the app. startSleep asks for microphone permission, then for the
 * battery-optimization exemption, each through a PermissionDialog; the launchers that register
 * creates pick up the flow after each system prompt. Whether each step succeeds or is skipped, the
 * flow ends in showFactorDialog, which chains FactorDialog, the optional tip dialogs and
 * openSleepActivity. openSleepActivity inserts the open section row, stores its id and start time,
 * posts SectionInfo over EventBus and launches SleepingActivity. The shared home flag is set by
 * each startSleep call and cleared after the launch.
 */
package util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.sleeping.DurGoalTimeDialog
import com.evdavan.aio.sleeping.SleepingActivity
import com.evdavan.control.SleepSamplingService
import com.evdavan.model.FactorDatabase
import com.evdavan.model.SectionDatabase
import com.evdavan.view.dialog.AlarmTipDialog
import com.evdavan.view.dialog.FactorDialog
import com.evdavan.view.dialog.PermissionDialog
import com.evdavan.view.dialog.SleepTipsDialog

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class SleepStartUtils {
    private var audioLauncher: ActivityResultLauncher<String>? = null
    private var batteryLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionDialog: PermissionDialog? = null
    /**
     * Sent to SleepingActivity as the "home" extra; startSleep overwrites it on each call and
     * openSleepActivity resets it to false after launching.
     */
    private var home = true

    /**
     * Device time cut down to the whole minute, e.g. 23:41:37.512 becomes 23:41:00.000, so a
     * section starts on a minute boundary.
     */
    private fun getTime(): Long {
        val start: Calendar = Calendar.getInstance()
        start.set(Calendar.SECOND, 0)
        start.set(Calendar.MILLISECOND, 0)
        return start.timeInMillis
    }

    private fun openSleepActivity(activity: ComponentActivity) {
        try {
            val worker: SnowflakeIdWorker = SnowflakeIdWorker(0, 0)
            val sectionId: Long = worker.nextId()
            var time = getTime()
            // While the app is visible, the start minute comes from
            // ServiceTimeUtils.getServiceNowTime() instead of the device clock, and is still cut
            // down to the minute.
            if (MainActivity.appVisible) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = ServiceTimeUtils.getServiceNowTime()
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                time = calendar.timeInMillis
            }
            SleepingActivity.writeStartTime(activity, time)
            // 创建一个新的睡眠段落记录
            val version = PackageUtil.getVersionCode(activity)
            SleepingActivity.writeStartTime(activity, time)
            // 写入数据库
            val factors = FactorDatabase.getInstance(activity).selectedFactors
            val sectionDatabase = SectionDatabase.getInstance(activity)
            // The new section's first sample id is one past the current sample sequence; the same
            // value is posted in SectionInfo.
            val date = sectionDatabase.getSampleSequence() + 1
            // Inserted with end -1 and mark 1, the open state that ShortCutsUtils.startSleep
            // checks before it adds a row of its own.
            sectionDatabase.insertSection(
                sectionId, time, -1, 1, date,
                -1,
                factors[0].toString(),
                GsonUtils.gson.toJson(
                    factors[1]
                ),
                0, version.toLong(), DurGoalTimeDialog.readTime(
                    activity
                ), ServiceTimeUtils.getServiceNowTime()
            )
            // ShortCutsUtils.addSectionDbEndMark later reads this stored id to close the section.
            SleepingActivity.writeSectionStartId(activity, sectionId)
            EventBus.getDefault().post(
                SleepSamplingService.SectionInfo(
                    date,
                    time,
                    1
                )
            )
            SPUtils.putInt("SleepingActivity_create_count", 0)
            val intent = Intent(activity, SleepingActivity::class.java)
            intent.putExtra("home", home)
            activity.startActivity(intent)
            home = false
            FactorDatabase.getInstance(activity).onSleepStarted()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Closes and drops any permission dialog first, so later launcher callbacks that mark grants
     * on a null dialog do nothing.
     */
    private fun showFactorDialog(activity: ComponentActivity) {
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }
        permissionDialog = null
        FactorDialog(activity) {
            // AlarmTipDialog shows only while key_sleeping_alarm_show_tip is false, and
            // SleepTipsDialog only while key_sleeping_show_tip is false; every branch ends in
            // openSleepActivity, so with both flags true the FactorDialog callback starts sleep
            // directly.
            if (!SPUtils.getBoolean("key_sleeping_alarm_show_tip", false)){
                AlarmTipDialog(activity){
                    if (!SPUtils.getBoolean(
                            "key_sleeping_show_tip", false)) {
                        SleepTipsDialog(activity) {
                            //权限检查完成，真正启动睡眠
                            openSleepActivity(activity)
                        }.show()
                    }else{
                        //权限检查完成，真正启动睡眠
                        openSleepActivity(activity)
                    }
                }.show()
            } else {
                if (!SPUtils.getBoolean(
                        "key_sleeping_show_tip", false)) {
                    SleepTipsDialog(activity) {
                        //权限检查完成，真正启动睡眠
                        openSleepActivity(activity)
                    }.show()
                }else{
                    //权限检查完成，真正启动睡眠
                    openSleepActivity(activity)
                }
            }
        }.show()
    }

    /**
     * Must run while the activity can still register result launchers, which the Activity Result
     * API requires before it is started; without it startSleep skips both permission checks.
     */
    fun register(activity: ComponentActivity){
        audioLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    FirebaseEvent.sendClickSource(activity, "permission_required", "success")
                    permissionDialog?.markMicroGranted() // 标记麦克风已授权
                } else {
                    FirebaseEvent.sendClickSource(activity, "permission_required", "refuse")
                }
                // Whether the microphone was granted or refused, the flow moves on to the battery
                // exemption if it is still missing, otherwise to the factor dialog.
                if (!KeepAliveUtils.isIgnoringBatteryOptimizations(activity)) {
                    KeepAliveUtils.requestIgnoreBatteryOptimizations(batteryLauncher,activity)
                }else{
                    showFactorDialog(activity)
                }
            }
        batteryLauncher = activity.registerForActivityResult( ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (KeepAliveUtils.isIgnoringBatteryOptimizations(activity)) {
                    permissionDialog?.markBatteryGranted() // 标记电池权限已授权
                }
                showFactorDialog(activity)
            }
        }
    }

    fun register(fragment: Fragment){
        audioLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    FirebaseEvent.sendClickSource(fragment.requireContext(), "permission_required", "success")
                    permissionDialog?.markMicroGranted() // 标记麦克风已授权
                } else {
                    FirebaseEvent.sendClickSource(fragment.requireContext(), "permission_required", "refuse")
                }
                if (!KeepAliveUtils.isIgnoringBatteryOptimizations(fragment.requireActivity())) {
                    KeepAliveUtils.requestIgnoreBatteryOptimizations(batteryLauncher,fragment.requireActivity())
                }else{
                    showFactorDialog(fragment.requireActivity())
                }
            }
        // Unlike the activity version, this continues whatever the result code is, and checks the
        // exemption itself.
        batteryLauncher = fragment.registerForActivityResult( ActivityResultContracts.StartActivityForResult()) {
            if (KeepAliveUtils.isIgnoringBatteryOptimizations(fragment.requireActivity())) {
                permissionDialog?.markBatteryGranted() // 标记电池权限已授权
            }
            showFactorDialog(fragment.requireActivity())
        }
    }

    /**
     * Entry point. Each step returns after showing its dialog, and the dialog's listeners or the
     * launchers continue the flow from there.
     */
    fun startSleep(activity: ComponentActivity, home: Boolean = false) {
        this.home = home
        // 1. 检查麦克风
        if (audioLauncher != null) {
            val audio = activity.packageManager.checkPermission(
                "android.permission.RECORD_AUDIO",
                activity.packageName
            )
            // Skip goes straight to the factor dialog; agree launches the system prompt, whose
            // answer is handled by the callback created in register.
            if (audio != PackageManager.PERMISSION_GRANTED ) {
                permissionDialog = PermissionDialog(
                    activity,
                    skipListener = {
                        showFactorDialog(activity)//不管成功失败，进入校验环节
                    },//用户点击“取消”，直接继续走权限检查流程
                    agreeListener = {
                        audioLauncher?.launch(Manifest.permission.RECORD_AUDIO)
                    }
                )
                permissionDialog?.show()
                return
            }
        }

        // 2. 检查忽略电池优化
        if (batteryLauncher != null && !KeepAliveUtils.isIgnoringBatteryOptimizations(activity)) {
            // Reached only when the microphone is already granted or no audio launcher was
            // registered.
            permissionDialog = PermissionDialog(
                activity,
                skipListener = {
                    showFactorDialog(activity)//不管成功失败，进入校验环节
                },
                agreeListener = {
                    KeepAliveUtils.requestIgnoreBatteryOptimizations(batteryLauncher,activity)
                }
            )
            permissionDialog?.show()
            return
        }
        showFactorDialog(activity)//不管成功失败，进入校验环节
    }
}
