/*
 * Shows a subscription paywall with a looping square header video, year and month plan cards
 * repeated in a top and a bottom section, two sample sound clips with progress bars, a two-column
 * grid of image tiles and policy links. onCreate reads the year and month SkuEntity once, fills
 * the price texts through VipManager and starts with the year plan selected. It routes every click
 * to a companion-object handler that forwards to a private helper. The plan helpers keep both
 * sections' selection in step, write sku and planId back into the activity and start a purchase,
 * and the buy button buys whatever pair was stored last. Clips play through the shared
 * PlayerManager singleton, whose listener feeds the RecordVoiceProgress held in activeProgress;
 * onDestroy unregisters that listener and releases both players.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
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
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.ContextUtil
import app.common.DensityUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

class GuideVip58Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any use; the lifecycle methods go through exoPlayer instead, so
     * they never touch this lateinit field.
     */
    private lateinit var playerView: PlayerView
    /**
     * Nullable so the safe calls in onPause, onResume and onDestroy do nothing until onCreate has
     * built and stored the player.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Latch that lets navigateToMain launch MainActivity at most once per activity instance; every
     * later call returns at the first check.
     */
    private var navigatedToMain = false
    /**
     * The progress bar that the PlayerManager callbacks drive. It is null until the first clip
     * starts, and the listener skips all updates while it is null. Stopping a clip does not clear
     * it, so it keeps pointing at the last clip's view.
     */
    var activeProgress: RecordVoiceProgress? = null

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip58

    /**
     * The analytics label built in onCreate hard-codes the same "_58" suffix, so a change here
     * must be made there as well.
     */
    override fun getVersion(): String = "58"

    /**
     * Starts MainActivity, passing the screen's source along in a Bundle; the latch above turns
     * repeated calls, such as a double tap, into no-ops.
     */
    override fun navigateToMain() {
        if (navigatedToMain) return
        navigatedToMain = true
        val bundle = Bundle()
        // The source extra is only added when fromActivity is non-empty, so MainActivity
        // receives no key at all rather than an empty one.
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both entities are read once and captured by the click lambdas below, so every later plan
        // click uses these same objects.
        val yearEntity = getYearSku()
        val monthEntity = getMonthSku()

        val port1 = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        // The label is "ab", then the remote-config value for goVipRoute, then "_58". A config
        // value of "2" gives "ab2_58".
        FirebaseEvent.sendShowSource(getContext(), "And_qu10_options2_click", "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_58")

        playerView = findViewById(R.id.player_view)
        // The player area gets a height equal to the screen width, so the video box is square; on
        // a 1080 px wide screen it is 1080 px tall. The cast throws ClassCastException if the
        // view's parent is not a RelativeLayout.
        val sW = resources.displayMetrics.widthPixels
        val sH = sW
        val playerLayoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        playerLayoutParams.height = sH
        playerView.layoutParams = playerLayoutParams

        val player = ExoPlayer.Builder(this).build()
        playerView.player = player

        // Builds an android.resource URI whose path is the numeric raw resource id, a form media3
        // can resolve to the bundled raw video.
        val mediaItem = MediaItem.fromUri(
            Uri.Builder().run {
                scheme("android.resource")
                path(R.raw.pay1_top_video_58.toString())
                build()
            }
        )
        player.setMediaItem(mediaItem)
        player.prepare()
        // The video loops without end and starts as soon as it is prepared; onPause and onResume
        // later pause and restart it.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true

        // Stored only after setup, so the lifecycle methods act on a fully configured player.
        exoPlayer = player

        val port2 = findViewById<TextView>(R.id.year_original)
        val port3 = findViewById<TextView>(R.id.year_price)
        // OR-ing keeps the view's existing paint flags and adds strike-through for the original
        // price.
        port2.paintFlags = port2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val land3 = findViewById<TextView>(R.id.month_discount)
        val land6 = findViewById<TextView>(R.id.month_original)
        // Year is the default plan: storing its sku and planId here means a buy tap before any
        // card tap purchases the yearly plan. This must agree with the selected state set on both
        // year cards below.
        sku = yearEntity.sku
        planId = yearEntity.planId
        // Each VipManager call receives the entity's sku and planId along with a literal price
        // string; the literals are consistent with one another, since $39.99 / 12 is about $3.33.
        port1.text = VipManager.getPeriodPrice(yearEntity.sku, "", "\$3.33", 12f, yearEntity.planId)
        // Uses a fixed SKU string instead of yearEntity.sku, so the struck-through original price
        // does not follow the year entity.
        port2.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "\$99.99")
        port3.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "\$39.99", yearEntity.planId)
        land3.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "\$9.99", monthEntity.planId)
        // The month card's second line is the 12f-multiplied month price followed by the
        // vip20_title5 string.
        land6.text = VipManager.getPriceWithPeriodMultiplied(monthEntity.sku, "", "\$119.98", 12f, monthEntity.planId) + getString(R.string.vip20_title5)

        val layout3 = findViewById<RelativeLayout>(R.id.year_layout)
        val layout4 = findViewById<RelativeLayout>(R.id.month_layout)
        val image5 = findViewById<ImageView>(R.id.month_select_image)
        val image6 = findViewById<ImageView>(R.id.year_select_image)
        // The top year card starts selected, matching the sku and planId stored above.
        layout3.isSelected = true
        val tv_bottom_year = findViewById<TextView>(R.id.bottom_year)
        val tv_bottom_ratio = findViewById<TextView>(R.id.bottom_ratio)
        val tv_bottom_year_price = findViewById<TextView>(R.id.bottom_year_price)
        val tv_bottom_year_original = findViewById<TextView>(R.id.bottom_year_original)
        tv_bottom_year_original.paintFlags = tv_bottom_year_original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val tv_bottom_month_discount = findViewById<TextView>(R.id.bottom_month_discount)
        val tv_bottom_month_original = findViewById<TextView>(R.id.bottom_month_original)

        // The bottom section repeats the top section's texts with identical arguments, so any
        // price change must be made in both places.
        tv_bottom_year.text = VipManager.getPeriodPrice(yearEntity.sku, "", "\$3.33", 12f, yearEntity.planId)
        tv_bottom_year_original.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "\$99.99")
        tv_bottom_year_price.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "\$39.99", yearEntity.planId)
        tv_bottom_month_discount.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "\$9.99", monthEntity.planId)
        tv_bottom_month_original.text = VipManager.getPriceWithPeriodMultiplied(monthEntity.sku, "", "\$119.98", 12f, monthEntity.planId) + getString(R.string.vip20_title5)

        val ll_bottom_year_background = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val ll_bottom_month_background = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val tv_bottom_month_select_image = findViewById<ImageView>(R.id.bottom_month_select_image)
        val tv_bottom_year_select_image = findViewById<ImageView>(R.id.bottom_year_select_image)

        // The bottom year card also starts selected, so both sections agree before the first
        // click.
        ll_bottom_year_background.isSelected = true
        // Inside these lambdas, this is the activity, not the view. The bottom handlers pass the
        // bottom views into the layout3/layout4 slots and the top views into the ll_bottom slots.
        // Because the helpers set both pairs the same way, the result matches a top-card click.
        ll_bottom_year_background.setOnClickListener {
            onYearPlanBottomClick(
                ll_bottom_year_background,
                ll_bottom_month_background,
                ratio,
                tv_bottom_ratio,
                tv_bottom_year_select_image,
                tv_bottom_month_select_image,
                layout3,
                layout4,
                image6,
                image5,
                this,
                yearEntity,
                it
            )
        }
        ll_bottom_month_background.setOnClickListener {
            onMonthPlanBottomClick(
                ll_bottom_year_background,
                ll_bottom_month_background,
                ratio,
                tv_bottom_ratio,
                tv_bottom_year_select_image,
                tv_bottom_month_select_image,
                layout3,
                layout4,
                image6,
                image5,
                this,
                monthEntity,
                it
            )
        }

        // Top-card handlers get the same views in the helpers' own parameter order, so either
        // section updates both.
        layout3.setOnClickListener {
            onYearPlanClick(
                layout3,
                layout4,
                ratio,
                tv_bottom_ratio,
                image6,
                image5,
                ll_bottom_year_background,
                ll_bottom_month_background,
                tv_bottom_year_select_image,
                tv_bottom_month_select_image,
                this,
                yearEntity,
                it
            )
        }

        layout4.setOnClickListener {
            onMonthPlanClick(
                layout3,
                layout4,
                ratio,
                tv_bottom_ratio,
                image6,
                image5,
                ll_bottom_year_background,
                ll_bottom_month_background,
                tv_bottom_year_select_image,
                tv_bottom_month_select_image,
                this,
                monthEntity,
                it
            )
        }
        // The buy button uses the activity's onClick, which purchases the sku and planId last
        // stored by a plan click or by onCreate.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // A span of 2 lays the four URLs out as two rows of two tiles.
        recycler.layoutManager = GridLayoutManager(this, 2)
        val data = mutableListOf<String>()
        data.add("https://media.example/sm/img_1.png")
        data.add("https://media.example/sm/img_2.png")
        data.add("https://media.example/sm/img_3.png")
        data.add("https://media.example/sm/img_4.png")
        // The adapter labels each tile from its own four-entry nameList by position, so this URL
        // list must not grow past that list's length.
        recycler.adapter = VipMusicAdapter(data)

        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        // Each clip passes its own image and progress view first; the second clip's handler below
        // swaps the order so that the helper's "1" parameters are always the clicked clip's views.
        findViewById<View>(R.id.audio_layout1).setOnClickListener {
            onSnoreClick(
                playerImage1,
                progressView1,
                playerImage2,
                progressView2,
                this,
                it
            )
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener {
            onDreamTalkClick(
                playerImage2,
                progressView2,
                playerImage1,
                progressView1,
                this,
                it
            )
        }
        // progressListener is a property initializer, so it already exists when onCreate runs even
        // though it is declared further down; onDestroy removes it.
        PlayerManager.getInstance().listeners.add(progressListener)

        val policy = findViewById<TextView>(R.id.pay_policy)
        // Assigning paint.flags, rather than OR-ing, leaves underline as the only paint flag on
        // these four views.
        policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val policy2 = findViewById<TextView>(R.id.pay_policy2)
        policy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // policy opens more_privacy_url and policy2 opens the same URL through the Alt helper;
        // privacy and privacy2 below both open pay_privacy_url.
        policy.setOnClickListener { onMorePrivacyClick(this, it) }
        policy2.setOnClickListener { onMorePrivacyLinkClick(this, it) }

        val privacy = findViewById<TextView>(R.id.pay_privacy_policy)
        privacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val privacy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        privacy.setOnClickListener { onPayPrivacyClick(this, it) }
        privacy2.setOnClickListener { onPayPolicyClick(this, it) }
    }

    /**
     * Buys with the stored pair but without the third true argument that the plan helpers pass,
     * then records the click for analytics.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The listener is removed before the shared PlayerManager is released, so its callbacks can no
     * longer reach this destroyed screen's views. The ExoPlayer reference is kept after release,
     * and since this is onDestroy, no further lifecycle call uses it.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(progressListener)
        PlayerManager.getInstance().release()
        exoPlayer?.release()
    }

    /**
     * Pausing here and playing in onResume keep the header video running only while the screen is
     * in the foreground.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        exoPlayer?.play()
    }

    /**
     * Forwards PlayerManager events to activeProgress. Both stop and onReset zero the bar.
     * onProgress sets the max before the progress, so the value is drawn against the current
     * clip's length; for example, 3000 of 12000 sets max 12000, then progress 3000.
     */
    private val progressListener = object : PlayerManager.PlayListener {
        override fun stop() {
            if (activeProgress != null) {
                activeProgress?.setProgress(0f)
            }
        }

        override fun onProgress(progress: Int, max: Int) {
            if (activeProgress != null) {
                activeProgress?.setMax(max.toFloat())
                activeProgress?.setProgress(progress.toFloat())
            }
        }

        override fun onReset() {
            if (activeProgress != null) {
                activeProgress?.setProgress(0f)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onYearPlanClick(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            yearEntity: SkuEntity,
            view: View?,
        ) {
            applyYearPlan(layout3, layout4, ratio, tv_bottom_ratio, image6, image5, ll_bottom_year_background, ll_bottom_month_background, tv_bottom_year_select_image, tv_bottom_month_select_image, activity, yearEntity, view)
        }

        @JvmStatic
        fun onMonthPlanClick(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            monthEntity: SkuEntity,
            view: View?,
        ) {
            applyMonthPlan(layout3, layout4, ratio, tv_bottom_ratio, image6, image5, ll_bottom_year_background, ll_bottom_month_background, tv_bottom_year_select_image, tv_bottom_month_select_image, activity, monthEntity, view)
        }

        @JvmStatic
        fun onPayPrivacyClick(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            openPayPrivacyAlt(activity, view)
        }

        @JvmStatic
        fun onMorePrivacyClick(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            openMorePrivacy(activity, view)
        }

        @JvmStatic
        fun onPayPolicyClick(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            openPayPrivacy(activity, view)
        }

        @JvmStatic
        fun onSnoreClick(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVip58Activity,
            view: View?,
        ) {
            toggleSnore(playerImage1, progressView1, playerImage2, progressView2, activity, view)
        }

        @JvmStatic
        fun onDreamTalkClick(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVip58Activity,
            view: View?,
        ) {
            toggleDreamTalk(playerImage1, progressView1, playerImage2, progressView2, activity, view)
        }

        @JvmStatic
        fun onYearPlanBottomClick(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            yearEntity: SkuEntity,
            view: View?,
        ) {
            applyYearPlanAlt(layout3, layout4, ratio, tv_bottom_ratio, image6, image5, ll_bottom_year_background, ll_bottom_month_background, tv_bottom_year_select_image, tv_bottom_month_select_image, activity, yearEntity, view)
        }

        @JvmStatic
        fun onMonthPlanBottomClick(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            monthEntity: SkuEntity,
            view: View?,
        ) {
            applyMonthPlanAlt(layout3, layout4, ratio, tv_bottom_ratio, image6, image5, ll_bottom_year_background, ll_bottom_month_background, tv_bottom_year_select_image, tv_bottom_month_select_image, activity, monthEntity, view)
        }

        @JvmStatic
        fun onMorePrivacyLinkClick(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            openMorePrivacyAlt(activity, view)
        }

        /**
         * Marks the year cards selected and the month cards unselected in both sections, shows
         * both ratio labels, stores the year pair and starts a purchase at once, so a plan tap
         * both selects and buys.
         */
        private fun applyYearPlan(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            yearEntity: SkuEntity,
            view: View?,
        ) {
            layout3.isSelected = true
            layout4.isSelected = false
            ratio.visibility = View.VISIBLE
            tv_bottom_ratio.visibility = View.VISIBLE
            image6.setImageResource(R.drawable.vip5_select_icon)
            image5.setImageResource(R.mipmap.vip20_select_no_icon)
            ll_bottom_year_background.isSelected = true
            ll_bottom_month_background.isSelected = false
            tv_bottom_year_select_image.setImageResource(R.drawable.vip5_select_icon)
            tv_bottom_month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            // The SKU and plan id must be stored before startPurchase, because it reads them back
            // through sku and planId.
            activity.sku = yearEntity.sku
            activity.planId = yearEntity.planId
            // The third argument is true here and in every other plan helper, unlike the buy
            // button's two-argument call.
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun applyMonthPlan(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            monthEntity: SkuEntity,
            view: View?,
        ) {
            layout3.isSelected = false
            layout4.isSelected = true
            // INVISIBLE rather than GONE keeps the ratio labels' space, so the cards do not shift
            // when switching plans.
            ratio.visibility = View.INVISIBLE
            tv_bottom_ratio.visibility = View.INVISIBLE
            image6.setImageResource(R.mipmap.vip20_select_no_icon)
            image5.setImageResource(R.drawable.vip5_select_icon)
            ll_bottom_year_background.isSelected = false
            ll_bottom_month_background.isSelected = true
            tv_bottom_year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            tv_bottom_month_select_image.setImageResource(R.drawable.vip5_select_icon)
            // Here planId is written before sku; the order does not matter as long as both are
            // stored before the startPurchase call.
            activity.planId = monthEntity.planId
            activity.sku = monthEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same body as applyYearPlan; reached from the bottom year card.
         */
        private fun applyYearPlanAlt(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            yearEntity: SkuEntity,
            view: View?,
        ) {
            layout3.isSelected = true
            layout4.isSelected = false
            ratio.visibility = View.VISIBLE
            tv_bottom_ratio.visibility = View.VISIBLE
            image6.setImageResource(R.drawable.vip5_select_icon)
            image5.setImageResource(R.mipmap.vip20_select_no_icon)
            ll_bottom_year_background.isSelected = true
            ll_bottom_month_background.isSelected = false
            tv_bottom_year_select_image.setImageResource(R.drawable.vip5_select_icon)
            tv_bottom_month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = yearEntity.planId
            activity.sku = yearEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same view and purchase updates as applyMonthPlan; reached from the bottom month card.
         */
        private fun applyMonthPlanAlt(
            layout3: RelativeLayout,
            layout4: RelativeLayout,
            ratio: TextView,
            tv_bottom_ratio: TextView,
            image6: ImageView,
            image5: ImageView,
            ll_bottom_year_background: RelativeLayout,
            ll_bottom_month_background: RelativeLayout,
            tv_bottom_year_select_image: ImageView,
            tv_bottom_month_select_image: ImageView,
            activity: GuideVip58Activity,
            monthEntity: SkuEntity,
            view: View?,
        ) {
            layout3.isSelected = false
            val flags = 3 or 1
            layout4.isSelected = true
            ratio.visibility = View.INVISIBLE
            tv_bottom_ratio.visibility = View.INVISIBLE
            image6.setImageResource(R.mipmap.vip20_select_no_icon)
            image5.setImageResource(R.drawable.vip5_select_icon)
            ll_bottom_year_background.isSelected = false
            ll_bottom_month_background.isSelected = true
            tv_bottom_year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            tv_bottom_month_select_image.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthEntity.planId
            activity.sku = monthEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Toggles one clip, using the play image's selected state as its "playing" flag. Tapping a
         * playing clip stops PlayerManager and zeroes its bar. Otherwise it selects this clip,
         * deselects the other and zeroes its bar, then plays the asset. Example: with clip 2
         * playing, tapping clip 1 leaves clip 1 selected, clip 2 cleared, and activeProgress
         * pointing at clip 1's bar.
         */
        private fun toggleSnore(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVip58Activity,
            view: View?,
        ) {
            if (playerImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage1.isSelected = false
                progressView1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }

            playerImage1.isSelected = true
            playerImage2.isSelected = false
            progressView2.setProgress(0f)
            // activeProgress is set before play, so the first onProgress callback already lands on
            // this clip's bar.
            activity.activeProgress = progressView1
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same toggle as toggleSnore with a different asset; the caller passes the second clip's
         * views into the "1" slots, so this body only touches the clicked clip first.
         */
        private fun toggleDreamTalk(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVip58Activity,
            view: View?,
        ) {
            if (playerImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage1.isSelected = false
                progressView1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }

            playerImage2.isSelected = false
            playerImage1.isSelected = true
            progressView2.setProgress(0f)
            activity.activeProgress = progressView1
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * This and openPayPrivacyAlt have identical bodies, as do the two more_privacy helpers
         * below; each opens a string-resource URL and then records the click.
         */
        private fun openPayPrivacy(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacyAlt(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacy(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyAlt(
            activity: GuideVip58Activity,
            view: View?,
        ) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Binds each URL to an image tile and labels it with the name at the same position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * Four fixed labels indexed by layoutPosition; the data list must not hold more items than
         * this list.
         */
        var nameList: List<String> = listOf("Nature Sound", "Moderate Rain", "Wheat Field", "Peaceful Countryside")

        override fun convert(holder: BaseViewHolder, item: String) {
            // The image is loaded only while the view's tag is null, so a tagged view keeps
            // whatever it already shows.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    // Center-crops, then rounds the corners with a 10 dp radius converted through
                    // DensityUtils.dpToPx. The catch only sees exceptions thrown while building
                    // the request; failures during the asynchronous load are reported by Glide,
                    // not here.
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
                    // Retry without the default background drawable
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
                    e.printStackTrace()
                }
            }
            // Visibility is reset on every bind because holders are recycled and could otherwise
            // keep another row's state.
            holder.setVisible(R.id.title, true)
            holder.setVisible(R.id.content_new, false)
            holder.setVisible(R.id.frame, true)
            // layoutPosition indexes nameList directly, so a position of 4 or more throws
            // IndexOutOfBoundsException.
            holder.setText(R.id.title, nameList[holder.layoutPosition])
        }
    }
}
