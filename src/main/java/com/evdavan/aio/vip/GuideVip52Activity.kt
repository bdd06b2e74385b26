/*
 * Builds a subscription offer screen with two mirrored price panels, top and bottom, each offering
 * a yearly and a monthly plan; tapping either plan selects it in both panels, rewrites both
 * summary texts, stores the plan's sku and planId on the activity and starts a purchase right
 * away. The buy button later repeats the purchase with whatever sku and planId were last stored.
 * Two sample-audio rows share the PlayerManager singleton: the chosen row's RecordVoiceProgress is
 * kept in voiceProgress so the registered listener moves only that bar. A two-column grid shows
 * four cover images with fixed titles, and the policy links open URLs from string resources.
 */
package com.evdavan.aio.vip

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.glide.RoundedCornersTransform
import app.common.ContextUtil
import app.common.DensityUtils

class GuideVip52Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Click handlers kept static; each receives the activity and the views it changes as arguments
     * and ends by passing the clicked view to SensorsDataAutoTrackHelper.trackViewOnClick.
     */
    companion object {
        /**
         * Yearly plan handler: layout1 and layout3 are marked selected and layout2 and layout4
         * cleared, so callers must pass the yearly panels first and third. Both TextViews get the
         * same formatted total, using "$35.99" as the default price argument to
         * VipManager.getPriceWithPeriod. The third argument of startPurchase is true here, unlike
         * the two-argument call made by the buy button.
         */
        private fun applyYearPlan(
            layout1: LinearLayoutCompat,
            layout2: LinearLayoutCompat,
            layout3: LinearLayoutCompat,
            layout4: LinearLayoutCompat,
            activity: GuideVip52Activity,
            entity: SkuEntity,
            textView1: TextView,
            textView2: TextView,
            view: View?
        ) {
            layout1.setSelected(true)
            layout2.setSelected(false)
            layout3.setSelected(true)
            layout4.setSelected(false)
            // The sku and planId are stored on the activity before startPurchase, which reads them
            // back, so onClick can later repeat the last chosen plan.
            activity.sku = entity.sku
            activity.planId = entity.planId
            val format = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$35.99", entity.planId)
            )
            textView1.text = format
            textView2.text = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$35.99", entity.planId)
            )
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same steps as applyYearPlan; it is wired to the top panel, so its callers pass the top
         * layouts first and the bottom layouts third and fourth.
         */
        private fun applyYearPlanAlt(
            layout1: LinearLayoutCompat,
            layout2: LinearLayoutCompat,
            layout3: LinearLayoutCompat,
            layout4: LinearLayoutCompat,
            activity: GuideVip52Activity,
            entity: SkuEntity,
            textView1: TextView,
            textView2: TextView,
            view: View?
        ) {
            layout1.setSelected(true)
            layout2.setSelected(false)
            layout3.setSelected(true)
            layout4.setSelected(false)
            activity.sku = entity.sku
            activity.planId = entity.planId
            val format = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$35.99", entity.planId)
            )
            textView1.text = format
            textView2.text = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$35.99", entity.planId)
            )
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Monthly plan handler: the second and fourth layouts are selected and the other two
         * cleared, the price text uses "$12.99" as its default, and a purchase starts at once with
         * the flag set to true.
         */
        private fun applyMonthPlan(
            layout1: LinearLayoutCompat,
            layout2: LinearLayoutCompat,
            layout3: LinearLayoutCompat,
            layout4: LinearLayoutCompat,
            activity: GuideVip52Activity,
            entity: SkuEntity,
            textView1: TextView,
            textView2: TextView,
            view: View?
        ) {
            layout1.setSelected(false)
            layout2.setSelected(true)
            layout3.setSelected(false)
            layout4.setSelected(true)
            activity.sku = entity.sku
            activity.planId = entity.planId
            val format = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$12.99", entity.planId)
            )
            textView1.text = format
            textView2.text = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$12.99", entity.planId)
            )
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same steps as applyMonthPlan, reached from the top monthly panel with the top layouts
         * passed first.
         */
        private fun applyMonthPlanAlt(
            layout1: LinearLayoutCompat,
            layout2: LinearLayoutCompat,
            layout3: LinearLayoutCompat,
            layout4: LinearLayoutCompat,
            activity: GuideVip52Activity,
            entity: SkuEntity,
            textView1: TextView,
            textView2: TextView,
            view: View?
        ) {
            layout1.setSelected(false)
            layout2.setSelected(true)
            layout3.setSelected(false)
            layout4.setSelected(true)
            activity.sku = entity.sku
            activity.planId = entity.planId
            val format = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$12.99", entity.planId)
            )
            textView1.text = format
            textView2.text = String.format(
                activity.getString(R.string.total_cancel_anytime),
                VipManager.getPriceWithPeriod(entity.sku, "", "$12.99", entity.planId)
            )
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Toggles one sample track, where a selected playImage1 means that row is playing. If it
         * is already playing, the player stops and the row's bar returns to 0. Otherwise the other
         * row is deselected and its bar zeroed, voiceProgress is pointed at this row's bar, and
         * playback starts.
         */
        private fun toggleSnoreAudio(
            playImage1: ImageView,
            progress1: RecordVoiceProgress,
            playImage2: ImageView,
            progress2: RecordVoiceProgress,
            activity: GuideVip52Activity,
            view: View?
        ) {
            if (playImage1.isSelected()) {
                PlayerManager.getInstance().stop()
                playImage1.setSelected(false)
                progress1.setProgress(0f)
            } else {
                playImage1.setSelected(true)
                playImage2.setSelected(false)
                progress2.setProgress(0f)
                // This must be set before play() so the listener's progress callbacks update this
                // row's bar and not the previous one.
                activity.voiceProgress = progress1
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Mirror of toggleSnoreAudio. onCreate passes the second row's views as playImage1 and
         * progress1, so "1" here means the row that was tapped.
         */
        private fun toggleDreamTalkAudio(
            playImage1: ImageView,
            progress1: RecordVoiceProgress,
            playImage2: ImageView,
            progress2: RecordVoiceProgress,
            activity: GuideVip52Activity,
            view: View?
        ) {
            if (playImage1.isSelected()) {
                PlayerManager.getInstance().stop()
                playImage1.setSelected(false)
                progress1.setProgress(0f)
            } else {
                playImage2.setSelected(false)
                playImage1.setSelected(true)
                progress2.setProgress(0f)
                activity.voiceProgress = progress1
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the resource URL in pay_privacy_url; the Alt variant does the same for the second
         * link in the bottom panel.
         */
        private fun openPayPrivacy(activity: GuideVip52Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacyAlt(activity: GuideVip52Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the resource URL in more_privacy_url; it is wired to both privacy-policy
         * TextViews, one through the Alt variant.
         */
        private fun openMorePrivacy(activity: GuideVip52Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyAlt(activity: GuideVip52Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The adapter works on a copy of the given list, since toMutableList creates a new one, so
     * later changes to the caller's list do not reach it.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data.toMutableList()) {
        /**
         * Titles are looked up by row position, so the adapter's data may hold at most as many
         * entries as this list has, which is four.
         */
        var musicTitles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")

        /**
         * Binds one cell: it loads the image at URL item, center-cropped with corners rounded by
         * 10dp, then shows the title that matches the row position.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            // The image is requested only while the ImageView carries no tag.
            if (helper.getView<View>(R.id.image).getTag() == null) {
                try {
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(context, 10f)
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // The retry repeats the same request without the placeholder(...) call, then logs the
                    // first exception.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(context, 10f)
                                    )
                                )
                            )
                        )
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))
                    // Reached only after the retry request has been issued, so logging the first
                    // failure does not prevent the second attempt.
                    e.printStackTrace()
                }
            }
            helper.setVisible(R.id.title, true)
            // getLayoutPosition gives the index for musicTitles, so with the four URLs set in
            // onCreate, row 2 shows "Night".
            helper.setText(R.id.title, musicTitles.get(helper.getLayoutPosition()))
        }
    }
    /**
     * Progress bar of the row that is playing, or null before any row is tapped; progressListener
     * updates whichever bar this holds at the time each callback arrives.
     */
    var voiceProgress: RecordVoiceProgress? = null
    /**
     * Guard for navigateToMain, so a second call on the same activity instance does nothing.
     */
    private var launched = false
    /**
     * Registered with PlayerManager in onCreate and removed in onDestroy. Each callback checks
     * voiceProgress for null first, so player events that arrive before any row is chosen are
     * ignored.
     */
    private val progressListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onReset() {
            if (voiceProgress != null && voiceProgress != null) {
                voiceProgress!!.setProgress(0f)
            }
        }

        // The max is set on each call before the progress, so the bar scales to the current
        // track's length; for example, 1500 of 6000 fills a quarter.
        override fun onProgress(currentLocation: Int, totalLength: Int) {
            if (voiceProgress != null) {
                if (voiceProgress != null) {
                    voiceProgress!!.setMax(totalLength.toFloat())
                }
                if (voiceProgress != null) {
                    voiceProgress!!.setProgress(currentLocation.toFloat())
                }
            }
        }

        // Stop and reset both return the bar that is currently tracked to 0, matching the manual
        // stop in the toggle handlers.
        override fun stop() {
            if (voiceProgress != null && voiceProgress != null) {
                voiceProgress!!.setProgress(0f)
            }
        }
    }

    override fun getVersion(): String {
        return "52"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip52
    }

    /**
     * Starts MainActivity at most once for each instance of this screen, no matter how many paths
     * call it.
     */
    override fun navigateToMain() {
        if (launched) {
            return
        }
        launched = true
        val bundle: Bundle = Bundle()
        // fromActivity is passed on under "extra_activity_from" only when it is non-empty;
        // otherwise the bundle goes out with no entries.
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    /**
     * The buy button repeats the purchase with the sku and planId that the last plan tap stored,
     * using the two-argument form of startPurchase.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout1 = findViewById<LinearLayoutCompat>(R.id.year_layout)
        val layout2 = findViewById<LinearLayoutCompat>(R.id.month_layout)
        // The yearly and monthly SkuEntity values come from the base class. Their prices fall back
        // to 35.99 and 12.99 as the default arguments to getPriceValue.
        val year = getYearSku()
        val month = getMonthSku()
        val price1 = VipManager.getPriceValue(year.sku, 35.99f, year.planId)
        val price2 = VipManager.getPriceValue(month.sku, 12.99f, month.planId)
        // Receives twelve months of the monthly price and the yearly price, with "65%" as its
        // third argument; the result is shown followed by " OFF".
        val discount = VipManager.getDiscountPercent(price2 * 12.0f, price1, "65%")
        // The yearly price divided by 12 is split into whole and hundredths parts by truncation.
        // For example, 35.99 / 12 ≈ 2.9992, so monthInt is 2 and 299.92 − 200 truncates to 99.
        val monthPrice = price1 / 12.0f
        val monthInt = monthPrice.toInt()
        val monthDecimal = ((monthPrice * 100.0f - monthInt * 100).toInt())
        // These are the whole and hundredths parts of the monthly price, truncated the same way.
        // For example, 12.99 gives 12 and 1299 − 1200 → 99, which fill the month_int and
        // month_decimal views.
        val yearInt = price2.toInt()
        val yearPrice = price2 * 100.0f - yearInt * 100
        Logger.e("monthPrice>>$yearPrice")
        val yearDecimal = yearPrice.toInt()
        // A single currency prefix, taken from the yearly sku with "$" as its default, is used for
        // both plans in both panels.
        val unit = VipManager.getPriceString(year.sku, "$")
        val unitView1 = findViewById<TextView>(R.id.year_unit)
        val unitView2 = findViewById<TextView>(R.id.month_unit)
        unitView1.text = unit
        unitView2.text = unit
        val text1 = findViewById<TextView>(R.id.high_text)
        text1.text = String.format(
            getString(R.string.total_cancel_anytime),
            VipManager.getPriceWithPeriod(year.sku, "", "$35.99", year.planId)
        )
        val intView1 = findViewById<TextView>(R.id.year_int)
        val decimalView1 = findViewById<TextView>(R.id.year_decimal)
        intView1.text = monthInt.toString()
        decimalView1.text = monthDecimal.toString()
        val intView2 = findViewById<TextView>(R.id.month_int)
        val decimalView2 = findViewById<TextView>(R.id.month_decimal)
        intView2.text = yearInt.toString()
        decimalView2.text = yearDecimal.toString()
        findViewById<TextView>(R.id.ratio).text = "$discount OFF"
        // The yearly panel starts out selected in the top panel here and in the bottom panel
        // below. No sku or planId is stored until a plan is tapped.
        layout1.setSelected(true)
        // The bottom panel repeats the top panel's values exactly, so any change to how prices are
        // shown must be made in both blocks.
        val bottomLayout1 = findViewById<LinearLayoutCompat>(R.id.bottom_year_layout)
        val bottomLayout2 = findViewById<LinearLayoutCompat>(R.id.bottom_month_layout)
        val unitView3 = findViewById<TextView>(R.id.bottom_year_unit)
        val unitView4 = findViewById<TextView>(R.id.bottom_month_unit)
        unitView3.text = unit
        unitView4.text = unit
        val text2 = findViewById<TextView>(R.id.bottom_high_text)
        text2.text = String.format(
            getString(R.string.total_cancel_anytime),
            VipManager.getPriceWithPeriod(year.sku, "", "$35.99", year.planId)
        )
        val intView3 = findViewById<TextView>(R.id.bottom_year_int)
        val decimalView3 = findViewById<TextView>(R.id.bottom_year_decimal)
        intView3.text = monthInt.toString()
        decimalView3.text = monthDecimal.toString()
        val intView4 = findViewById<TextView>(R.id.bottom_month_int)
        val decimalView4 = findViewById<TextView>(R.id.bottom_month_decimal)
        intView4.text = yearInt.toString()
        decimalView4.text = yearDecimal.toString()
        findViewById<TextView>(R.id.bottom_ratio).text = "$discount OFF"
        bottomLayout1.setSelected(true)
        // Bottom handlers pass the bottom layouts first and the top layouts third and fourth. Top
        // handlers pass them the other way round. Both orders keep the two panels in the same
        // selection state.
        val yearClicker = View.OnClickListener { v ->
            applyYearPlan(
                bottomLayout1,
                bottomLayout2,
                layout1,
                layout2,
                this,
                year,
                text2,
                text1,
                v
            )
        }
        bottomLayout1.setOnClickListener(yearClicker)
        val monthClicker = View.OnClickListener { v ->
            applyMonthPlan(
                bottomLayout1,
                bottomLayout2,
                layout1,
                layout2,
                this,
                month,
                text2,
                text1,
                v
            )
        }
        bottomLayout2.setOnClickListener(monthClicker)
        layout1.setOnClickListener { v ->
            applyYearPlanAlt(layout1, layout2, bottomLayout1, bottomLayout2, this, year, text2, text1, v)
        }
        layout2.setOnClickListener { v ->
            applyMonthPlanAlt(
                layout1,
                layout2,
                bottomLayout1,
                bottomLayout2,
                this,
                month,
                text2,
                text1,
                v
            )
        }
        // The buy container uses the activity itself as its OnClickListener, which routes to
        // onClick.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // The grid has two columns, so the four covers form a 2×2 grid.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        val musicUrls: MutableList<String> = ArrayList<String>()
        // The first cover comes from a shared constant and the other three are literal URLs; each
        // adapter row maps to the title at the same index.
        musicUrls.add(android.app.job.strings.StringConstants.imageUrl)
        musicUrls.add("https://cdn.example/sm/img_2@3x.png")
        musicUrls.add("https://cdn.example/sm/img_3@3x.png")
        musicUrls.add("https://cdn.example/sm/img_4@3x.png")
        recyclerView.setAdapter(VipMusicAdapter(musicUrls))
        val progress1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progress2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playImage1 = findViewById<ImageView>(R.id.player_image1)
        val playImage2 = findViewById<ImageView>(R.id.player_image2)
        // Each audio row passes its own views first, so the toggle handler treats the tapped row
        // as row 1 and the other row as row 2.
        findViewById<View>(R.id.audio_layout1).setOnClickListener { v ->
            toggleSnoreAudio(playImage1, progress1, playImage2, progress2, this, v)
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener { v ->
            toggleDreamTalkAudio(playImage2, progress2, playImage1, progress1, this, v)
        }
        // The listener is added only here. The matching remove in onDestroy keeps the singleton
        // from calling into this activity after it is gone.
        PlayerManager.getInstance().listeners.add(progressListener)
        // flag 8 underlines the policy links
        val payPolicyView1 = findViewById<TextView>(R.id.pay_policy)
        payPolicyView1.getPaint().setFlags(8)
        val payPolicyView2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicyView2.getPaint().setFlags(8)
        payPolicyView1.setOnClickListener { v -> openPayPrivacy(this, v) }
        payPolicyView2.setOnClickListener { v -> openPayPrivacyAlt(this, v) }
        val privacyPolicyView1 = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyPolicyView1.getPaint().setFlags(8)
        val privacyPolicyView2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacyPolicyView2.getPaint().setFlags(8)
        privacyPolicyView1.setOnClickListener { v -> openMorePrivacy(this, v) }
        privacyPolicyView2.setOnClickListener { v -> openMorePrivacyAlt(this, v) }
    }

    /**
     * The listener is removed before the player is released, so callbacks fired during release no
     * longer reach this activity's progress bars.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(progressListener)
        PlayerManager.getInstance().release()
    }
}
