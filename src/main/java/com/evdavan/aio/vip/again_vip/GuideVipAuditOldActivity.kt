/*
 * Shows a VIP purchase page with a year plan and a month plan, two audio samples and an image
 * grid, and starts purchases from it. onCreate finds and wires the views. The plan choices appear
 * in both a top card and a bottom card. The four companion option handlers update both cards
 * together, store the chosen sku and planId in the activity, and call startPurchase; the buy
 * buttons in onClick read those same fields. The two sample handlers point currentProgress at the
 * clicked sample's bar and then play a sound through the shared PlayerManager singleton, whose
 * callbacks reach playbackListener and move that bar. That listener is registered in onCreate and
 * removed in onDestroy, before the player is released.
 */
package com.evdavan.aio.vip.again_vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ContextUtil
import app.common.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

class GuideVipAuditOldActivity : GuideVipBaseOldActivity(), View.OnClickListener {

    override fun getPageSource(): String = "0"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_audit_old

    /**
     * Both buy containers route here, so each buys whatever sku and planId were last stored. That
     * is the year plan from onCreate until a month option is clicked.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The bar that playbackListener drives. It stays null until a sample is first clicked, and
     * while it is null every listener callback does nothing.
     */
    private var currentProgress: RecordVoiceProgress? = null

    // Mirrors the player's progress onto the progress view of the sample being played
    private val playbackListener = object : PlayerManager.PlayListener {
        // Max is set before progress so the bar divides by the current track length. For example,
        // progress 1500 with max 3000 draws the bar half full.
        override fun onProgress(progress: Int, max: Int) {
            if (getProgressView() != null) {
                getProgressView()?.setMax(max.toFloat())
                getProgressView()?.setProgress(progress.toFloat())
            }
        }

        // Completion and stop both return the bar to zero, so a finished or interrupted sample
        // does not leave its bar partly filled.
        override fun onComplete() {
            if (getProgressView() != null) {
                getProgressView()?.setProgress(0f)
            }
        }

        override fun stop() {
            if (getProgressView() != null) {
                getProgressView()?.setProgress(0f)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both plans are looked up once, and the click handlers below capture them. Seeding sku
        // and planId from the year plan makes the buy buttons work before any option is clicked.
        // This matches the year layouts being preselected at 99 and 120.
        val yearGuideSku = getSkuEntity("year")
        val monthGuideSku = getSkuEntity("month")
        sku = yearGuideSku.sku
        planId = yearGuideSku.planId
        val topBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(topBar)

        val imageTitle = findViewById<TextView>(R.id.image_title)

        val topPrice = findViewById<TextView>(R.id.year)
        val topRatio = findViewById<TextView>(R.id.ratio)
        val topYearOriginalPrice = findViewById<TextView>(R.id.year_original)
        // OR keeps the view's existing paint flags and adds the strike-through. This view is
        // hidden at 87, so the strike-through only shows if that visibility changes.
        topYearOriginalPrice.paintFlags = topYearOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val topMonthDiscount = findViewById<TextView>(R.id.month_discount)
        val topMonthOriginal = findViewById<TextView>(R.id.month_original)

        // The same formatted year text is reused for the bottom card at 108. Any change to how it
        // is built therefore affects both cards.
        val yearTxt = VipManager.getPriceWithPeriod(yearGuideSku.sku, "", "\$39.33", yearGuideSku.planId)
        topPrice.text = yearTxt
        val priceStr = topPrice.text.toString()
        val yearPrice = findViewById<TextView>(R.id.year_month)
        yearPrice.setText(R.string.vip_sku_year)
        topYearOriginalPrice.visibility = View.GONE
        findViewById<View>(R.id.year_tips).visibility = View.GONE
        val priceYear = findViewById<TextView>(R.id.year_price)
        priceYear.setText(R.string.vip_year_cancel_title_no)

        // The month price is formatted once and shared by the top and bottom month labels.
        val priceMonth = VipManager.getPriceWithPeriod(monthGuideSku.sku, "", "\$9.99", monthGuideSku.planId)
        topMonthDiscount.text = priceMonth

        val year = findViewById<RelativeLayout>(R.id.year_layout)
        val month = findViewById<RelativeLayout>(R.id.month_layout)
        val choiceMonthTop = findViewById<ImageView>(R.id.month_select_image)
        val choiceYearTop = findViewById<ImageView>(R.id.year_select_image)
        year.isSelected = true

        val bottomPriceVip5 = findViewById<TextView>(R.id.bottom_year)
        val bottomRationVip5 = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearOriginalPrice = findViewById<TextView>(R.id.bottom_year_original)
        bottomYearOriginalPrice.paintFlags = bottomYearOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val bottomMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginal = findViewById<TextView>(R.id.bottom_month_original)

        bottomPriceVip5.text = yearTxt
        bottomMonthDiscount.text = priceMonth
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_month)
        bottomYearPrice.setText(R.string.vip_sku_year)
        bottomYearOriginalPrice.visibility = View.GONE
        findViewById<View>(R.id.bottom_year_tips).visibility = View.GONE
        val bottomPriceYear = findViewById<TextView>(R.id.bottom_year_price)
        bottomPriceYear.setText(R.string.vip_year_cancel_title_no)
        val bottomYear = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonth = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomChoiceMonthTop = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomChoiceYearTop = findViewById<ImageView>(R.id.bottom_year_select_image)
        bottomYear.isSelected = true

        // The bottom handlers receive the bottom layouts in the leading parameter slots and the
        // top layouts after them. The top handlers get the reverse order. Both kinds of handler
        // treat the two groups the same way, so either card leaves both cards in the same state.
        bottomYear.setOnClickListener {
            onBottomYearOptionClick(
                bottomYear, bottomMonth, topRatio, bottomRationVip5,
                bottomChoiceYearTop, bottomChoiceMonthTop,
                year, month,
                choiceYearTop, choiceMonthTop,
                this, yearGuideSku, it
            )
        }
        bottomMonth.setOnClickListener {
            onBottomMonthOptionClick(
                bottomYear, bottomMonth, topRatio, bottomRationVip5,
                bottomChoiceYearTop, bottomChoiceMonthTop,
                year, month,
                choiceYearTop, choiceMonthTop,
                this, monthGuideSku, it
            )
        }

        year.setOnClickListener {
            onTopYearOptionClick(
                year, month, topRatio, bottomRationVip5,
                choiceYearTop, choiceMonthTop,
                bottomYear, bottomMonth,
                bottomChoiceYearTop, bottomChoiceMonthTop,
                this, yearGuideSku, it
            )
        }
        month.setOnClickListener {
            onTopMonthOptionClick(
                year, month, topRatio, bottomRationVip5,
                choiceYearTop, choiceMonthTop,
                bottomYear, bottomMonth,
                bottomChoiceYearTop, bottomChoiceMonthTop,
                this, monthGuideSku, it
            )
        }
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        findViewById<View>(R.id.buy_container1).setOnClickListener(this)

        // 音乐合辑专辑
        val musicList = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four images below fill a two-by-two grid.
        musicList.layoutManager = GridLayoutManager(this, 2)
        val musicListData = ArrayList<String>()
        musicListData.add("https://media.example/sm/img_1@3x.png")
        musicListData.add("https://media.example/sm/img_2@3x.png")
        musicListData.add("https://media.example/sm/img_3@3x.png")
        musicListData.add("https://media.example/sm/img_4@3x.png")
        // The adapter titles each cell by position from its four-entry tracks list. This list must
        // therefore hold no more than four URLs, or convert indexes past the end of tracks.
        musicList.adapter = VipMusicAdapter(musicListData)
        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)
        // The first image and bar passed are always those of the clicked sample. The second pair
        // is the other sample, which gets reset.
        findViewById<View>(R.id.audio_layout1).setOnClickListener {
            onSnoreAudioClick(
                playerImage1, progressView1,
                playerImage2, progressView2,
                this, it
            )
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener {
            onDreamTalkAudioClick(
                playerImage2, progressView2,
                playerImage1, progressView1,
                this, it
            )
        }
        // The listener list belongs to the process-wide PlayerManager instance. It keeps this
        // listener, and through it this activity, until onDestroy removes it.
        PlayerManager.getInstance().listeners.add(playbackListener)
        val policy = findViewById<TextView>(R.id.pay_policy)
        // Assigning the flags replaces the paint's whole flag set instead of adding to it. After
        // this line only the underline flag is set on these policy labels, unlike the OR used for
        // the strike-through at 78.
        policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val policy1 = findViewById<TextView>(R.id.pay_policy2)
        policy1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        policy.setOnClickListener { onPayPrivacyClick(this, it) }
        policy1.setOnClickListener { onPayPrivacyClick2(this, it) }

        val privacy = findViewById<TextView>(R.id.pay_privacy_policy)
        privacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val privacy1 = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacy1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacy.setOnClickListener { onMorePrivacyClick(this, it) }
        privacy1.setOnClickListener { onMorePrivacyClick2(this, it) }

    }

    /**
     * Read by playbackListener on each callback. It returns whichever bar was set most recently by
     * setCurrentProgress.
     */
    fun getProgressView(): RecordVoiceProgress? {
        return currentProgress
    }

    /**
     * Called by the sample handlers before they start playback, so progress reports land on the
     * bar of the sample just chosen.
     */
    fun setCurrentProgress(currentProgress: RecordVoiceProgress?) {
        this.currentProgress = currentProgress
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release. Any callback that release itself raises then no
        // longer reaches this page's views.
        PlayerManager.getInstance().listeners.remove(playbackListener)
        PlayerManager.getInstance().release()
    }

    override fun finishWithCleanup() {
        // Calls the base class's releasePending before finish, so that work happens while the
        // activity is still open.
        releasePending()
        finish()
    }

    companion object {

        /**
         * Selects the year plan on both cards and shows the two ratio labels, which the month
         * handlers make INVISIBLE. It then stores the year sku and planId and starts a purchase at
         * once with the extra true argument. Each option click therefore both changes the
         * selection and begins buying.
         */
        private fun onTopYearOptionClick(
            topYearLayout: RelativeLayout,
            topMonthLayout: RelativeLayout,
            topRatio: TextView,
            topBottomRatio: TextView,
            topYearIcon: ImageView,
            topMonthIcon: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearIcon: ImageView,
            bottomMonthIcon: ImageView,
            activity: GuideVipAuditOldActivity,
            sku: SkuEntity,
            view: View
        ) {
            topYearLayout.isSelected = true
            topMonthLayout.isSelected = false

            topRatio.visibility = View.VISIBLE
            topBottomRatio.visibility = View.VISIBLE
            topYearIcon.setImageResource(R.drawable.vip5_select_icon)
            topMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomYearIcon.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)

            // The sku and planId are written to the activity before startPurchase reads them back.
            // A later tap on a buy button then reuses this choice.
            activity.sku = sku.sku
            activity.planId = sku.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Mirror of the year handler. It selects month on both cards and hides the ratio labels
         * with INVISIBLE rather than GONE, so they still take up space and the card layout does
         * not shift between choices.
         */
        private fun onTopMonthOptionClick(
            topYearLayout: RelativeLayout,
            topMonthLayout: RelativeLayout,
            topRatio: TextView,
            topBottomRatio: TextView,
            topYearIcon: ImageView,
            topMonthIcon: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearIcon: ImageView,
            bottomMonthIcon: ImageView,
            activity: GuideVipAuditOldActivity,
            sku: SkuEntity,
            view: View
        ) {
            topYearLayout.isSelected = false
            topMonthLayout.isSelected = true

            topRatio.visibility = View.INVISIBLE
            topBottomRatio.visibility = View.INVISIBLE
            topYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            topMonthIcon.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthIcon.setImageResource(R.drawable.vip5_select_icon)

            activity.sku = sku.sku
            activity.planId = sku.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the more-privacy URL from string resources. onMorePrivacyClick2 does the same for
         * the second privacy label.
         */
        private fun onMorePrivacyClick(
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Works as a toggle. If this sample's image is already selected, its sound is treated as
         * playing, so it is stopped and the bar is cleared. Otherwise this sample is marked
         * selected, the other sample is deselected and its bar is zeroed, currentProgress is
         * pointed at this bar, and playback starts.
         */
        private fun onSnoreAudioClick(
            snoreAudioTag: ImageView,
            snoreProgressView: RecordVoiceProgress,
            dreamProgressTag: ImageView,
            dreamProgressView: RecordVoiceProgress,
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            // The image's selected state is the only record of which sample is playing. A tap on a
            // playing sample therefore stops it instead of restarting it.
            if (snoreAudioTag.isSelected) {
                PlayerManager.getInstance().stop()
                snoreAudioTag.isSelected = false
                snoreProgressView.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            snoreAudioTag.isSelected = true
            dreamProgressTag.isSelected = false
            dreamProgressView.setProgress(0F)

            // This must happen before play, so the first progress callback already updates this
            // sample's bar and not the other one.
            activity.setCurrentProgress(snoreProgressView)
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Called with the dream-talk image and bar in the first pair. Inside this method the
         * snore-named parameters therefore refer to the clicked sample, and the dream-named ones
         * to the other sample. The toggle steps are the same as in onSnoreAudioClick, but a
         * different asset is played.
         */
        private fun onDreamTalkAudioClick(
            snoreAudioTag: ImageView,
            snoreProgressView: RecordVoiceProgress,
            dreamProgressTag: ImageView,
            dreamProgressView: RecordVoiceProgress,
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            if (snoreAudioTag.isSelected) {
                PlayerManager.getInstance().stop()
                snoreAudioTag.isSelected = false
                snoreProgressView.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            dreamProgressTag.isSelected = false
            snoreAudioTag.isSelected = true
            dreamProgressView.setProgress(0F)
            activity.setCurrentProgress(snoreProgressView)
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Both pay-policy labels lead to the same pay_privacy_url resource, through this method
         * and onPayPrivacyClick2.
         */
        private fun onPayPrivacyClick(
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onPayPrivacyClick2(
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same body as onTopYearOptionClick. It is called from the bottom card with the bottom
         * views first, and because both groups get identical treatment, the end state matches a
         * top click.
         */
        private fun onBottomYearOptionClick(
            topYearLayout: RelativeLayout,
            topMonthLayout: RelativeLayout,
            topRatio: TextView,
            topBottomRatio: TextView,
            topYearIcon: ImageView,
            topMonthIcon: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearIcon: ImageView,
            bottomMonthIcon: ImageView,
            activity: GuideVipAuditOldActivity,
            sku: SkuEntity,
            view: View
        ) {
            topYearLayout.isSelected = true
            topMonthLayout.isSelected = false

            topRatio.visibility = View.VISIBLE
            topBottomRatio.visibility = View.VISIBLE
            topYearIcon.setImageResource(R.drawable.vip5_select_icon)
            topMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomYearIcon.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthIcon.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.sku = sku.sku
            activity.planId = sku.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same body as onTopMonthOptionClick, reached from the bottom month layout with the bottom
         * views passed first.
         */
        private fun onBottomMonthOptionClick(
            topYearLayout: RelativeLayout,
            topMonthLayout: RelativeLayout,
            topRatio: TextView,
            topBottomRatio: TextView,
            topYearIcon: ImageView,
            topMonthIcon: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearIcon: ImageView,
            bottomMonthIcon: ImageView,
            activity: GuideVipAuditOldActivity,
            sku: SkuEntity,
            view: View
        ) {
            topYearLayout.isSelected = false
            topMonthLayout.isSelected = true

            topRatio.visibility = View.INVISIBLE
            topBottomRatio.visibility = View.INVISIBLE
            topYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            topMonthIcon.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomYearIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthIcon.setImageResource(R.drawable.vip5_select_icon)
            activity.sku = sku.sku
            activity.planId = sku.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onMorePrivacyClick2(
            activity: GuideVipAuditOldActivity,
            view: View
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Fills the two-column grid. Each cell shows an image loaded from the URL in that position,
     * plus a fixed title.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {

        /**
         * Titles are matched to cells by position, so item 0 gets the first name, and so on. The
         * list length caps how many items the adapter can show.
         */
        var tracks = listOf("Release", "Rain Night", "Night", "Rain")

        /**
         * Glide decodes the image as a bitmap, center-crops it, and then rounds the corners with a
         * radius of 10 dp converted to pixels for this screen. The default background shows while
         * the image loads.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            var icon = holder.getView<ImageView>(R.id.image)
            // An image is requested only while the view's tag is null. A view carrying a tag keeps
            // its current image when rebound.
            if (icon.tag == null) {
                try {
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // Repeats the request without the placeholder call, so a failure while building the
                    // first request still shows the rounded image.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        )
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    // The fallback request has already been issued by this point, so the trace is
                    // only printed after the image has been set up again.
                    e.printStackTrace()
                }
            }
            holder.setVisible(R.id.title, true)
            // layoutPosition is the holder's current place in the grid, so the title follows the
            // cell's position rather than the URL it shows.
            holder.setText(R.id.title, tracks[holder.layoutPosition])
        }
    }

}
