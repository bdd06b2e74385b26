/*
 * Bottom-sheet wheel for choosing a minute count from 5 to 30, returned through the listener set
 * with setOnConfirmListener. The wheel index and the minute value are kept in step by a fixed
 * offset of 5 in both directions, and selectedMinute holds the current choice. Confirm reports
 * that value and dismisses; the close icon dismisses without reporting.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evdavan.aio.R
import com.evdavan.view.widget.LoopView
import util.android.widget.RoundRectLayout

/**
 * 分钟选择对话框
 * 使用 LoopView 让用户选择分钟数
 */
class MinuteSelectDialog(
    context: Context,
    private var selectedMinute: Int,
    title: String
) : Dialog(context, R.style.join_dialog) {

    private lateinit var contentView: View

    // 确认回调
    private var onConfirmListener: (Int) -> Unit = {}

    init {
        // 设置布局
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.select_min_choose_dialog, null, false)
        setContentView(contentView, ViewGroup.LayoutParams(-1, -2))

        // 确认按钮点击
        contentView.findViewById<RoundRectLayout>(R.id.positive_container).setOnClickListener {
            // 执行确认回调
            onConfirmListener.invoke(selectedMinute)
            // 关闭弹窗
            dismiss()
        }

        // 设置标题
        contentView.findViewById<TextView>(R.id.title).text = title
        contentView.findViewById<TextView>(R.id.ok_title).setText(R.string.confirm_time)

        // 关闭按钮
        contentView.findViewById<ImageView>(R.id.close_image).run {
            setOnClickListener {
                dismiss()
            }
        }

        // 设置分钟选择器
        contentView.findViewById<LoopView>(R.id.min_loop_view).run {
            setCanLoop(true)
            setLineSpacingMultiplier(2.5f)
            // Index 0 is 5 minutes, so index 10 maps back to 15.
            setLoopListener { index ->
                // 更新选中分钟（从5分钟开始）
                selectedMinute = index + 5
            }
            // 设置数据源（5-30分钟）
            setDataList(buildMinuteOptions())
            // The starting value must lie in 5..30 for this index to land in 0..25; e.g. 15 starts
            // the wheel on index 10, "15min". If the user never scrolls, confirm reports this
            // starting value unchanged.
            setInitPosition(selectedMinute - 5)
        }

        // 设置窗口属性
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_Anim_fade)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setAttributes(lp)
        }
    }

    /**
     * 设置确认监听器
     */
    fun setOnConfirmListener(listener: (Int) -> Unit): MinuteSelectDialog {
        // Returns this so the listener can be chained onto construction before show().
        this.onConfirmListener = listener
        return this
    }

    /**
     * 构建分钟选项列表（5-30分钟）
     */
    private fun buildMinuteOptions(): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 5..30) {
            // Pads to two characters, then swaps spaces for zeros, so 5 becomes "05min" and 30
            // stays "30min"; the loop yields 26 entries.
            list.add(String.format("%2s", i).replace(' ', '0') + "min")
        }
        return list
    }

}
