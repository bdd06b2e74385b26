/*
 * Shows a subscription paywall with a looping square video header, two mirrored year/month price
 * areas, a two-column grid of sound images and two sample audio clips. onCreate reads the year and
 * month SKU entities, fills both price areas with text from VipManager, selects the year plan by
 * default and wires every click listener. Plan taps go through public companion wrappers to
 * private helpers. These helpers give the top and bottom areas the same selected state, store sku
 * and planId on the activity and start billing at once. The buy container bills whatever pair is
 * stored. Audio taps record the active progress view in progressView, and playbackListener,
 * registered with the shared PlayerManager in onCreate and removed in onDestroy, drives that view.
 * The video player is paused in onPause, resumed in onResume and released in onDestroy.
 */
package com.evdavan.aio.vip.main

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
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
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.StatusBarUtils
import util.glide.RoundedCornersTransform
import app.common.ContextUtil
import app.common.DensityUtils

/**
 * Implements OnClickListener only for the buy container; every other clickable view gets a lambda
 * that hands its views and this activity to a companion function.
 */
class MainMenuVip6Activity : MainMenuVipBaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var playerView: PlayerView
    /**
     * Null until onCreate builds the player, so the lifecycle callbacks use safe calls and do
     * nothing if they run before it exists.
     */
    private var exoPlayer: ExoPlayer? = null

    override fun getPayPlatform(): String {
        return "6"
    }

    protected override fun getContentViewLayoutRes(): Int {
        return R.layout.main_menu_vip6
    }

    override fun onClick(v: View) {
        // Bills with whichever sku and planId were stored last: the year values set in onCreate,
        // or the plan from the latest selection tap.
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both entities are read once here and captured by the click lambdas below, so each tap
        // selects these same objects.
        val yearSku = getSkuEntity("year")
        val monthSku = getSkuEntity("month")

        // 顶部价格区域
        val yearTotal = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        val titleBar: View = findViewById(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        // ExoPlayer 视频播放器（top 区域）
        playerView = findViewById(R.id.player_view)
        val screenWidth = resources.displayMetrics.widthPixels
        val layoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        // The height equals the screen width in pixels, which makes the video box square; on a
        // 1080px wide screen it is 1080px tall. The cast requires the player view's parent to be a
        // RelativeLayout, otherwise it throws ClassCastException.
        layoutParams.height = screenWidth
        // Assigning layoutParams again makes the view request a new layout, so the changed height
        // takes effect.
        playerView.layoutParams = layoutParams

        // Built once per activity instance and kept in exoPlayer a few lines down so that onPause,
        // onResume and onDestroy can reach it.
        val player = ExoPlayer.Builder(this).build()
        playerView.player = player

        // The URI names the raw video by its integer resource id under the android.resource
        // scheme, so the clip is read from the app's own resources.
        val videoUri = Uri.Builder()
            .scheme("android.resource")
            .path(R.raw.pay1_top_video_58.toString())
            .build()
        val mediaItem = MediaItem.fromUri(videoUri)
        player.setMediaItem(mediaItem)
        // prepare starts loading. With playWhenReady set below, playback begins once the player is
        // ready, and REPEAT_MODE_ALL restarts the single item at its end, so the clip loops.
        player.prepare()
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true
        exoPlayer = player

        // 价格文本 - year item
        val yearOriginal = findViewById<TextView>(R.id.year_original)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        // OR-ing keeps the paint flags already set and adds only the strike-through line.
        yearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // 价格文本 - month discount item
        val monthDiscount = findViewById<TextView>(R.id.month_discount)
        val monthOriginal = findViewById<TextView>(R.id.month_original)

        // 默认选择年订阅
        sku = yearSku.sku
        // onClick reads sku and planId, so setting them here lets the buy container bill the year
        // plan before any plan is tapped.
        planId = yearSku.planId

        // 设置年订阅价格信息
        yearTotal.text = VipManager.getPeriodPrice(
            yearSku.sku, "", "$3.33", 12.0f, yearSku.planId
        )
        // The bottom area repeats these calls with the same key and argument strings; the two sets
        // must be edited together or the areas show different text.
        yearOriginal.text = VipManager.getSaveText(
            "year_119.99_4.23", "", "$99.99"
        )
        yearPrice.text = VipManager.getPriceWithPeriod(
            yearSku.sku, "", "$39.99", yearSku.planId
        )
        monthDiscount.text = VipManager.getPriceWithPeriod(
            monthSku.sku, "", "$9.99", monthSku.planId
        )
        // The month line passes 12.0f, the same factor the year line gives getPeriodPrice, and
        // appends the vip20_title5 string to whatever VipManager returns.
        monthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
            monthSku.sku, "", "$119.98", 12.0f, monthSku.planId
        ) + getString(R.string.vip20_title5)

        // SKU 选择 layout
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthImage = findViewById<ImageView>(R.id.month_select_image)
        // These four top views are also handed to the bottom area's handlers, so either area's tap
        // updates both.
        val yearImage = findViewById<ImageView>(R.id.year_select_image)
        // Matches the default year sku chosen above.
        yearLayout.isSelected = true

        // 底部价格区域
        val bottomYear = findViewById<TextView>(R.id.bottom_year)
        val bottomRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_price)
        val bottomYearOriginal = findViewById<TextView>(R.id.bottom_year_original)
        // The bottom area mirrors the top one view for view, with identical VipManager calls and
        // arguments.
        bottomYearOriginal.paintFlags = bottomYearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val bottomMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginal = findViewById<TextView>(R.id.bottom_month_original)

        bottomYear.text = VipManager.getPeriodPrice(
            yearSku.sku, "", "$3.33", 12.0f, yearSku.planId
        )
        bottomYearOriginal.text = VipManager.getSaveText(
            "year_119.99_4.23", "", "$99.99"
        )
        bottomYearPrice.text = VipManager.getPriceWithPeriod(
            yearSku.sku, "", "$39.99", yearSku.planId
        )
        bottomMonthDiscount.text = VipManager.getPriceWithPeriod(
            monthSku.sku, "", "$9.99", monthSku.planId
        )
        bottomMonthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
            monthSku.sku, "", "$119.98", 12.0f, monthSku.planId
        ) + getString(R.string.vip20_title5)

        // SKU 选择 layout
        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomMonthImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        // The starting selected state must match the top area and the default sku, because only a
        // tap syncs the two areas again.
        bottomYearLayout.isSelected = true

        // 年/月点击切换，顶部与底部同步
        bottomYearLayout.setOnClickListener {
            // The bottom handlers pass the bottom views in the year/month layout slots and the top
            // views in the bottom slots. The helpers give both sets the same state, so the result
            // equals that of the top handlers. ratio and bottomRatio keep their order in every
            // call.
            bindYearPlanSelection(
                bottomYearLayout, bottomMonthLayout, ratio, bottomRatio,
                bottomYearImage, bottomMonthImage, yearLayout, monthLayout,
                yearImage, monthImage, this@MainMenuVip6Activity, yearSku, it
            )
        }
        bottomMonthLayout.setOnClickListener {
            bindMonthPlanSelection(
                bottomYearLayout, bottomMonthLayout, ratio, bottomRatio,
                bottomYearImage, bottomMonthImage, yearLayout, monthLayout,
                yearImage, monthImage, this@MainMenuVip6Activity, monthSku, it
            )
        }
        yearLayout.setOnClickListener {
            // A tap on a plan selects it and also starts the billing flow at once, not only
            // through the buy container.
            bindYearPlanSelectionAlt(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, this@MainMenuVip6Activity, yearSku, it
            )
        }
        monthLayout.setOnClickListener {
            bindMonthPlanSelectionAlt(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, this@MainMenuVip6Activity, monthSku, it
            )
        }

        // buy_container 点击
        val buyContainer = findViewById<View>(R.id.buy_container)
        // The activity itself is the listener, so onClick handles taps on this view.
        buyContainer.setOnClickListener(this)

        // RecyclerView 音频列表
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four URLs below lay out as two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The list must not hold more entries than the adapter's musicTitles, because titles are
        // looked up by position.
        val musicList = mutableListOf(
            "https://assets.example/sm/img_1.png",
            "https://assets.example/sm/img_2.png",
            "https://assets.example/sm/img_3.png",
            "https://assets.example/sm/img_4.png"
        )
        recyclerView.adapter = VipMusicAdapter(musicList)

        // 音频播放 - progress + player image pairs
        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        val audioLayout1 = findViewById<View>(R.id.audio_layout1)
        audioLayout1.setOnClickListener {
            // Each audio row passes its own image and progress first and the other row's second,
            // so starting one clip clears the other row's icon and bar.
            onSnoreClick(playerImage1, progressView1, playerImage2, progressView2, this@MainMenuVip6Activity, it)
        }

        val audioLayout2 = findViewById<View>(R.id.audio_layout2)
        audioLayout2.setOnClickListener {
            onDreamTalkClick(playerImage2, progressView2, playerImage1, progressView1, this@MainMenuVip6Activity, it)
        }

        // 注册播放监听
        PlayerManager.getInstance().listeners.add(playbackListener)

        // 隐私政策链接
        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning paint.flags replaces every existing paint flag with the underline flag alone,
        // unlike the OR used for the strike-through prices.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener {
            // The two pay policy links open the same pay_privacy_url; the two links below both
            // open more_privacy_url.
            onPayPrivacyClick(this@MainMenuVip6Activity, it)
        }
        payPolicy2.setOnClickListener {
            onPayPrivacy2Click(this@MainMenuVip6Activity, it)
        }

        val payPrivacy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPrivacy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPrivacy.setOnClickListener {
            openMorePrivacy(this@MainMenuVip6Activity, it)
        }
        payPrivacy2.setOnClickListener {
            onMorePrivacy2Click(this@MainMenuVip6Activity, it)
        }
    }

    /**
     * Set by the toggle helpers to the bar of the clip last started and null before any clip is
     * started. The listener updates only this view.
     */
    var progressView: RecordVoiceProgress? = null

    /**
     * Created with the activity, before onCreate registers it with PlayerManager. Because it reads
     * progressView, it holds a reference to this activity, which is why onDestroy removes it from
     * the shared list.
     */
    private val playbackListener = object : PlayerManager.PlayListener {
        override fun onStart() {
            if (progressView != null) {
                // Resets the bar to zero when a clip starts, so it does not show the previous
                // clip's position.
                progressView?.setProgress(0f)
            }
        }

        override fun onProgress(current: Int, duration: Int) {
            if (progressView != null) {
                // The max is reset from the duration on each report, so a bar reused for another
                // clip rescales; with current 1500 and duration 6000 it sits at a quarter.
                progressView?.setMax(duration.toFloat())
                progressView?.setProgress(current.toFloat())
            }
        }

        override fun stop() {
            if (progressView != null) {
                // Returns the bar to zero on stop, as the toggle helpers do when a playing row is
                // tapped again.
                progressView?.setProgress(0f)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters first so the singleton's list no longer holds this activity through the
        // listener, then releases the shared audio player and the video player.
        PlayerManager.getInstance().listeners.remove(playbackListener)
        PlayerManager.getInstance().release()
        exoPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the looping video while the screen is not in the foreground.
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, where playWhenReady is already true, so there the call
        // changes nothing.
        exoPlayer?.play()
    }

    /**
     * The helpers take the activity and every view as parameters instead of reading instance
     * state, which is why the lambdas in onCreate pass this@MainMenuVip6Activity explicitly.
     */
    companion object {

        /**
         * Marks the year plan in both areas: layouts selected, year icon checked, month icon
         * unchecked, both ratio labels shown. It then stores the plan on the activity and launches
         * billing.
         */
        private fun selectYearPlan(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            // The ratio labels show only while the year plan is selected. The month helpers use
            // INVISIBLE, not GONE, so the labels keep their space and the layout does not shift.
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)

            // Both fields must be set before launchBillingFlow, which is given the values read
            // back from the activity.
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.launchBillingFlow(activity.sku, activity.planId)
            // Reports the tap to Sensors Data analytics after the work is done; every click helper
            // in this companion ends this way.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * The month counterpart of selectYearPlan: it swaps the selected states and icons, hides
         * both ratio labels and bills the month entity.
         */
        private fun selectMonthPlan(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Runs the same steps in the same order as selectMonthPlan; it is reached from the top
         * month layout.
         */
        private fun selectMonthPlanSwapped(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same effect as selectYearPlan. sku is written before planId here, but billing reads
         * both only after both are set.
         */
        private fun selectYearPlanSwapped(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the pay_privacy_url string through ContextUtil, then tracks the click.
         * openPayPrivacy2 does exactly the same for the second link.
         */
        private fun openPayPrivacy(activity: MainMenuVip6Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * openMorePrivacy2 below does exactly the same for the second link.
         */
        private fun openMorePrivacy(activity: MainMenuVip6Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacy2(activity: MainMenuVip6Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacy2(activity: MainMenuVip6Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * A selected image means this row's clip is playing, so the shared player is stopped and
         * the bar reset. Otherwise this row is selected, the other row is cleared and reset,
         * progressView points at this bar, and snore.mp3 starts.
         */
        private fun toggleSnore(
            playerImage: ImageView, progressView: RecordVoiceProgress,
            otherImage: ImageView, otherProgress: RecordVoiceProgress,
            activity: MainMenuVip6Activity, view: View
        ) {
            if (playerImage.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage.isSelected = false
                progressView.setProgress(0f)
            } else {
                playerImage.isSelected = true
                otherImage.isSelected = false
                otherProgress.setProgress(0f)
                // Set before play so callbacks from the new clip move this bar rather than the
                // other row's.
                activity.progressView = progressView
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same toggle for dream_talk.mp3. Only the order of the two isSelected writes differs,
         * which has no visible effect because both happen before the method returns.
         */
        private fun toggleDreamTalk(
            playerImage: ImageView, progressView: RecordVoiceProgress,
            otherImage: ImageView, otherProgress: RecordVoiceProgress,
            activity: MainMenuVip6Activity, view: View
        ) {
            if (playerImage.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage.isSelected = false
                progressView.setProgress(0f)
            } else {
                otherImage.isSelected = false
                playerImage.isSelected = true
                otherProgress.setProgress(0f)
                activity.progressView = progressView
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 选择年订阅
         */
        fun bindYearPlanSelection(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            // The public entry points only forward to the private helpers, with the same arguments
            // in the same order.
            selectYearPlan(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, activity, skuEntity, view
            )
        }

        /**
         * 选择月订阅
         */
        fun bindMonthPlanSelection(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            selectMonthPlan(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, activity, skuEntity, view
            )
        }

        /**
         * 选择年订阅（先设置 sku）
         */
        fun bindYearPlanSelectionAlt(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            // Reached from the top year layout; the forwarded helper writes sku before planId.
            selectYearPlanSwapped(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, activity, skuEntity, view
            )
        }

        /**
         * 选择月订阅
         */
        fun bindMonthPlanSelectionAlt(
            yearLayout: RelativeLayout, monthLayout: RelativeLayout,
            ratio: TextView, bottomRatio: TextView,
            yearImage: ImageView, monthImage: ImageView,
            bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView, bottomMonthImage: ImageView,
            activity: MainMenuVip6Activity, skuEntity: SkuEntity, view: View
        ) {
            selectMonthPlanSwapped(
                yearLayout, monthLayout, ratio, bottomRatio,
                yearImage, monthImage, bottomYearLayout, bottomMonthLayout,
                bottomYearImage, bottomMonthImage, activity, skuEntity, view
            )
        }

        /**
         * 打开支付隐私政策
         */
        fun onPayPrivacyClick(activity: MainMenuVip6Activity, view: View) {
            // Forwards to openPayPrivacy, which opens the URL and tracks the click.
            openPayPrivacy(activity, view)
        }

        /**
         * 打开支付隐私政策 2
         */
        fun onPayPrivacy2Click(activity: MainMenuVip6Activity, view: View) {
            openPayPrivacy2(activity, view)
        }

        /**
         * 打开更多隐私政策 2
         */
        fun onMorePrivacy2Click(activity: MainMenuVip6Activity, view: View) {
            openMorePrivacy2(activity, view)
        }

        /**
         * 打鼾音频播放切换
         */
        fun onSnoreClick(
            playerImage: ImageView, progressView: RecordVoiceProgress,
            otherImage: ImageView, otherProgress: RecordVoiceProgress,
            activity: MainMenuVip6Activity, view: View
        ) {
            // Forwards unchanged; the caller decides which row counts as this one and which as the
            // other.
            toggleSnore(playerImage, progressView, otherImage, otherProgress, activity, view)
        }

        /**
         * 说梦音频播放切换
         */
        fun onDreamTalkClick(
            playerImage: ImageView, progressView: RecordVoiceProgress,
            otherImage: ImageView, otherProgress: RecordVoiceProgress,
            activity: MainMenuVip6Activity, view: View
        ) {
            toggleDreamTalk(playerImage, progressView, otherImage, otherProgress, activity, view)
        }
    }

    /**
     * Binds each image URL to a grid cell that shows a rounded, centre-cropped picture and a fixed
     * title chosen by position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.main_vip_music_layout,
            data
        ) {

        /**
         * Entry i titles cell i, read through layoutPosition, so the data list needs at most four
         * entries or binding throws IndexOutOfBoundsException.
         */
        var musicTitles = listOf("Nature Sound", "Moderate Rain", "Wheat Field", "Peaceful Countryside")

        protected override fun convert(holder: BaseViewHolder, item: String) {
            val image = holder.getView<View>(R.id.image)
            // The image is requested only while the view carries no tag.
            if (image.tag == null) {
                // If this request throws, the catch repeats it with the same transformations but
                // without the placeholder call, then logs the exception.
                try {
                    // MultiTransformation applies its steps in order: CenterCrop fills the target
                    // size, then the cropped bitmap's corners are rounded with a radius of 10dp
                    // converted to pixels.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions
                                .bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))))
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    // Printed after the retry, so the trace appears whether or not the second
                    // request works; an exception from the retry itself escapes convert.
                    e.printStackTrace()
                }
            }
            // Visibility is set on every bind because holders are recycled and may still carry
            // state from another item.
            holder.setVisible(R.id.title, true)
            holder.setVisible(R.id.content_new, false)
            holder.setVisible(R.id.frame, true)
            // The position, not the item string, picks the title, so reordering the URLs without
            // reordering musicTitles mislabels the cells.
            holder.setText(R.id.title, musicTitles[holder.layoutPosition])
        }
    }
}
