/*
 * Builds a subscription offer screen with two mirrored plan pickers (top and bottom), a two-column
 * image grid, two audio samples with progress bars, policy links, a close button and a buy button.
 * The inherited sku and planId fields are the shared billing state: setupViews seeds them with the
 * year plan, every plan click overwrites them, and onClick passes whatever they hold to
 * launchBillingFlow. Audio progress flows from the PlayerManager singleton through playListener
 * into whichever bar progressView points at, and the toggle helpers repoint that field before each
 * play. The listener is added in setupViews and must be removed in onDestroy, so those two calls
 * stay paired.
 */
package com.evdavan.aio.vip.noise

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
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.GuideVip23Activity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import media.im.AudioResources
import util.glide.RoundedCornersTransform
import app.common.ContextUtil
import app.common.DensityUtils
import java.util.Objects

/**
 * The activity is its own View.OnClickListener only for the buy container; the other views get
 * lambdas that forward to the companion helpers, passing the activity in explicitly.
 */
class NoiseVipAuditActivity : NoiseVipBaseActivity(), View.OnClickListener {

    /**
     * Null until a sample is first played, so progress callbacks before that change nothing; each
     * toggle helper sets it to the bar of the sample it starts.
     */
    var progressView: RecordVoiceProgress? = null

    override fun getPayPlatform(): String {
        return "audit"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_audit
    }

    /**
     * onProgress sets max before progress on every tick, so switching to a track of a different
     * length takes effect on its first update; onReset and stop zero the bar but leave max as it
     * was.
     */
    private val playListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onReset() {
            if (progressView != null) {
                progressView?.setProgress(0f)
            }
        }

        override fun onProgress(position: Int, max: Int) {
            if (progressView != null) {
                progressView?.setMax(max.toFloat())
                progressView?.setProgress(position.toFloat())
            }
        }

        override fun stop() {
            if (progressView != null) {
                progressView?.setProgress(0f)
            }
        }
    }

    /**
     * Views are looked up once here and captured by the click lambdas; nothing rebinds them later.
     */
    private fun setupViews() {

        // Both plans are fetched up front so each click handler can copy its SkuEntity's sku and
        // planId without another lookup.
        val skuYear = getSkuEntity("year")
        val skuMonth = getSkuEntity("month")
        // The year plan is the default, matching the selected year rows below. The buy button
        // bills whatever sku and planId hold when tapped.
        sku = skuYear.sku
        planId = skuYear.planId

        findViewById<View>(R.id.progress).visibility = View.GONE
        val yearPrice = findViewById<TextView>(R.id.year)
        val yearRatio = findViewById<TextView>(R.id.ratio)
        val yearOriginalPrice = findViewById<TextView>(R.id.year_original)
        // OR-ing keeps the view's existing paint flags and adds strike-through; the view is then
        // hidden, so the style only shows if it is made visible again.
        yearOriginalPrice.paintFlags = yearOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val yearMonthPrice = findViewById<TextView>(R.id.year_price)
        val monthOriginalPrice = findViewById<TextView>(R.id.month_discount)

        yearPrice.text = VipManager.getPriceWithPeriod(skuYear.sku, "", "$39.33", skuYear.planId)
        Objects.toString(yearPrice.text)
        findViewById<TextView>(R.id.year_month).text = getText(R.string.vip_sku_year)
        yearOriginalPrice.visibility = View.GONE
        findViewById<View>(R.id.year_tips).visibility = View.GONE
        yearMonthPrice.text = getText(R.string.vip_year_cancel_title_no)
        monthOriginalPrice.text = VipManager.getPriceWithPeriod(skuMonth.sku, "", "$9.99", skuMonth.planId)

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthImage = findViewById<ImageView>(R.id.month_select_image)
        val yearImage = findViewById<ImageView>(R.id.year_select_image)
        // Only the selected state is set at start; the check icons and ratio badges change only
        // when a plan row is tapped.
        yearLayout.isSelected = true


        // Second copy of the plan block, filled with the same prices and strings as the top one so
        // both blocks read the same.
        val yearPrice2 = findViewById<TextView>(R.id.bottom_year)
        val yearRatio2 = findViewById<TextView>(R.id.bottom_ratio)
        val yearOriginalPrice2 = findViewById<TextView>(R.id.bottom_year_price)
        val yearOriginalPrice3 = findViewById<TextView>(R.id.bottom_year_original)
        yearOriginalPrice3.paintFlags = yearOriginalPrice3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthPrice2 = findViewById<TextView>(R.id.bottom_month_discount)

        yearPrice2.text = VipManager.getPriceWithPeriod(skuYear.sku, "", "$39.33", skuYear.planId)
        findViewById<TextView>(R.id.bottom_year_month).text = getText(R.string.vip_sku_year)
        yearOriginalPrice3.visibility = View.GONE
        findViewById<View>(R.id.bottom_year_tips).visibility = View.GONE
        yearOriginalPrice2.text = getText(R.string.vip_year_cancel_title_no)
        monthPrice2.text = VipManager.getPriceWithPeriod(skuMonth.sku, "", "$9.99", skuMonth.planId)

        val yearLayout2 = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthLayout2 = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val monthImage2 = findViewById<ImageView>(R.id.bottom_month_select_image)
        val yearImage2 = findViewById<ImageView>(R.id.bottom_year_select_image)

        yearLayout2.isSelected = true

        // The top and bottom plan selectors are kept in sync
        yearLayout2.setOnClickListener { view -> applyYearSelection(yearLayout2, monthLayout2, yearRatio, yearRatio2, yearImage2, monthImage2, yearLayout, monthLayout, yearImage, monthImage, this, skuYear, view) }
        monthLayout2.setOnClickListener { view -> applyMonthSelection(yearLayout2, monthLayout2, yearRatio, yearRatio2, yearImage2, monthImage2, yearLayout, monthLayout, yearImage, monthImage, this, skuMonth, view) }
        yearLayout.setOnClickListener { view -> applyYearOptionState(yearLayout, monthLayout, yearRatio, yearRatio2, yearImage, monthImage, yearLayout2, monthLayout2, yearImage2, monthImage2, this, skuYear, view) }
        monthLayout.setOnClickListener { view -> applyMonthOptionState(yearLayout, monthLayout, yearRatio, yearRatio2, yearImage, monthImage, yearLayout2, monthLayout2, yearImage2, monthImage2, this, skuMonth, view) }

        // Tapping anywhere in the buy container runs onClick, which bills the currently selected
        // plan.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns with the four URLs below gives a two-by-two grid.
        recycler.layoutManager = GridLayoutManager(this, 2)
        val list = ArrayList<String>()
        list.add("https://images.example/sm/img_1@3x.png")
        list.add("https://images.example/sm/img_2@3x.png")
        list.add("https://images.example/sm/img_3@3x.png")
        list.add("https://images.example/sm/img_4@3x.png")
        recycler.adapter = GuideVip23Activity.VipMusicAdapter(list)


        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        // Each sample's handler gets the same four views in swapped order, so inside the helper
        // the first icon and bar always belong to the tapped sample and the second pair to the
        // other one.
        findViewById<View>(R.id.audio_layout1).setOnClickListener { view -> toggleAudioPlayback1(playerImage1, progressView1, playerImage2, progressView2, this, view) }
        findViewById<View>(R.id.audio_layout2).setOnClickListener { view -> toggleAudioPlayback2(playerImage2, progressView2, playerImage1, progressView1, this, view) }

        // PlayerManager is a singleton holding this listener, which in turn reaches this activity;
        // the matching remove in onDestroy drops that reference.
        PlayerManager.getInstance().listeners.add(playListener)

        val closeImageView = findViewById<ImageView>(R.id.close_image)
        closeImageView.visibility = View.VISIBLE
        closeImageView.setOnClickListener { view ->
            onCloseClick(this, view)
        }

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning instead of OR-ing leaves underline as the only paint flag on these links.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Both pay policy links open the same pay_privacy_url string; the two privacy links below
        // likewise share more_privacy_url.
        payPolicy.setOnClickListener { view -> openPayPrivacyUrl(this, view) }
        payPolicy2.setOnClickListener { view -> openPayPrivacyUrlAgain(this, view) }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPrivacyPolicy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacyPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPrivacyPolicy.setOnClickListener { view -> openMorePrivacyUrl(this, view) }
        payPrivacyPolicy2.setOnClickListener { view -> openMorePrivacyUrlAgain(this, view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    /**
     * The listener is removed before super.onDestroy so no progress callback reaches this activity
     * while it is being torn down.
     */
    override fun onDestroy() {
        PlayerManager.getInstance().listeners.remove(playListener)
        super.onDestroy()
    }

    /**
     * Closing here only finishes the activity; the close button and any base-class caller of
     * handleClose end up in this method.
     */
    override fun handleClose() {
        finish()
    }

    /**
     * Reads sku and planId at tap time, so the last plan clicked in either block is the one
     * billed; the analytics click is recorded after the billing flow is launched.
     */
    override fun onClick(v: View) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The incoming list is copied into a mutable list for the adapter; because titles is indexed
     * by layoutPosition, the item count must not exceed its four entries or convert throws.
     */
    class VipMusicAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data.toMutableList()) {
        var titles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")
        override fun convert(holder: BaseViewHolder, item: String) {
            val view = holder.getView<View>(R.id.image)
            // An image is loaded only while the view has no tag; a tagged view keeps whatever it
            // already shows.
            if (view.tag == null) {
                // The first attempt uses music_default_bg as placeholder; if building or starting
                // that request throws, the catch repeats it without a placeholder and then prints
                // the stack trace.
                try {
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }

            holder.setVisible(R.id.title, true)
            // Position 0 shows Release, 1 Rain Night, 2 Night and 3 Rain.
            holder.setText(R.id.title, titles[holder.layoutPosition])
        }
    }

    companion object {
        /**
         * The companion helpers take the activity as a parameter because they live outside the
         * instance; each opens or changes something and then records the click for analytics.
         */
        private fun openPayPrivacyUrl(activity: NoiseVipAuditActivity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacyUrlAgain(activity: NoiseVipAuditActivity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyUrl(activity: NoiseVipAuditActivity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyUrlAgain(activity: NoiseVipAuditActivity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Selecting the year plan shows both ratio badges, marks the year rows and icons in both
         * blocks, and copies the year planId and sku into the activity, so a following buy tap
         * bills the year plan.
         */
        private fun applyYearSelection(yearOption1: RelativeLayout, monthOption1: RelativeLayout, yearBadge1: TextView, yearBadge2: TextView, yearCheck1: ImageView, monthCheck1: ImageView, yearOption2: RelativeLayout, monthOption2: RelativeLayout, yearCheck2: ImageView, monthCheck2: ImageView, activity: NoiseVipAuditActivity, skuEntity: SkuEntity, view: View) {
            yearOption1.isSelected = true
            monthOption1.isSelected = false
            yearBadge1.visibility = View.VISIBLE
            yearBadge2.visibility = View.VISIBLE
            yearCheck1.setImageResource(R.drawable.vip5_select_icon)
            monthCheck1.setImageResource(R.mipmap.vip20_select_no_icon)
            yearOption2.isSelected = true
            monthOption2.isSelected = false
            yearCheck2.setImageResource(R.drawable.vip5_select_icon)
            monthCheck2.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * The month mirror of the year helper; the badges become INVISIBLE rather than GONE, so
         * they keep their space and the rows do not shift when switching plans.
         */
        private fun applyMonthSelection(yearOption1: RelativeLayout, monthOption1: RelativeLayout, yearBadge1: TextView, yearBadge2: TextView, yearCheck1: ImageView, monthCheck1: ImageView, yearOption2: RelativeLayout, monthOption2: RelativeLayout, yearCheck2: ImageView, monthCheck2: ImageView, activity: NoiseVipAuditActivity, skuEntity: SkuEntity, view: View) {
            yearOption1.isSelected = false
            monthOption1.isSelected = true
            yearBadge1.visibility = View.INVISIBLE
            yearBadge2.visibility = View.INVISIBLE
            yearCheck1.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck1.setImageResource(R.drawable.vip5_select_icon)
            yearOption2.isSelected = false
            monthOption2.isSelected = true
            yearCheck2.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck2.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same body as applyYearSelection; the top year row uses this one and the bottom row the
         * other, so an edit to one must be repeated in the other to keep the blocks consistent.
         */
        private fun applyYearOptionState(yearOption1: RelativeLayout, monthOption1: RelativeLayout, yearBadge1: TextView, yearBadge2: TextView, yearCheck1: ImageView, monthCheck1: ImageView, yearOption2: RelativeLayout, monthOption2: RelativeLayout, yearCheck2: ImageView, monthCheck2: ImageView, activity: NoiseVipAuditActivity, skuEntity: SkuEntity, view: View) {
            yearOption1.isSelected = true
            monthOption1.isSelected = false
            yearBadge1.visibility = View.VISIBLE
            yearBadge2.visibility = View.VISIBLE
            yearCheck1.setImageResource(R.drawable.vip5_select_icon)
            monthCheck1.setImageResource(R.mipmap.vip20_select_no_icon)
            yearOption2.isSelected = true
            monthOption2.isSelected = false
            yearCheck2.setImageResource(R.drawable.vip5_select_icon)
            monthCheck2.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same body as applyMonthSelection, used by the top month row; keep the two in step.
         */
        private fun applyMonthOptionState(yearOption1: RelativeLayout, monthOption1: RelativeLayout, yearBadge1: TextView, yearBadge2: TextView, yearCheck1: ImageView, monthCheck1: ImageView, yearOption2: RelativeLayout, monthOption2: RelativeLayout, yearCheck2: ImageView, monthCheck2: ImageView, activity: NoiseVipAuditActivity, skuEntity: SkuEntity, view: View) {
            yearOption1.isSelected = false
            monthOption1.isSelected = true
            yearBadge1.visibility = View.INVISIBLE
            yearBadge2.visibility = View.INVISIBLE
            yearCheck1.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck1.setImageResource(R.drawable.vip5_select_icon)
            yearOption2.isSelected = false
            monthOption2.isSelected = true
            yearCheck2.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck2.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * If this sample's icon is already selected, the tap stops playback and zeroes its own
         * bar; otherwise it selects this icon, clears the other, zeroes the other bar, points
         * progressView at this bar and then plays. Example: with sample 1 playing, tapping sample
         * 2 deselects icon 1, zeroes bar 1, makes bar 2 the target of progress callbacks and
         * starts dream_talk.mp3.
         */
        private fun toggleAudioPlayback1(icon1: ImageView, progress1: RecordVoiceProgress, icon2: ImageView, progress2: RecordVoiceProgress, activity: NoiseVipAuditActivity, view: View) {
            if (icon1.isSelected) {
                PlayerManager.getInstance().stop()
                icon1.isSelected = false
                progress1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            } else {
                icon1.isSelected = true
                icon2.isSelected = false
                progress2.setProgress(0f)
                // progressView is repointed before play is called so the first progress callback
                // of the new track already lands on this bar.
                activity.progressView = progress1
                PlayerManager.getInstance().play(activity, AudioResources.FIRST_SAMPLE_AUDIO)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        /**
         * Called with the second sample's views as the first pair, so the logic matches
         * toggleAudioPlayback1 but starts dream_talk.mp3 instead of the AudioResources sample.
         */
        private fun toggleAudioPlayback2(icon1: ImageView, progress1: RecordVoiceProgress, icon2: ImageView, progress2: RecordVoiceProgress, activity: NoiseVipAuditActivity, view: View) {
            if (icon1.isSelected) {
                PlayerManager.getInstance().stop()
                icon1.isSelected = false
                progress1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            } else {
                icon2.isSelected = false
                icon1.isSelected = true
                progress2.setProgress(0f)
                activity.progressView = progress1
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        /**
         * Closing goes through handleClose, so the close button behaves like any other caller of
         * that method.
         */
        private fun onCloseClick(activity: NoiseVipAuditActivity, view: View) {
            activity.handleClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
