/*
 * Builds a subscription paywall with two mirrored sets of year and month plan cards (top and
 * "bottom_" ids), a two-column image grid, two sample audio clips with progress bars, and policy
 * links. Tapping any plan card updates both sets and copies that plan's sku and planId onto the
 * activity. The buy container then launches billing with whatever those fields hold. The year plan
 * is selected when the screen opens. The voiceProgress field is shared: the audio handlers point
 * it at the active bar, and progressListener, registered in setupViews and removed in onDestroy,
 * draws player progress into it.
 */
package com.evdavan.aio.vip.main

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
import app.common.ContextUtil
import app.common.DensityUtils
import java.util.ArrayList
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * The activity is its own View.OnClickListener only for the buy container; every other view gets a
 * lambda that forwards to a companion function, passing the views and the activity explicitly.
 */
class MainMenuVipAuditActivity : MainMenuVipBaseActivity(), View.OnClickListener {
    /**
     * Progress bar that progressListener writes into. It is null until the first clip is started
     * and again after onDestroy, and while null every listener callback returns at once.
     */
    var voiceProgress: RecordVoiceProgress? = null


    /**
     * Layout resource id handed to the base class through this override; setupViews looks up its
     * views by id from this layout.
     */
    protected override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_audit
    }

    /**
     * setupViews looks views up by id, so it runs only after super.onCreate has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    /**
     * Removing the listener stops the PlayerManager singleton from calling back into this finished
     * activity. Nulling voiceProgress also turns any callback that still arrives into a no-op.
     */
    override fun onDestroy() {
        PlayerManager.getInstance().listeners.remove(progressListener)
        voiceProgress = null
        super.onDestroy()
    }

    private fun setupViews() {
        // Starts on the year plan, matching yearLayout.isSelected below. sku and planId must be
        // set here, because onClick passes them as they are if no card is ever tapped.
        val entity: SkuEntity = getSkuEntity("year")
        planId = entity.planId
        sku = entity.sku
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        findViewById<View>(R.id.progress).visibility = View.GONE

        val year = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        val yearOriginal = findViewById<TextView>(R.id.year_original)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        // ORing keeps the view's existing paint flags and adds strike-through; the same view is
        // hidden a few lines below.
        yearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthDiscount = findViewById<TextView>(R.id.month_discount)

        // Each price text is built from that plan's sku and planId through
        // VipManager.getPriceWithPeriod; getSkuEntity is called again for each argument rather
        // than reusing entity.
        year.text = VipManager.getPriceWithPeriod(getSkuEntity("year").sku, "", "$39.33", getSkuEntity("year").planId)

        val s = year.text.toString()
        findViewById<TextView>(R.id.year_month).setText(R.string.vip_sku_year)

        yearOriginal.visibility = View.GONE
        findViewById<View>(R.id.year_tips).visibility = View.GONE
        yearPrice.setText(R.string.vip_year_cancel_title_no)
        monthDiscount.text = VipManager.getPriceWithPeriod(getSkuEntity("month").sku, "", "$9.99", getSkuEntity("month").planId)

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthSelectImage = findViewById<ImageView>(R.id.month_select_image)
        val yearSelectImage = findViewById<ImageView>(R.id.year_select_image)
        yearLayout.isSelected = true

        // The bottom set repeats the top set under "bottom_" ids, and the selection handlers
        // always set both sets together.
        val yearBottom = findViewById<TextView>(R.id.bottom_year)
        val ratioBottom = findViewById<TextView>(R.id.bottom_ratio)
        val yearPriceBottom = findViewById<TextView>(R.id.bottom_year_price)
        val yearOriginalBottom = findViewById<TextView>(R.id.bottom_year_original)
        yearOriginalBottom.paintFlags = yearOriginalBottom.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthDiscountBottom = findViewById<TextView>(R.id.bottom_month_discount)

        yearBottom.text = VipManager.getPriceWithPeriod(getSkuEntity("year").sku, "", "$39.33", getSkuEntity("year").planId)

        findViewById<TextView>(R.id.bottom_year_month).setText(R.string.vip_sku_year)

        yearOriginalBottom.visibility = View.GONE
        findViewById<View>(R.id.bottom_year_tips).visibility = View.GONE
        yearPriceBottom.setText(R.string.vip_year_cancel_title_no)
        monthDiscountBottom.text = VipManager.getPriceWithPeriod(getSkuEntity("month").sku, "", "$9.99", getSkuEntity("month").planId)

        val yearLayoutBottom = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthLayoutBottom = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val monthSelectImageBottom = findViewById<ImageView>(R.id.bottom_month_select_image)
        val yearSelectImageBottom = findViewById<ImageView>(R.id.bottom_year_select_image)
        yearLayoutBottom.isSelected = true
        // 点击事件处理
        yearLayoutBottom.setOnClickListener { v ->
            selectYearPlan(
                yearLayoutBottom, monthLayoutBottom, ratio, ratioBottom,
                yearSelectImageBottom, monthSelectImageBottom, yearLayout, monthLayout, yearSelectImage, monthSelectImage, this, v
            )
        }
        // This month handler is stored in a variable and attached two lines below. It behaves the
        // same as the lambdas used for the other three cards.
        val onClickListener: View.OnClickListener = View.OnClickListener { v ->
            selectMonthPlan(
                yearLayoutBottom, monthLayoutBottom, ratio, ratioBottom,
                yearSelectImageBottom, monthSelectImageBottom, yearLayout, monthLayout, yearSelectImage, monthSelectImage, this, v
            )
        }
        monthLayoutBottom.setOnClickListener(onClickListener)

        // selectYearView and selectYearPlan have identical bodies, as do the two month functions.
        // Top handlers pass the top views first and bottom handlers pass the bottom views first,
        // yet both sets end in the same state either way.
        yearLayout.setOnClickListener { v ->
            selectYearView(
                yearLayout, monthLayout, ratio, ratioBottom,
                yearSelectImage, monthSelectImage, yearLayoutBottom, monthLayoutBottom, yearSelectImageBottom, monthSelectImageBottom, this, v
            )
        }
        monthLayout.setOnClickListener { v ->
            selectMonthView(
                yearLayout, monthLayout, ratio, ratioBottom,
                yearSelectImage, monthSelectImage, yearLayoutBottom, monthLayoutBottom, yearSelectImageBottom, monthSelectImageBottom, this, v
            )
        }

        // Routed to onClick below, which starts billing with the current sku and planId.
        val buyContainer = findViewById<View>(R.id.buy_container)
        buyContainer.setOnClickListener(this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four image URLs fill two rows. The adapter is
        // GuideVip23Activity.VipMusicAdapter, not the VipMusicAdapter nested in this class.
        recycler.setLayoutManager(GridLayoutManager(this, 2))
        val files: MutableList<String> = ArrayList()
        files.add("https://cdn.example/images/img_1@3x.png")
        files.add("https://cdn.example/images/img_2@3x.png")
        files.add("https://cdn.example/images/img_3@3x.png")
        files.add("https://cdn.example/images/img_4@3x.png")
        recycler.setAdapter(GuideVip23Activity.VipMusicAdapter(files))

        // Each audio handler receives its own icon and bar first and the other clip's second, so
        // starting one clip deselects the other and zeroes its bar.
        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        findViewById<View>(R.id.audio_layout1).setOnClickListener { v ->
            selectSnoreAudio(playerImage1, progressView1, playerImage2, progressView2, this, v)
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener { v ->
            selectDreamTalkAudio(playerImage2, progressView2, playerImage1, progressView1, this, v)
        }

        // Paired with the removal in onDestroy; the listener is held by the PlayerManager
        // singleton for as long as it is registered.
        PlayerManager.getInstance().listeners.add(progressListener)

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Paint.setFlags replaces all paint flags with underline alone, unlike the OR used for the
        // strike-through above.
        payPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        // Both links of this pair open pay_privacy_url, through two functions whose bodies are
        // identical.
        payPolicy.setOnClickListener { v -> openPayPrivacyUrl(this, v) }
        payPolicy2.setOnClickListener { v -> openPayPrivacyPolicy(this, v) }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        val payPrivacyPolicy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacyPolicy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        // This pair opens more_privacy_url; the second lambda declares a nullable View and asserts
        // it non-null with !!.
        payPrivacyPolicy.setOnClickListener { v -> openMorePrivacyPolicy(this, v) }
        payPrivacyPolicy2.setOnClickListener { v: View? -> openMorePrivacyUrl(this, v!!) }
    }

    /**
     * sku and planId hold the plan from the last card tapped, or the year plan set in setupViews.
     * The click is tracked after billing is launched.
     */
    override fun onClick(v: View) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Identifier this screen returns as its pay platform.
     */
    override fun getPayPlatform(): String {
        return "audit"
    }

    /**
     * Binds a list of image URLs into grid cards, each showing a rounded, center-cropped image and
     * a title taken from a fixed list by position.
     */
    internal class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.main_vip_music_layout,
            data
        ) {

        /**
         * Indexed by layoutPosition in convert, so the data list may hold at most four items. A
         * fifth position would throw IndexOutOfBoundsException.
         */
        var titles: MutableList<String> = arrayListOf("Release","Rain Night", "Night", "Rain")

        override fun convert(holder: BaseViewHolder, item: String) {
            // The image is loaded only when the ImageView carries no tag; any tag on it skips the
            // load, and the title is still set below.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    // Crops to center first and then rounds corners with a 10 dp radius converted
                    // to pixels for this device. The placeholder shows until the bitmap arrives.
                    Glide.with(this.context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(this.context, 10.toFloat())
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // The retry repeats the same load with the same transformations but drops the
                    // placeholder call.
                    Glide.with(this.context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(this.context, 10.toFloat())
                                    )
                                )
                            )
                        ).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }

            // The title is set visible on every bind, so a recycled holder can never keep a hidden
            // title.
            holder.setVisible(R.id.title, true)

            holder.setText(R.id.title, titles[holder.layoutPosition])
        }
    }

    /**
     * Forwards player progress into whichever bar voiceProgress currently points at. The max is
     * set before the progress on every callback, so a clip of a different length rescales the bar
     * correctly.
     */
    private val progressListener: PlayerManager.PlayListener =
        object : PlayerManager.PlayListener {
            override fun onProgress(progress: Int, max: Int) {
                if (voiceProgress == null) {
                    return
                }
                if (voiceProgress != null) {
                    voiceProgress!!.setMax(max.toFloat())
                }
                if (voiceProgress != null) {
                    voiceProgress!!.setProgress(progress.toFloat())
                }
            }

            // onComplete and stop both zero the bar but leave the play icon selected; only the
            // audio handlers change icon selection.
            override fun onComplete() {
                if (voiceProgress == null) {
                    return
                }
                if (voiceProgress != null) {
                    voiceProgress!!.setProgress(0f)
                }
            }

            override fun stop() {
                if (voiceProgress == null) {
                    return
                }
                if (voiceProgress != null) {
                    voiceProgress!!.setProgress(0f)
                }
            }
        }

    /**
     * The handlers are static and use only their parameters. Every nullable view argument is
     * asserted with !!, so passing a null throws NullPointerException.
     */
    companion object {

        /**
         * Marks the year card selected and the month card unselected in both sets, shows both
         * ratio texts, and swaps the select icons. It then copies the year plan's planId and sku
         * onto the activity for onClick.
         */
        private fun selectYearPlan(
            am_no: RelativeLayout?,
            pm_no: RelativeLayout?,
            am_tips: TextView?,
            pm_tips: TextView?,
            am_select_icon: ImageView?,
            pm_select_icon: ImageView?,
            am_no2: RelativeLayout?,
            pm_no2: RelativeLayout?,
            am_select_icon2: ImageView?,
            pm_select_icon2: ImageView?,
            activity: MainMenuVipAuditActivity,
            v: View
        ) {
            am_no!!.isSelected = true
            pm_no!!.isSelected = false
            am_tips!!.visibility = View.VISIBLE
            pm_tips!!.visibility = View.VISIBLE
            am_select_icon!!.setImageResource(R.drawable.vip5_select_icon)
            pm_select_icon!!.setImageResource(R.mipmap.vip20_select_no_icon)

            am_no2!!.isSelected = true
            pm_no2!!.isSelected = false
            am_select_icon2!!.setImageResource(R.drawable.vip5_select_icon)
            pm_select_icon2!!.setImageResource(R.mipmap.vip20_select_no_icon)
            val entity = activity.getSkuEntity("year")
            activity.planId = entity.planId
            activity.sku = entity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * The month counterpart of selectYearPlan. It makes both ratio texts INVISIBLE rather than
         * GONE, so the cards keep their layout size.
         */
        private fun selectMonthPlan(
            am_no: RelativeLayout?,
            pm_no: RelativeLayout?,
            am_tips: TextView?,
            pm_tips: TextView?,
            am_select_icon: ImageView?,
            pm_select_icon: ImageView?,
            am_no2: RelativeLayout?,
            pm_no2: RelativeLayout?,
            am_select_icon2: ImageView?,
            pm_select_icon2: ImageView?,
            activity: MainMenuVipAuditActivity,
            v: View
        ) {
            am_no!!.isSelected = false
            pm_no!!.isSelected = true
            am_tips!!.visibility = View.INVISIBLE
            pm_tips!!.visibility = View.INVISIBLE
            am_select_icon!!.setImageResource(R.mipmap.vip20_select_no_icon)
            pm_select_icon!!.setImageResource(R.drawable.vip5_select_icon)

            am_no2!!.isSelected = false
            pm_no2!!.isSelected = true
            am_select_icon2!!.setImageResource(R.mipmap.vip20_select_no_icon)
            pm_select_icon2!!.setImageResource(R.drawable.vip5_select_icon)
            val entity = activity.getSkuEntity("month")
            activity.planId = entity.planId
            activity.sku = entity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Works as a toggle. Tapping while the snore icon is selected stops the player, deselects
         * the icon and zeroes bar 1. Otherwise it selects snore, deselects dream, zeroes bar 2,
         * points voiceProgress at bar 1 and plays snore.mp3. Example: snore, then dream, then
         * dream again leaves both bars at 0 and neither icon selected.
         */
        private fun selectSnoreAudio(
            iconSnore: ImageView,
            progressView1: RecordVoiceProgress,
            iconDream: ImageView,
            progressView2: RecordVoiceProgress,
            activity: MainMenuVipAuditActivity,
            view: View
        ) {
            if (iconSnore.isSelected) {
                PlayerManager.getInstance().stop()
                iconSnore.isSelected = false
                progressView1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            iconSnore.isSelected = true
            iconDream.isSelected = false
            progressView2.setProgress(0f)
            activity.voiceProgress = progressView1
            PlayerManager.getInstance().play(activity, "snore.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 切换DreamTalk音频播放
         */
        private fun selectDreamTalkAudio(
            iconDream: ImageView,
            progressView2: RecordVoiceProgress,
            iconSnore: ImageView,
            progressView1: RecordVoiceProgress,
            activity: MainMenuVipAuditActivity,
            view: View
        ) {
            // A second tap on the clip that is already playing stops it, without touching the
            // snore clip's views.
            if (iconDream.isSelected) {
                PlayerManager.getInstance().stop()
                iconDream.isSelected = false
                progressView2.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }

            iconSnore.isSelected = false
            iconDream.isSelected = true
            progressView1.setProgress(0f)
            // voiceProgress is redirected before play is called, so progress callbacks from the
            // new clip go to bar 2.
            activity.voiceProgress = progressView2
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * The body is identical to selectYearPlan; top year-card taps come here with the top views
         * passed first.
         */
        private fun selectYearView(
            tip_bg1: RelativeLayout?,
            tip_bg2: RelativeLayout?,
            year_tips: TextView?,
            year_month: TextView?,
            icon1: ImageView?,
            icon2: ImageView?,
            tip_bg21: RelativeLayout?,
            tip_bg22: RelativeLayout?,
            icon21: ImageView?,
            icon22: ImageView?,
            activity: MainMenuVipAuditActivity,
            v: View
        ) {
            tip_bg1!!.isSelected = true
            tip_bg2!!.isSelected = false
            year_tips!!.visibility = View.VISIBLE
            year_month!!.visibility = View.VISIBLE
            icon1!!.setImageResource(R.drawable.vip5_select_icon)
            icon2!!.setImageResource(R.mipmap.vip20_select_no_icon)

            tip_bg21!!.isSelected = true
            tip_bg22!!.isSelected = false
            icon21!!.setImageResource(R.drawable.vip5_select_icon)
            icon22!!.setImageResource(R.mipmap.vip20_select_no_icon)

            val entity = activity.getSkuEntity("year")
            activity.planId = entity.planId
            activity.sku = entity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * The body is identical to selectMonthPlan: the month card is selected in both sets, both
         * ratio texts turn INVISIBLE, and the month sku and planId are stored.
         */
        private fun selectMonthView(
            tip_bg1: RelativeLayout?,
            tip_bg2: RelativeLayout?,
            year_tips: TextView?,
            year_month: TextView?,
            icon1: ImageView?,
            icon2: ImageView?,
            tip_bg21: RelativeLayout?,
            tip_bg22: RelativeLayout?,
            icon21: ImageView?,
            icon22: ImageView?,
            activity: MainMenuVipAuditActivity,
            v: View
        ) {
            tip_bg1!!.isSelected = false
            tip_bg2!!.isSelected = true
            year_tips!!.visibility = View.INVISIBLE
            year_month!!.visibility = View.INVISIBLE
            icon1!!.setImageResource(R.mipmap.vip20_select_no_icon)
            icon2!!.setImageResource(R.drawable.vip5_select_icon)
            tip_bg21!!.isSelected = false
            tip_bg22!!.isSelected = true
            icon21!!.setImageResource(R.mipmap.vip20_select_no_icon)
            icon22!!.setImageResource(R.drawable.vip5_select_icon)

            val entity = activity.getSkuEntity("month")
            activity.planId = entity.planId
            activity.sku = entity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * All four openers resolve a string resource and open it through ContextUtil.openUrl
         * before tracking the click. Two use pay_privacy_url and two use more_privacy_url.
         */
        private fun openPayPrivacyUrl(activity: MainMenuVipAuditActivity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun openPayPrivacyPolicy(activity: MainMenuVipAuditActivity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun openMorePrivacyPolicy(activity: MainMenuVipAuditActivity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun openMorePrivacyUrl(activity: MainMenuVipAuditActivity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
