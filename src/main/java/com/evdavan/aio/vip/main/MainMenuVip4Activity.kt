/*
 * Shows a subscription screen with two mirrored year/month plan pickers, one at the top and one at
 * the bottom, kept in step with each other. Tapping any plan row updates the selection state and
 * icons in both pickers, shows or hides the ratio labels, and stores that plan's sku and planId in
 * the inherited fields. The buy container calls onClick, which passes those two fields to
 * launchBillingFlow, so the last plan tapped is the one bought. Two sample audio rows share the
 * PlayerManager singleton. playerCallback, added in setupViews and removed in onDestroy, sends
 * playback progress to whichever RecordVoiceProgress currentProgressView points at.
 */
package com.evdavan.aio.vip.main

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.GuideVip23Activity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.ContextUtil
import app.common.DensityUtils
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * Depends on the base class for getSkuEntity, the sku and planId fields, and launchBillingFlow;
 * this subclass only builds the views and records the chosen plan.
 */
class MainMenuVip4Activity : MainMenuVipBaseActivity(), View.OnClickListener {

    override fun getContentViewLayoutRes(): Int {
        // Every id looked up in setupViews must exist in this layout, because assigning a missing
        // view to a non-null typed local throws at that line.
        return R.layout.activity_guide_vip23
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate, since every findViewById call in setupViews needs the
        // layout already in place.
        setupViews()
    }

    private fun setupViews() {
        val yearPriceView: TextView = findViewById(R.id.year)
        val ratioView: TextView = findViewById(R.id.ratio)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        findViewById<View>(R.id.progress).visibility = View.GONE
        val originalPriceView: TextView = findViewById(R.id.year_original)
        val discountPriceView: TextView = findViewById(R.id.year_price)
        // Or-ing adds strike-through and keeps the existing paint flags, marking this text as the
        // pre-discount price.
        originalPriceView.paintFlags = originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthlyWithDiscountView: TextView = findViewById(R.id.month_discount)
        val monthlyOriginalView: TextView = findViewById(R.id.month_original)

        // Year is the default plan, so planId and sku must match the year layouts marked
        // selected below, or a purchase would bill a plan other than the one highlighted.
        val yearEntity = getSkuEntity("year")
        planId = yearEntity.planId
        sku = yearEntity.sku
        // 年价除以12，显示每月价格
        yearPriceView.text = VipManager.getPeriodPrice(getSkuEntity("year").sku, "", "$3.33", 12.0f, getSkuEntity("year").planId)
        // The original yearly price uses a fixed sku string and no planId, so it does not follow
        // whatever getSkuEntity("year") returns.
        originalPriceView.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "$99.99")
        discountPriceView.text = VipManager.getPriceWithPeriod(getSkuEntity("year").sku, "", "$39.99", getSkuEntity("year").planId)
        monthlyWithDiscountView.text = VipManager.getPriceWithPeriod(getSkuEntity("month").sku, "", "$9.99", getSkuEntity("month").planId)
        // Passes a factor of 12 with the month sku; the string resource is appended to whatever
        // text VipManager returns.
        monthlyOriginalView.text = VipManager.getPriceWithPeriodMultiplied(getSkuEntity("month").sku, "", "$119.98", 12f, getSkuEntity("month").planId) + getString(R.string.vip20_title5)

        val topYearLayout: RelativeLayout = findViewById(R.id.year_layout)
        val topMonthLayout: RelativeLayout = findViewById(R.id.month_layout)
        val topMonthIcon: ImageView = findViewById(R.id.month_select_image)
        val topYearIcon: ImageView = findViewById(R.id.year_select_image)
        // Only the selected flag is set here; the starting icons and ratio visibility come from
        // the layout itself.
        topYearLayout.isSelected = true

        val bottomYearPriceView: TextView = findViewById(R.id.bottom_year)
        val bottomWithRatio: TextView = findViewById(R.id.bottom_ratio)
        val bottomDiscountPriceView: TextView = findViewById(R.id.bottom_year_price)
        val bottomOriginalPriceView: TextView = findViewById(R.id.bottom_year_original)
        bottomOriginalPriceView.paintFlags = bottomOriginalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val bottomMonthDiscountView: TextView = findViewById(R.id.bottom_month_discount)
        val bottomMonthOriginalView: TextView = findViewById(R.id.bottom_month_original)
        // 年价除以12，显示每月价格
        bottomYearPriceView.text = VipManager.getPeriodPrice(getSkuEntity("year").sku,"", "$3.33", 12.0f, getSkuEntity("year").planId)
        bottomOriginalPriceView.text = VipManager.getPriceWithPeriod("year_119.99_4.23","", "$99.99")
        bottomDiscountPriceView.text = VipManager.getPriceWithPeriod(getSkuEntity("year").sku,"", "$39.99", getSkuEntity("year").planId)
        bottomMonthDiscountView.text = VipManager.getPriceWithPeriod(getSkuEntity("month").sku,"", "$9.99", getSkuEntity("month").planId)
        bottomMonthOriginalView.text = VipManager.getPriceWithPeriodMultiplied(getSkuEntity("month").sku, "", "$119.98", 12f, getSkuEntity("month").planId) + getString(R.string.vip20_title5)

        val bottomYearLayout: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonthLayout: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomMonthIcon: ImageView = findViewById(R.id.bottom_month_select_image)
        val bottomYearIcon: ImageView = findViewById(R.id.bottom_year_select_image)
        bottomYearLayout.isSelected = true

        // Each of the four plan listeners writes the full state of both pickers, not just its own,
        // so top and bottom agree whichever was tapped. Adding a plan or a new view means updating
        // all four.
        bottomYearLayout.setOnClickListener {
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            ratioView.visibility = View.VISIBLE
            bottomWithRatio.visibility = View.VISIBLE
            bottomYearIcon.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            topYearLayout.isSelected = true
            topMonthLayout.isSelected = false
            topYearIcon.setImageResource(R.drawable.vip5_select_icon)
            topMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            // The sku and planId are read from getSkuEntity again at tap time rather than taken
            // from the values cached at setup.
            val entity = getSkuEntity("year")
            planId = entity.planId
            sku = entity.sku

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        bottomMonthLayout.setOnClickListener {
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            // INVISIBLE rather than GONE keeps the ratio labels' space, so the layout does not
            // shift when switching to the monthly plan.
            ratioView.visibility = View.INVISIBLE
            bottomWithRatio.visibility = View.INVISIBLE
            bottomYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthIcon.setImageResource(R.drawable.vip5_select_icon)
            topYearLayout.isSelected = false
            topMonthLayout.isSelected = true
            topYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            topMonthIcon.setImageResource(R.drawable.vip5_select_icon)
            val entity = getSkuEntity("month")
            planId = entity.planId
            sku = entity.sku

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        topYearLayout.setOnClickListener {
            topYearLayout.isSelected = true
            topMonthLayout.isSelected = false
            ratioView.visibility = View.VISIBLE
            bottomWithRatio.visibility = View.VISIBLE
            topYearIcon.setImageResource(R.drawable.vip5_select_icon)
            topMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomYearIcon.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            val entity = getSkuEntity("year")
            planId = entity.planId
            sku = entity.sku

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        topMonthLayout.setOnClickListener {
            topYearLayout.isSelected = false
            topMonthLayout.isSelected = true
            ratioView.visibility = View.INVISIBLE
            bottomWithRatio.visibility = View.INVISIBLE
            topMonthIcon.setImageResource(R.drawable.vip5_select_icon)
            topYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthIcon.setImageResource(R.drawable.vip5_select_icon)
            val entity = getSkuEntity("month")
            planId = entity.planId
            sku = entity.sku

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The buy button goes to onClick, which buys whatever sku and planId hold at that
        // moment.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        // Two columns with four image URLs gives a two-by-two grid.
        val musicRecyclerView: RecyclerView = findViewById(R.id.recycler)
        musicRecyclerView.layoutManager = GridLayoutManager(this, 2)
        // Uses the adapter nested in GuideVip23Activity, not the VipMusicAdapter declared at the
        // end of this class.
        val musicAdapter = GuideVip23Activity.VipMusicAdapter(arrayListOf(
            "https://assets.example/img/img_1@3x.png",
            "https://assets.example/img/img_2@3x.png",
            "https://assets.example/img/img_3@3x.png",
            "https://assets.example/img/img_4@3x.png"
        ))
        musicRecyclerView.adapter = musicAdapter

        val progress1: RecordVoiceProgress = findViewById(R.id.progress_view1)
        val progress2: RecordVoiceProgress = findViewById(R.id.progress_view2)
        val playerImage1: ImageView = findViewById(R.id.player_image1)
        val playerImage2: ImageView = findViewById(R.id.player_image2)
        // Tapping a row whose image is selected stops playback and clears its bar. Otherwise the
        // row is marked selected, the other row and its bar are cleared, and its sample starts.
        findViewById<View>(R.id.audio_layout1).setOnClickListener {
            if (playerImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage1.isSelected = false
                progress1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            } else {
                playerImage1.isSelected = true
                playerImage2.isSelected = false
                progress2.setProgress(0f)
                // Set before play so progress callbacks from this playback land on this row's bar
                // rather than on the other one.
                currentProgressView = progress1

                val assetPath = "snore.mp3"
                PlayerManager.getInstance().play(this, assetPath)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener {
            if (playerImage2.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage2.isSelected = false
                progress2.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            } else {
                playerImage1.isSelected = false
                playerImage2.isSelected = true
                progress1.setProgress(0f)
                // Same steps as the first row with the roles swapped; the two listeners must stay
                // symmetrical, or a stale selected image would make the next tap stop instead of
                // play.
                currentProgressView = progress2

                val assetPath = "dream_talk.mp3"
                PlayerManager.getInstance().play(this, assetPath)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Paired with the removal in onDestroy; without it the singleton's listener list would
        // keep referencing this callback, and through it this activity, after destruction.
        PlayerManager.getInstance().listeners.add(playerCallback)

        val termsTextView: TextView = findViewById(R.id.pay_policy)
        // Unlike the strike-through lines, this assignment replaces the paint's whole flag set
        // with underline alone instead of adding to it.
        termsTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val termsTextView2: TextView = findViewById(R.id.pay_policy2)
        termsTextView2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Both terms views open the same URL resource; the two policy views below open a different
        // one.
        termsTextView.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        termsTextView2.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val policyTextView: TextView = findViewById(R.id.pay_privacy_policy)
        val policyTextView2: TextView = findViewById(R.id.pay_privacy_policy2)
        policyTextView.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        policyTextView2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        policyTextView.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        policyTextView2.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getPayPlatform(): String {
        // Fixed platform code string for this screen, returned as a String rather than a number.
        return "4"
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so no progress callback reaches views of a destroyed
        // activity.
        PlayerManager.getInstance().listeners.remove(playerCallback)
        super.onDestroy()
    }

    /**
     * Null until the first audio row is tapped; until then every callback method below does
     * nothing.
     */
    var currentProgressView: RecordVoiceProgress? = null

    // 播放进度回调，同步到当前进度条
    private val playerCallback = object : PlayerManager.PlayListener {
        // Both stop and onComplete only reset the current bar to zero; the selected state of the
        // player images is left as it was.
        override fun stop() {
            if (currentProgressView != null) {
                currentProgressView?.setProgress(0f)
            }
        }

        override fun onComplete() {
            if (currentProgressView != null) {
                currentProgressView?.setProgress(0f)
            }
        }

        // The max is set before the progress, so each update applies both values from the same
        // callback. For example, onProgress(1500, 3000) sets max 3000 and then progress 1500.
        override fun onProgress(progress: Int, max: Int) {
            if (currentProgressView != null) {
                currentProgressView?.setMax(max.toFloat())
                currentProgressView?.setProgress(progress.toFloat())
            }
        }
    }

    override fun onClick(v: View) {
        // Buys the plan last stored by a picker tap, or the yearly plan set during setupViews if
        // no row was tapped.
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Binds one image URL per item and takes the title from a fixed list by position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {

        /**
         * Indexed by layoutPosition, so position 0 shows "Release" and position 3 shows "Rain";
         * the list has four entries.
         */
        var titles: List<String> = mutableListOf("Release", "Rain Night", "Night", "Rain")

        override fun convert(holder: BaseViewHolder, item: String) {
            // Loads only when the image view has no tag; a view carrying any tag keeps whatever
            // image it already shows.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    Glide.with(context).asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(),
                            RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // Fallback load with the same transforms but without the placeholder call, so the image
                    // still appears if the first chain throws.
                    Glide.with(context).asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(),
                            RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    // The stack trace is printed after the second load has been started, so the
                    // exception is only logged and does not stop the bind.
                    e.printStackTrace()
                }
            }
            // The title is made visible on every bind, and its text depends on the holder's
            // position, not on the bound URL.
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, titles[holder.layoutPosition])
        }
    }
}
