/*
 * Non-cancelable bottom dialog that asks for a rating. It shows the saved recording count
 * highlighted in the message, a five-star picker and a GIF that plays once. Until a star is
 * picked, the fifth star pulses; the pulse stops at its next repeat after a pick, or when the
 * dialog is dismissed. Picking n stars fills stars 1 to n, shows a tip and sets the rate button's
 * text. Tapping rate with 4 or 5 stars records positive-rating flags and opens the store page; any
 * lower rating opens an email draft with debug info instead. Close and rate both go through
 * actionListener, which also stores the current time under KEY_NOT_NOW_SOME_DAYS; the later button
 * dismisses without it.
 */
package com.evdavan.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.ContextUtil
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.Constant
import util.FirebaseEvent
import util.ManagerAudioLabelUtils
import util.SPUtils
import util.SensorsEventUtils
import util.StringUtil
import util.TimeUtil

class RatingStartRecordDialog(context: Context) : Dialog(context, R.style.join_dialog) {

    private var rootView: View

    private var contentText: TextView

    private var tipsText: TextView

    private var contentImage: ImageView

    private var rateButton: TextView

    /**
     * Index i holds the view for star i + 1, filled in init before any star listener is set.
     */
    private var starViews: Array<ImageView?> = arrayOfNulls(5)

    /**
     * 0 until a star is tapped, then index + 1 of the tapped star, so 1 to 5.
     */
    private var rating = 0

    private var tipsState = 0

    /**
     * Non-null only while the pulse runs; set to null once a rating stops it.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * The fifth star, which is the only view the pulse animates.
     */
    private lateinit var lastStar: ImageView

    /**
     * Set on the first star tap and never cleared. The pulse's repeat listener checks it to decide
     * when to stop.
     */
    private var hasRating = false

    private val actionListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.close -> {
                FirebaseEvent.sendClose(getContext(), "review_dialog_0show", "rate_normal")
                SensorsEventUtils.clickNormal("25033", "35014", "关闭")
                dismiss()
            }
            R.id.rate -> {
                FirebaseEvent.sendClickInfo(
                    getContext(),
                    "review_dialog_0show",
                    "rate_${rating}_normal"
                )
                // Only 4 or 5 stars count as positive. For example, rating 3 takes the email
                // branch.
                if (rating > 3) {
                    SPUtils.putBoolean("forcedClosure", true)
                    SPUtils.putBoolean("tanpinglun", true)
                    Constant.forcedClosure = true
                    SPUtils.putBoolean(Constant.KEY_RATING_POSITIVE_CLICKED, true)
                    ContextUtil.openUrlByResId(
                        getContext(),
                        R.string.play_google_url
                    )
                    SensorsEventUtils.clickNormal("25033", "35014", "去评论跳转")
                } else {
                    ContextUtil.sendEmail(
                        context,
                        context.getString(R.string.more_feedback_email_address),
                        context.getString(R.string.more_feedback_email_title),
                        ManagerAudioLabelUtils.buildDebugInfo(context)
                    )
                    SensorsEventUtils.clickNormal("25033", "35014", "联系我们")
                }
                dismiss()
            }
        }
        // Runs after the when for both close and rate, so either button records the current time
        // under this key.
        TimeUtil.setTimeUp(
            getContext(),
            Constant.KEY_NOT_NOW_SOME_DAYS,
            System.currentTimeMillis()
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setContentText(text: Int) {
        contentText.setText(text)
        tipsState = 1
    }

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.rating_record_dialog, null, false)
        setContentView(rootView)

        val close = rootView.findViewById<View>(R.id.close)
        close.setOnClickListener(actionListener)
        contentText = rootView.findViewById(R.id.content)
        tipsText = rootView.findViewById(R.id.tips)
        contentImage = rootView.findViewById(R.id.content_image)
        rateButton = rootView.findViewById(R.id.rate)
        rateButton.setOnClickListener(actionListener)

        findViewById<TextView>(R.id.later).setOnClickListener {
            // 稍后
            SensorsEventUtils.clickNormal("25033", "35014", "稍后")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The count is turned into text once, so the same string fills the format argument and is
        // the substring passed for coloring. For example, count 12 gives "12", which is drawn in
        // #FFE300.
        val recordCount = SPUtils.getInt(Constant.KEY_RECORD_COUNT, 0).toString()
        val contentString =
            String.format(
                context.resources.getString(R.string.rating_default_count),
                recordCount
            )
        contentText.text = StringUtil.buildColorSpan(
            contentString,
            Color.parseColor("#FFE300"),
            recordCount
        )

        starViews[0] = rootView.findViewById(R.id.start1)
        starViews[1] = rootView.findViewById(R.id.start2)
        starViews[2] = rootView.findViewById(R.id.start3)
        starViews[3] = rootView.findViewById(R.id.start4)
        starViews[4] = rootView.findViewById(R.id.start5)
        // The !! throws here if the layout has no start5 view.
        lastStar = starViews[4]!!

        for ((index, starView) in starViews.withIndex()) {
            starView?.setOnClickListener {
                // Any star tap hides the arrow hint views; nothing here shows them again.
                findViewById<ImageView>(R.id.rating_arrow).visibility = View.GONE
                findViewById<TextView>(R.id.rating_arrow_tips).visibility = View.GONE
                findViewById<ImageView>(R.id.rating_star).visibility = View.GONE
                // Tapping the star that matches the current rating changes nothing and only logs
                // the click.
                if (rating == index + 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // Resets every star to empty, then fills only indices up to the tapped one.
                // Tapping the third star (index 2) fills 0 to 2 and leaves 3 and 4 empty.
                for (i in starViews.indices) {
                    starViews[i]?.setImageResource(R.drawable.ic_star_no)
                    if (i > index) {
                        continue
                    }
                    starViews[i]?.setImageResource(R.drawable.ic_star_yes)
                }
                hasRating = true
                rateButton.isEnabled = true
                tipsText.visibility = View.VISIBLE
                rating = index + 1
                // Ratings 1–2 and 3 differ only in tip text; both label the button as contact,
                // matching the email branch of actionListener.
                when (rating) {
                    1, 2 -> {
                        tipsText.text = context.getString(R.string.rating_diff_tips)
                        rateButton.visibility = View.VISIBLE
                        rateButton.text = context.getString(R.string.more_other_contact)
                    }
                    3 -> {
                        tipsText.text = context.getString(R.string.rating_default_tips2)
                        rateButton.visibility = View.VISIBLE
                        rateButton.text = context.getString(R.string.more_other_contact)
                    }
                    4, 5 -> {
                        tipsText.text = context.getString(R.string.rating_default_tips3)
                        rateButton.visibility = View.VISIBLE
                        rateButton.text = context.getString(R.string.rating_go_rate)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // 设置布局宽高
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_Anim_fade)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        // The pulse starts when the dialog is constructed, not when it is shown.
        startStarAnimation()
        // 设置点击外部无效
        setCanceledOnTouchOutside(false)
        // 设置点击返回按键无效
        setCancelable(false)

        SensorsEventUtils.showNormal("25033", null, "record主动弹出")
    }

    private fun startStarAnimation() {
        // Each cycle scales the fifth star from 1.0 to 1.5 and back on both axes, repeating
        // without end.
        val scaleYAnim = ObjectAnimator.ofFloat(lastStar, "scaleY", 1.0f, 1.5f, 1.0f)
        val scaleXAnim = ObjectAnimator.ofFloat(lastStar, "scaleX", 1.0f, 1.5f, 1.0f)
        scaleYAnim.repeatCount = ValueAnimator.INFINITE
        scaleXAnim.repeatCount = ValueAnimator.INFINITE

        animatorSet = AnimatorSet()
        animatorSet?.playTogether(scaleYAnim, scaleXAnim)
        // The set's duration applies to both child animators, so one cycle takes 1000 ms.
        animatorSet?.duration = 1000
        animatorSet?.start()

        // Both animators repeat in step, so one listener is enough. The check runs at each cycle
        // boundary, so a pick stops the pulse at the end of the current cycle.
        scaleXAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                if (hasRating) {
                    lastStar.clearAnimation()
                    animatorSet?.cancel()
                    animatorSet = null
                }
            }
        })
    }

    /**
     * The GIF is loaded on every show; GifLoadListener limits it to one loop.
     */
    override fun show() {
        super.show()
        Glide.with(getContext())
            .asGif()
            .load(R.mipmap.rating_record)
            .listener(GifLoadListener())
            .into(contentImage)
    }

    /** Without a rating the star pulse would run on after the dialog closes. */
    override fun dismiss() {
        // If the pulse has already stopped, animatorSet is null and this does nothing.
        animatorSet?.cancel()
        super.dismiss()
    }
}
