/*
 * Bottom sheet that guides the user through granting microphone access and a battery-optimization
 * exemption, with a state icon for each. At construction it checks both permissions and swaps the
 * icon of any already granted; the owner can update the icons later with markMicroGranted and
 * markBatteryGranted. Close, continue and skip each send a click event under
 * "permission_required". Close and skip dismiss, while continue only runs agreeListener and leaves
 * the dialog up. The show event is sent from the constructor, so it fires even if show() is never
 * called.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evdavan.aio.R
import util.FirebaseEvent
import util.KeepAliveUtils
import util.android.widget.RoundRectLayout

/**
 * 权限申请引导对话框
 * 用于引导用户授予必要的权限（麦克风、电池优化等）
 */
class PermissionDialog(
    context: Context,
    var skipListener: () -> Unit = {},
    val agreeListener: () -> Unit = {}
) : Dialog(context, R.style.join_dialog) {

    private val contentView: View
    private val microStateIcon: ImageView
    private val batteryStateIcon: ImageView
    private val agreeButton: RoundRectLayout
    // Skip dismisses the dialog before skipListener runs; close dismisses without calling any
    // listener.
    private val skipButton: TextView

    init {
        // 设置布局
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.permission_dialog_layout, null, false)
        setContentView(contentView)

        // 初始化视图
        microStateIcon = contentView.findViewById(R.id.micro_state)
        batteryStateIcon = contentView.findViewById(R.id.battery_state)
        agreeButton = contentView.findViewById(R.id.agree)
        skipButton = contentView.findViewById(R.id.skip)

        // 关闭按钮
        contentView.findViewById<ImageView>(R.id.close).setOnClickListener {
            // 埋点：关闭按钮点击
            FirebaseEvent.sendClickInfo(
                context,
                "permission_required",
                "close"
            )
            // 关闭弹窗
            dismiss()
        }

        // 同意按钮点击
        agreeButton.setOnClickListener {
            // 执行同意回调
            agreeListener.invoke()
            // 埋点：继续按钮点击
            FirebaseEvent.sendClickInfo(
                context,
                "permission_required",
                "continue"
            )
        }

        // 跳过按钮点击
        skipButton.setOnClickListener {
            // 埋点：跳过按钮点击
            FirebaseEvent.sendClickInfo(
                context,
                "permission_required",
                "skip"
            )
            // 关闭弹窗
            dismiss()
            // 执行跳过回调
            skipListener.invoke()
        }

        // 检查权限状态并更新图标
        // 检查麦克风权限
        val micPermission = context.packageManager.checkPermission(
            android.Manifest.permission.RECORD_AUDIO,
            context.packageName
        )
        // checkPermission reports whether the app holds RECORD_AUDIO without prompting the user;
        // only a granted result changes the icon, otherwise the layout's default image stays.
        if (micPermission == PackageManager.PERMISSION_GRANTED) {
            microStateIcon.setImageResource(R.mipmap.micro_state_no)
        }

        // 检查电池优化权限
        if (KeepAliveUtils.isIgnoringBatteryOptimizations(context)) {
            // Swapped only when KeepAliveUtils reports the app as already exempt; uses the same
            // image as the microphone row.
            batteryStateIcon.setImageResource(R.mipmap.micro_state_no)
        }

        // 设置窗口属性
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val lp = window?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)

        // With both flags off, the dialog closes only through close or skip, or when the owner
        // dismisses it after continue.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 埋点：权限引导弹窗显示
        FirebaseEvent.sendShowSource(
            context,
            "permission_required",
            "permission_required"
        )
    }

    /**
     * 标记电池优化权限已授予
     */
    fun markBatteryGranted() {
        // Sets the granted icon unconditionally without rechecking; repeated calls have no further
        // effect.
        batteryStateIcon.setImageResource(R.mipmap.micro_state_no)
    }

    /**
     * 标记麦克风权限已授予
     */
    fun markMicroGranted() {
        // Same as markBatteryGranted, for the microphone row.
        microStateIcon.setImageResource(R.mipmap.micro_state_no)
    }
}
