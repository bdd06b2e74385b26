package com.evdavan.aio.vip.main

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ContextUtil
import com.evdavan.aio.R
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.StatusBarUtils

/**
 * In-app paywall variant 3 (remote vip_long 3): the year and month plans in a top and a bottom
 * picker that always show the same choice, two sample clips and a music preview grid. The plan
 * rows, the clips and the links are wired through the Vip3 / MainMenuVip3 click listeners.
 */
class MainMenuVip3Activity : MainMenuVipBaseActivity(), View.OnClickListener {

    /** The bar of the clip playing now; the player's callbacks drive it. */
    var currentProgressView: RecordVoiceProgress? = null

    private val playerCallback = object : PlayerManager.PlayListener {
        override fun stop() {
            currentProgressView?.setProgress(0f)
        }

        override fun onComplete() {
            currentProgressView?.setProgress(0f)
        }

        override fun onProgress(progress: Int, max: Int) {
            currentProgressView?.setMax(max.toFloat())
            currentProgressView?.setProgress(progress.toFloat())
        }
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip23

    override fun getPayPlatform(): String = "3"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        findViewById<View>(R.id.progress).visibility = View.GONE
        val year = getSkuEntity("year")
        val month = getSkuEntity("month")
        // The year plan is chosen at the start, matching the rows selected below.
        sku = year.sku
        planId = year.planId

        val ratio: TextView = findViewById(R.id.ratio)
        val bottomRatio: TextView = findViewById(R.id.bottom_ratio)
        val monthYear = VipManager.getPriceWithPeriodMultiplied(month.sku, "", "$119.98", 12f, month.planId) +
                getString(R.string.vip20_title5)
        showAuditPanelPrices(year, month, monthYear)

        val topYear: RelativeLayout = findViewById(R.id.year_layout)
        val topMonth: RelativeLayout = findViewById(R.id.month_layout)
        val topYearIcon: ImageView = findViewById(R.id.year_select_image)
        val topMonthIcon: ImageView = findViewById(R.id.month_select_image)
        val bottomYear: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonth: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomYearIcon: ImageView = findViewById(R.id.bottom_year_select_image)
        val bottomMonthIcon: ImageView = findViewById(R.id.bottom_month_select_image)
        topYear.isSelected = true
        bottomYear.isSelected = true
        // Each row gets its own panel's views first and the other panel's second.
        topYear.setOnClickListener(MainMenuVip3ViewsClickListenerA(topYear, topMonth, ratio, bottomRatio,
                topYearIcon, topMonthIcon, bottomYear, bottomMonth, bottomYearIcon, bottomMonthIcon, this))
        topMonth.setOnClickListener(MainMenuVip3ViewsClickListenerB(topYear, topMonth, ratio, bottomRatio,
                topYearIcon, topMonthIcon, bottomYear, bottomMonth, bottomYearIcon, bottomMonthIcon, this))
        bottomYear.setOnClickListener(MainMenuVip3ClickListener(bottomYear, bottomMonth, ratio, bottomRatio,
                bottomYearIcon, bottomMonthIcon, topYear, topMonth, topYearIcon, topMonthIcon, this))
        bottomMonth.setOnClickListener(Vip3LayoutClick(bottomYear, bottomMonth, ratio, bottomRatio,
                bottomYearIcon, bottomMonthIcon, topYear, topMonth, topYearIcon, topMonthIcon, this))
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recycler: RecyclerView = findViewById(R.id.recycler)
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = MainMenuVip4Activity.VipMusicAdapter(arrayListOf(
            "https://assets.example/img/img_1@3x.png",
            "https://assets.example/img/img_2@3x.png",
            "https://assets.example/img/img_3@3x.png",
            "https://assets.example/img/img_4@3x.png"
        ))

        val icon1: ImageView = findViewById(R.id.player_image1)
        val icon2: ImageView = findViewById(R.id.player_image2)
        val progress1: RecordVoiceProgress = findViewById(R.id.progress_view1)
        val progress2: RecordVoiceProgress = findViewById(R.id.progress_view2)
        findViewById<View>(R.id.audio_layout1).setOnClickListener(Vip3ProgressClick(icon1, progress1, icon2, progress2, this))
        findViewById<View>(R.id.audio_layout2).setOnClickListener(Vip3ProgressClickSecond(icon1, progress1, icon2, progress2, this))
        PlayerManager.getInstance().listeners.add(playerCallback)

        for (id in listOf(R.id.pay_policy, R.id.pay_policy2, R.id.pay_privacy_policy, R.id.pay_privacy_policy2)) {
            val link = findViewById<TextView>(id)
            link.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            val url = if (id == R.id.pay_policy || id == R.id.pay_policy2) R.string.pay_privacy_url else R.string.more_privacy_url
            link.setOnClickListener {
                ContextUtil.openUrl(this, getString(url))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onClick(v: View) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(playerCallback)
        PlayerManager.getInstance().release()
    }

    /** Marks the chosen row in both pickers and stores its plan; the ratio shows for the year. */
    private fun choose(key: String, yearChosen: Boolean, yearLayouts: List<RelativeLayout>, monthLayouts: List<RelativeLayout>,
                       yearIcons: List<ImageView>, monthIcons: List<ImageView>, ratios: List<TextView>) {
        yearLayouts.forEach { it.isSelected = yearChosen }
        monthLayouts.forEach { it.isSelected = !yearChosen }
        yearIcons.forEach { it.setImageResource(if (yearChosen) R.drawable.vip5_select_icon else R.mipmap.vip20_select_no_icon) }
        monthIcons.forEach { it.setImageResource(if (yearChosen) R.mipmap.vip20_select_no_icon else R.drawable.vip5_select_icon) }
        ratios.forEach { it.visibility = if (yearChosen) View.VISIBLE else View.INVISIBLE }
        val entity = getSkuEntity(key)
        sku = entity.sku
        planId = entity.planId
    }

    /** Starts or stops one clip; starting it stops the other one's bar. */
    private fun toggleClip(icon: ImageView, progress: RecordVoiceProgress, otherIcon: ImageView,
                           otherProgress: RecordVoiceProgress, asset: String) {
        if (icon.isSelected) {
            PlayerManager.getInstance().stop()
            icon.isSelected = false
            progress.setProgress(0f)
        } else {
            icon.isSelected = true
            otherIcon.isSelected = false
            otherProgress.setProgress(0f)
            currentProgressView = progress
            PlayerManager.getInstance().play(this, asset)
        }
    }

    companion object {
        /** The top picker's year row. */
        @JvmStatic
        fun onFirstPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                             yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                             otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: MainMenuVip3Activity, view: View) {
            activity.choose("year", true, listOf(yearLayout, otherYearLayout), listOf(monthLayout, otherMonthLayout),
                    listOf(yearIcon, otherYearIcon), listOf(monthIcon, otherMonthIcon), listOf(ratio, bottomRatio))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** The top picker's month row. */
        @JvmStatic
        fun onSecondPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                              yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                              otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: MainMenuVip3Activity, view: View) {
            activity.choose("month", false, listOf(yearLayout, otherYearLayout), listOf(monthLayout, otherMonthLayout),
                    listOf(yearIcon, otherYearIcon), listOf(monthIcon, otherMonthIcon), listOf(ratio, bottomRatio))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** The bottom picker's year row. */
        @JvmStatic
        fun onThirdPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                             yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                             otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: MainMenuVip3Activity, view: View) {
            onFirstPlanClick(yearLayout, monthLayout, ratio, bottomRatio, yearIcon, monthIcon, otherYearLayout,
                    otherMonthLayout, otherYearIcon, otherMonthIcon, activity, view)
        }

        /** The bottom picker's month row. */
        @JvmStatic
        fun onPlanLayoutClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                              yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                              otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: MainMenuVip3Activity, view: View) {
            onSecondPlanClick(yearLayout, monthLayout, ratio, bottomRatio, yearIcon, monthIcon, otherYearLayout,
                    otherMonthLayout, otherYearIcon, otherMonthIcon, activity, view)
        }

        /** The snoring sample. */
        @JvmStatic
        fun onFirstProgressClick(icon: ImageView, progress: RecordVoiceProgress, otherIcon: ImageView,
                                 otherProgress: RecordVoiceProgress, activity: MainMenuVip3Activity, view: View) {
            activity.toggleClip(icon, progress, otherIcon, otherProgress, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** The dream-talk sample. */
        @JvmStatic
        fun onSecondProgressClick(icon: ImageView, progress: RecordVoiceProgress, otherIcon: ImageView,
                                  otherProgress: RecordVoiceProgress, activity: MainMenuVip3Activity, view: View) {
            activity.toggleClip(otherIcon, otherProgress, icon, progress, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
