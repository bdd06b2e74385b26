/*
 * Shows a subscription screen with a year and a month plan in a top picker and a mirrored bottom
 * picker, a grid of four images, two sample sounds and links to policy pages, and buys the chosen
 * plan on a tap. onCreate reads both plans with getSkuEntity, fills every price label through
 * VipManager, and wires clicks to companion functions that receive as arguments the views they
 * change. The four plan handlers keep both pickers in step and write the chosen plan's sku and
 * planId onto the activity, and onClick later passes them to launchBillingFlow. The two sound
 * handlers share the progressView field with playbackListener, which is added to the PlayerManager
 * singleton in onCreate and removed in onDestroy.
 */
package com.evdavan.aio.vip.noise

import android.graphics.Bitmap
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
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.data.uPs.FcAuVjyzI
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.GuideVip23Activity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

import java.util.ArrayList

class NoiseVip2Activity : NoiseVipBaseActivity(), View.OnClickListener {

    /**
     * Names the layout whose ids onCreate looks up; every findViewById below expects its id in
     * activity_guide_vip23, and a missing id yields null that throws a NullPointerException at its
     * first use.
     */
    override fun getContentViewLayoutRes(): Int{
        return R.layout.activity_guide_vip23
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base setup runs before any lookup here; getSkuEntity, sku, planId and
        // launchBillingFlow used in this class all belong to NoiseVipBaseActivity.
        super.onCreate(savedInstanceState)
        val yearPriceView  = findViewById<TextView>(R.id.year)
        val ratioView  = findViewById<TextView>(R.id.ratio)

        findViewById<View>(R.id.progress).visibility = View.GONE

        val titleBar  = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        val originalPriceView  = findViewById<TextView>(R.id.year_original)
        val yearView  = findViewById<TextView>(R.id.year_price)

        // OR adds strike-through to the flags already set instead of replacing them, so
        // anti-aliasing and any other existing paint flags stay on.
        originalPriceView.paintFlags =originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthView  = findViewById<TextView>(R.id.month_discount)
        val monthTvView  = findViewById<TextView>(R.id.month_original)
        // The year plan is the default. sku and planId start on it so a buy tap with no plan tap
        // still has a plan, matching yearLayout.isSelected below.
        val yearPlanEntity = getSkuEntity("year")
        val monthPlanEntity = getSkuEntity("month")
        sku = yearPlanEntity.sku
        planId = yearPlanEntity.planId

        // Each price label comes from VipManager, built from the plan's sku and planId together
        // with a literal price string; how the literal and the 12f argument are used is decided
        // inside VipManager, not here.
        yearPriceView.text =
            VipManager.getPeriodPrice(
                yearPlanEntity.sku,
                "",
                "$3.33",
                12f,
                yearPlanEntity.planId
            )
        originalPriceView.text =
            VipManager.getMultipliedPrice(
                yearPlanEntity.sku,
                "$39.99",
                yearPlanEntity.planId,
                yearPlanEntity.ratio
            )
        yearView.text =
            VipManager.getPriceWithPeriod(
                yearPlanEntity.sku,
                "",
                "$39.99",
                yearPlanEntity.planId
            )
        monthView.text =
            VipManager.getPriceWithPeriod(
                monthPlanEntity.sku,
                "",
                "$9.99",
                monthPlanEntity.planId
            )
        // The month card's second line is VipManager's result with the vip20_title5 string
        // appended directly, with no separator added in this code.
        monthTvView.text =
            VipManager.getPriceWithPeriodMultiplied(
                monthPlanEntity.sku,
                FcAuVjyzI.OrhrQ,
                "$119.98",
                12f,
                monthPlanEntity.planId
            ) + getString(R.string.vip20_title5)

        val yearLayout  = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout  = findViewById<RelativeLayout>(R.id.month_layout)

        val monthImageView  = findViewById<ImageView>(R.id.month_select_image)
        val yearImageView  = findViewById<ImageView>(R.id.year_select_image)

        // This selected state must agree with the sku and planId set above, or the highlighted
        // plan and the billed plan differ.
        yearLayout.isSelected = true
        // The bottom picker repeats the top one with its own views, filled from the same two
        // SkuEntity objects, so both pickers offer the same two plans.
        val yearPriceBottom  = findViewById<TextView>(R.id.bottom_year)
        val ratioBottom  = findViewById<TextView>(R.id.bottom_ratio)

        val yearOriginalPriceBottom  = findViewById<TextView>(R.id.bottom_year_price)
        val yearPriceBottom2  = findViewById<TextView>(R.id.bottom_year_original)
        yearPriceBottom2.paintFlags = yearPriceBottom2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthDiscountBottom  = findViewById<TextView>(R.id.bottom_month_discount)
        val monthOriginalBottom  = findViewById<TextView>(R.id.bottom_month_original)
        yearPriceBottom.text =
            VipManager.getPeriodPrice(
                yearPlanEntity.sku,
                "",
                "$3.33",
                12f,
                yearPlanEntity.planId
            )
        yearPriceBottom2.text =
            VipManager.getMultipliedPrice(
                yearPlanEntity.sku,
                "$99.99",
                yearPlanEntity.planId,
                yearPlanEntity.ratio
            )
        yearOriginalPriceBottom.text =
            VipManager.getPriceWithPeriod(
                yearPlanEntity.sku,
                "",
                "$39.99",
                yearPlanEntity.planId
            )
        monthDiscountBottom.text =
            VipManager.getPriceWithPeriod(
                monthPlanEntity.sku,
                "",
                "$9.99",
                monthPlanEntity.planId
            )
        monthOriginalBottom.text =
            VipManager.getPriceWithPeriodMultiplied(
                monthPlanEntity.sku,
                "",
                "$119.98",
                12f,
                monthPlanEntity.planId
            ) + getString(R.string.vip20_title5)

        val yearBottomLayout  = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthBottomLayout  = findViewById<RelativeLayout>(R.id.bottom_month_layout)

        val monthBottomImageView  = findViewById<ImageView>(R.id.bottom_month_select_image)
        val yearBottomImageView  = findViewById<ImageView>(R.id.bottom_year_select_image)
        // Matches yearLayout above, so both pickers start on year and agree with the sku and
        // planId stored from yearPlanEntity.
        yearBottomLayout.isSelected = true

        //选择年套餐（底部点击）
        yearBottomLayout.setOnClickListener { selectYearPlanBottom(yearBottomLayout,monthBottomLayout,ratioView,ratioBottom,yearBottomImageView,monthBottomImageView,yearLayout,monthLayout,yearImageView,monthImageView,this@NoiseVip2Activity,yearPlanEntity, it)}

        //选择月套餐（底部点击）
        monthBottomLayout.setOnClickListener { selectMonthPlanBottom(yearBottomLayout,monthBottomLayout,ratioView,ratioBottom,yearBottomImageView,monthBottomImageView,yearLayout,monthLayout,yearImageView,monthImageView,this@NoiseVip2Activity,monthPlanEntity, it)}

        //选择年套餐
        yearLayout.setOnClickListener {            selectYearPlan(yearLayout,monthLayout,ratioView,ratioBottom,yearImageView,monthImageView,yearBottomLayout,monthBottomLayout,yearBottomImageView,monthBottomImageView,this@NoiseVip2Activity,yearPlanEntity, it)       }

        //选择月套餐
        monthLayout.setOnClickListener { selectMonthPlan(yearLayout,monthLayout,ratioView,ratioBottom,yearImageView,monthImageView,yearBottomLayout,monthBottomLayout,yearBottomImageView,monthBottomImageView,this@NoiseVip2Activity,monthPlanEntity, it) }

        // The activity itself is the listener, so a tap on the buy container reaches onClick and
        // buys whichever plan the pickers last stored.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val recyclerView  = findViewById<RecyclerView>(R.id.recycler)
        // Two columns; the four image addresses added below fill two rows of two cells.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        val datas: MutableList<String> = ArrayList()
        datas.add("https://cdn.example/sm/img_1@3x.png")
        datas.add("https://cdn.example/sm/img_2@3x.png")
        datas.add("https://cdn.example/sm/img_3@3x.png")
        datas.add("https://cdn.example/sm/img_4@3x.png")
        val adapter =
            GuideVip23Activity.VipMusicAdapter(
                datas
            )
        recyclerView.adapter = adapter
        // Each sound has a play icon and a progress bar. A handler receives its own pair first and
        // the other sound's pair second, so starting one sound clears the other's icon and bar.
        val progressView1  = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2  = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val imageView1  = findViewById<ImageView>(R.id.player_image1)
        val imageView2  = findViewById<ImageView>(R.id.player_image2)

        //点击播放声音--snore
        findViewById<View>(R.id.audio_layout1).setOnClickListener { onSnoreAudioClick(imageView1,progressView1,imageView2,progressView2,this@NoiseVip2Activity, it) }

        //点击播放声音--dream talk
        findViewById<View>(R.id.audio_layout2).setOnClickListener { onDreamTalkAudioClick(imageView2,progressView2,imageView1,progressView1,this@NoiseVip2Activity, it) }

        // Registers on the shared PlayerManager singleton. The listener reads this activity's
        // progressView, so it must be removed again in onDestroy.
        PlayerManager.getInstance().listeners.add(playbackListener)

        //付费协议
        val policyTextView  = findViewById<TextView>(R.id.pay_policy)
        // Assigning paint.flags sets the flag word to underline alone and drops any flags set
        // before, unlike the OR used for the strike-through labels above.
        policyTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val policy2TextView  = findViewById<TextView>(R.id.pay_policy2)
        policy2TextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Both payment-agreement links open the same pay_privacy_url string, and both privacy
        // links below open more_privacy_url.
        policyTextView.setOnClickListener { onPayPolicyClick(this@NoiseVip2Activity, it) }
        policy2TextView.setOnClickListener { onPayPrivacyClick(this@NoiseVip2Activity, it) }

        //隐私政策
        val privacyView1  = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyView1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val privacyView2  = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacyView2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyView1.setOnClickListener { onMorePrivacyClick(this@NoiseVip2Activity, it) }
        privacyView2.setOnClickListener { onPrivacyPolicy2Click(this@NoiseVip2Activity, it) }
    }

    override fun getPayPlatform(): String = "2"

    override fun onDestroy() {
        // Removing the listener before super.onDestroy stops the singleton from holding it, and
        // through it this activity, after destruction; otherwise later playback would still write
        // to this screen's progress bars.
        PlayerManager.getInstance().listeners.remove(playbackListener)
        super.onDestroy()
    }

    /**
     * Points at the progress bar of the sound started last. The sound handlers set it just before
     * calling play, so progress callbacks go to the matching bar. It stays null until the first
     * sound is started, and until then the listener does nothing.
     */
    var progressView: RecordVoiceProgress? = null

    /**
     * Drives whichever bar progressView points at: onProgress sets the bar's range and value, and
     * onComplete and stop both reset the value to 0.
     */
    private val playbackListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onComplete() {
            progressView?.setProgress(0f)
        }

        override fun onProgress(position: Int, duration: Int) {
            progressView?.let {
                // Max is set again from the duration on every callback. For position 1500 and
                // duration 3000 the bar gets max 3000 and value 1500, so it draws half full.
                it.max = duration.toFloat()
                it.setProgress(position.toFloat())
            }
        }

        override fun stop() {
            progressView?.setProgress(0f)
        }
    }

    /**
     * Buys whatever plan the picker last stored in sku and planId, which is year until a plan is
     * tapped.
     */
    override fun onClick(v: View) {
        launchBillingFlow(sku, planId)
        // The tap is reported to Sensors auto-tracking after launchBillingFlow has been called
        // with the stored plan.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }



    /**
     * Binds each image address to a grid cell. It loads the address into R.id.image with a centre
     * crop and rounded corners, then sets the cell's title from titles by the holder's layout
     * position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.main_vip_music_layout,
            data
        ) {
        /**
         * Indexed by layoutPosition, so positions 0 to 3 get a title, and an item at position 4 or
         * later throws IndexOutOfBoundsException.
         */
        var titles: MutableList<String> = mutableListOf("Release", "Rain Night", "Night", "Rain")
        override fun convert(holder: BaseViewHolder, item: String) {
            // A load starts only when the image view has no tag. Nothing in this adapter sets a
            // tag, so every bind here loads, while a tag set elsewhere would skip the load.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    // CenterCrop runs before the rounding in the MultiTransformation, so the
                    // corners are cut from the already cropped bitmap. The corner radius is 10 dp
                    // converted to pixels by DensityUtils.dpToPx.
                    Glide.with(
                        context
                    )
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(
                                            context,
                                            10.0f
                                        )
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item).into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same centre and rounded-corner
                    // load runs without the .placeholder(R.drawable.music_default_bg) step. The exception
                    // is then only printed.
                    Glide.with(
                        context
                    )
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(
                                            context,
                                            10.0f
                                        )
                                    )
                                )
                            )
                        )
                        .load(item).into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // The title is made visible on every bind, so a recycled holder always shows its
            // title.
            holder.setVisible(R.id.title, true)
            holder.setText(
                R.id.title,
                titles[holder.layoutPosition]
            )
        }
    }

    /**
     * These handlers sit in the companion and cannot reach the activity's members directly. Each
     * one receives the views it changes plus the activity, and writes sku, planId or progressView
     * through that reference.
     */
    companion object {
        //选择年套餐
        private fun selectYearPlan(yearLayout: RelativeLayout, monthLayout: RelativeLayout,ratioView: TextView,ratioBottomView: TextView,yearImageView: ImageView,monthImageView: ImageView,yearBottomLayout: RelativeLayout,monthBottomLayout: RelativeLayout,yearBottomImageView: ImageView,monthBottomImageView: ImageView,activity: NoiseVip2Activity,yearPlanEntity: SkuEntity, v: View) {
            // Sets both pickers, not only the top one, so the top and bottom cards always show the
            // same plan. The ratio views are VISIBLE for year and INVISIBLE for month, and
            // INVISIBLE keeps their space in the layout.
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            ratioView.visibility = View.VISIBLE
            ratioBottomView.visibility = View.VISIBLE
            yearImageView.setImageResource(R.drawable.vip5_select_icon)
            monthImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            yearBottomLayout.isSelected = true
            monthBottomLayout.isSelected = false
            yearBottomImageView.setImageResource(R.drawable.vip5_select_icon)
            monthBottomImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            // planId and sku are replaced together from one SkuEntity, so onClick always receives
            // a pair from the same plan.
            activity.planId = yearPlanEntity.planId
            activity.sku = yearPlanEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //选择月套餐
        private fun selectMonthPlan(yearLayout: RelativeLayout, monthLayout: RelativeLayout,ratioView: TextView,ratioBottomView: TextView,yearImageView: ImageView,monthImageView: ImageView,yearBottomLayout: RelativeLayout,monthBottomLayout: RelativeLayout,yearBottomImageView: ImageView,monthBottomImageView: ImageView,activity: NoiseVip2Activity,monthPlanEntity: SkuEntity, v: View) {
            // Mirror of selectYearPlan: month gets the selected state and vip5_select_icon, and
            // year gets vip20_select_no_icon, in both pickers.
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            ratioView.visibility = View.INVISIBLE
            ratioBottomView.visibility = View.INVISIBLE
            yearImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImageView.setImageResource(R.drawable.vip5_select_icon)
            yearBottomLayout.isSelected = false
            monthBottomLayout.isSelected = true
            yearBottomImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            monthBottomImageView.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthPlanEntity.planId
            activity.sku = monthPlanEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //选择年套餐（底部点击）
        private fun selectYearPlanBottom(yearBottomLayout: RelativeLayout, monthBottomLayout: RelativeLayout,ratioView: TextView,ratioBottomView: TextView,yearBottomImageView: ImageView,monthBottomImageView: ImageView,yearLayout: RelativeLayout,monthLayout: RelativeLayout,yearImageView: ImageView,monthImageView: ImageView,activity: NoiseVip2Activity,yearPlanEntity: SkuEntity, v: View) {
            // Sets the bottom views first and the top ones second; the final state of both pickers
            // is the same as after selectYearPlan.
            yearBottomLayout.isSelected = true
            monthBottomLayout.isSelected = false
            ratioView.visibility = View.VISIBLE
            ratioBottomView.visibility = View.VISIBLE
            yearBottomImageView.setImageResource(R.drawable.vip5_select_icon)
            monthBottomImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            yearImageView.setImageResource(R.drawable.vip5_select_icon)
            monthImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = yearPlanEntity.planId
            activity.sku = yearPlanEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //选择月套餐（底部点击）
        private fun selectMonthPlanBottom(yearBottomLayout: RelativeLayout, monthBottomLayout: RelativeLayout,ratioView: TextView,ratioBottomView: TextView,yearBottomImageView: ImageView,monthBottomImageView: ImageView,yearLayout: RelativeLayout,monthLayout: RelativeLayout,yearImageView: ImageView,monthImageView: ImageView,activity: NoiseVip2Activity,monthPlanEntity: SkuEntity, v: View) {
            // Same end state as selectMonthPlan. A tap in either picker leaves both showing month
            // and stores the month plan.
            yearBottomLayout.isSelected = false
            monthBottomLayout.isSelected = true
            ratioView.visibility = View.INVISIBLE
            ratioBottomView.visibility = View.INVISIBLE
            yearBottomImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            monthBottomImageView.setImageResource(R.drawable.vip5_select_icon)
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            yearImageView.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImageView.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthPlanEntity.planId
            activity.sku = monthPlanEntity.sku
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //点击播放声音--dream talk
        private fun onDreamTalkAudioClick(imageView2: ImageView, progressView2: RecordVoiceProgress,imageView1: ImageView, progressView1: RecordVoiceProgress,activity: NoiseVip2Activity, v: View) {
            // A selected icon marks this sound as playing, so a second tap stops the player,
            // clears the icon and resets the bar. progressView keeps pointing at this bar
            // afterwards.
            if (imageView2.isSelected) {
                PlayerManager.getInstance().stop()
                imageView2.isSelected = false
                progressView2.setProgress(0f)
            } else {
                // Starting dream talk clears the snore icon and bar, and points progressView at
                // this bar before play, so the first progress callback lands here. stop() is not
                // called before play on this path.
                imageView1.isSelected = false
                imageView2.isSelected = true
                progressView1.setProgress(0f)
                activity.progressView = progressView2
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //点击播放声音--snore
        private fun onSnoreAudioClick(imageView1: ImageView, progressView1: RecordVoiceProgress,imageView2: ImageView, progressView2: RecordVoiceProgress,activity: NoiseVip2Activity, v: View) {
            // Same toggle as onDreamTalkAudioClick with the roles swapped: the snore pair is
            // toggled, and the dream talk pair is cleared when snore starts.
            if (imageView1.isSelected) {
                PlayerManager.getInstance().stop()
                imageView1.isSelected = false
                progressView1.setProgress(0f)
            } else {
                imageView1.isSelected = true
                imageView2.isSelected = false
                progressView2.setProgress(0f)
                activity.progressView = progressView1
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //付费协议
        private fun onPayPolicyClick(activity: NoiseVip2Activity, v: View) {
            // Opens the pay_privacy_url string resource with ContextUtil.openUrl, then records the
            // tap; onPayPrivacyClick below does exactly the same.
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onPayPrivacyClick(activity: NoiseVip2Activity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onMorePrivacyClick(activity: NoiseVip2Activity, v: View) {
            // Opens the more_privacy_url string resource; onPrivacyPolicy2Click repeats this, so
            // both privacy links lead to the same page.
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onPrivacyPolicy2Click(activity: NoiseVip2Activity, v: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
