/*
 * Bottom sheet that shows an animated sleep-quality figure chosen from score and asks the user to
 * pick male or female. Exactly one of the two selection icons is selected at a time: the stored
 * "showLevelSex" flag sets the start, and taps move the selection. Done writes the choice back to
 * that flag, reports through result whether female is selected, and dismisses; close dismisses
 * without doing either.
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
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.evdavan.aio.R
import util.SPUtils

class SleepStateDialog(
    context: FragmentActivity,
    score: Int,
    val result: (Boolean) -> Unit = { }
) : Dialog(context, R.style.join_dialog) {

    val contentView: View
    private lateinit var doneButton: TextView
    init {
        // 初始化配置
        // 设置布局
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.sleep_state_icon_dialog, null, false)
        setContentView(contentView)
        // 设置窗口属性
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_Anim_fade)
            // Reassigning attributes pushes the changed width and height to the window.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // 设置 Dialog 的基本属性
        setCanceledOnTouchOutside(false)
        doneButton = contentView.findViewById(R.id.done)
        val maleIcon = contentView.findViewById<ImageView>(R.id.male)
        val femaleIcon = contentView.findViewById<ImageView>(R.id.female)
        // A missing flag reads as false, so the first showing selects female.
        val isMale = SPUtils.getBoolean("showLevelSex", false)
        maleIcon.isSelected = isMale
        femaleIcon.isSelected = !isMale
        contentView.findViewById<ImageView>(R.id.close).setOnClickListener() {
            dismiss()
        }
        val iconMale = contentView.findViewById<ImageView>(R.id.male_icon)
        val iconFemale = contentView.findViewById<ImageView>(R.id.female_icon)

        // Three bands choose the GIF pair: below 60 is bad, 60 to 89 general, and 90 and above
        // good; e.g. 75 loads the general pair. Each band loads one variant into the male figure
        // and another into the female one.
        if (score < 60) {
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_bad_icon)
                .into(iconMale)
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_bad_icon_1)
                .into(iconFemale)
        } else if (score < 90) {
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_general_icon)
                .into(iconMale)
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_general_icon_1)
                .into(iconFemale)
        } else {
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_good_icon)
                .into(iconMale)
            Glide
                .with(context)
                .asGif()
                .load(R.mipmap.record_sleep_good_icon_1)
                .into(iconFemale)
        }
        // The two click handlers keep the pair mutually exclusive, so the done handler can read
        // femaleIcon alone.
        maleIcon.setOnClickListener {
            maleIcon.setSelected(true)
            femaleIcon.setSelected(false)
        }
        femaleIcon.setOnClickListener {
            maleIcon.setSelected(false)
            femaleIcon.setSelected(true)
        }
        doneButton.setOnClickListener() {
            // The stored flag means male, hence the negation: with female selected it stores false
            // and result receives true.
            SPUtils.putBoolean("showLevelSex", !femaleIcon.isSelected)
            result.invoke(femaleIcon.isSelected)
            dismiss()
        }
    }

}
