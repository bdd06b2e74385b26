/*
 * Drives a membership guide screen with five parts: a looping, clipped intro video at the top, two
 * year/month plan pickers kept in sync, a grid of four music artwork tiles, two sample audio clips
 * with progress bars, and links to payment terms. onCreate builds all of it and wires each click
 * to a private companion helper. Each helper receives the activity and every view it touches,
 * because those views exist only as locals of onCreate. The plan helpers write the chosen sku and
 * planId into base-class fields, which the buy button later passes to startPurchase. The audio
 * helpers point voiceProgress at a clip's progress view before asking the PlayerManager singleton
 * to play it, and playListener copies that singleton's callbacks onto whichever view voiceProgress
 * holds.
 */
package com.evdavan.aio.vip.again_vip

import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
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
import app.common.ContextUtil
import app.common.DensityUtils
import util.StatusBarUtils
import util.glide.RoundedCornersTransform
import util.glide.constants.StringConstants

/**
 * Description :会员引导页，顶部视频、年/月套餐选择与音频试听
 */
class GuideVipOldV1Activity : GuideVipBaseOldActivity(), View.OnClickListener {
    /**
     * Assigned at the start of onCreate; it is lateinit, so reading it before then throws.
     */
    private lateinit var playerView: PlayerView
    /**
     * Nullable, and set only after the clipped source is prepared and playing, so onPause,
     * onResume and onDestroy use safe calls and do nothing if onCreate never got that far.
     */
    private var exoPlayer: ExoPlayer? = null

    override fun getPageSource(): String {
        return "1"
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_old_v1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = findViewById(R.id.player_view)

        // 状态栏
        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        // 没有沾满全屏，按照等比例缩放
        val playWidthViewHeight = resources.displayMetrics.widthPixels * 1.11f
        // Height is 1.11 times the screen width, so the video keeps the same proportions on any
        // screen; on a 1080 px wide screen, 1080 × 1.11 = 1198.8, which toInt truncates to 1198
        // px. The cast requires the player view's parent to be a RelativeLayout, otherwise it
        // throws.
        val layoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = playWidthViewHeight.toInt()
        playerView.layoutParams = layoutParams

        val exoPlayerLocal = ExoPlayer.Builder(this).build()
        playerView.player = exoPlayerLocal
        // Builds an android.resource URI whose path is the numeric raw resource id;
        // DefaultDataSource can open this scheme, so the bundled clip plays straight from the
        // app's resources.
        val mediaItem = MediaItem.fromUri(
            Uri.Builder()
                .scheme("android.resource")
                .path("${R.raw.pay1_top_video}")
                .build()
        )
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource
            .Factory(DefaultDataSource.Factory(getContext()))
            .createMediaSource(mediaItem)

        // 只播放视频的前 14 秒（单位微秒）
        val buffer = 14000000L
        // Clips the source to the span from 0 to 14,000,000 µs; together with REPEAT_MODE_ALL
        // below, playback jumps back to 0 each time it reaches the 14 s mark.
        val clipSource = ClippingMediaSource(mediaSource, 0, buffer)
        // The second argument is the start position in milliseconds; prepare must follow
        // setMediaSource for the player to start loading the clip.
        exoPlayerLocal.setMediaSource(clipSource, 0)
        exoPlayerLocal.prepare()

        exoPlayerLocal.repeatMode = Player.REPEAT_MODE_ALL
        // Playback begins as soon as the player is ready, with no user action; after that, onPause
        // and onResume pause and restart it.
        exoPlayerLocal.playWhenReady = true

        exoPlayer = exoPlayerLocal

        // 设置数据
        val yearSkuEntity = getSkuEntity("year")
        val monthSkuEntity = getSkuEntity("month")

        // The year plan is the initial choice, matching the year cards marked selected below; if
        // the user only taps the buy button, these are the values startPurchase receives.
        sku = yearSkuEntity.sku
        planId = yearSkuEntity.planId
        var ratioTextView = findViewById<TextView>(R.id.ratio)
        var yearMonthTextView = findViewById<TextView>(R.id.year_month)
        var yearOriginalTextView = findViewById<TextView>(R.id.year_original)
        var monthPriceTextView = findViewById<TextView>(R.id.month_price)
        var monthOriginalTextView = findViewById<TextView>(R.id.month_original)

        // The literal price strings are passed alongside each sku and planId, and their amounts
        // fit the 12f arguments: $39.99 / 12 ≈ $3.33 and $9.99 × 12 = $179.88.
        yearMonthTextView.text = VipManager.getPeriodPrice(
            yearSkuEntity.sku,
            "",
            "$3.33",
            12f,
            yearSkuEntity.planId
        )
        yearOriginalTextView.text =
            VipManager.getPriceWithPeriod(
                yearSkuEntity.sku,
                "",
                "$39.99",
                yearSkuEntity.planId
            )
        monthPriceTextView.text =
            VipManager.getPriceWithPeriod(
                monthSkuEntity.sku,
                "",
                "$9.99",
                monthSkuEntity.planId
            )
        monthOriginalTextView.text =
            VipManager.getPriceWithPeriodMultiplied(
                monthSkuEntity.sku,
                "",
                "$179.88",
                12f,
                monthSkuEntity.planId
            )

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        // yearImage is read from month_select_image and monthImage from year_select_image; the
        // selection helpers set icons through these variables, so they rely on this pairing.
        var yearImage = findViewById<ImageView>(R.id.month_select_image)
        var monthImage = findViewById<ImageView>(R.id.year_select_image)
        // Both pickers start on the year card, and every selection helper updates both of them, so
        // they always show the same choice.
        yearLayout.isSelected = true

        var bottomRatioTextView = findViewById<TextView>(R.id.bottom_ratio)
        var bottomYearMonthTextView = findViewById<TextView>(R.id.bottom_year_month)
        var bottomYearOriginalTextView = findViewById<TextView>(R.id.bottom_year_original)
        var bottomMonthPriceTextView = findViewById<TextView>(R.id.bottom_month_price)
        var bottomMonthOriginalTextView = findViewById<TextView>(R.id.bottom_month_original)

        // The bottom picker fills the same four price texts with the same calls and fallback
        // strings as the top picker.
        bottomYearMonthTextView.text = VipManager.getPeriodPrice(
            yearSkuEntity.sku,
            "",
            "$3.33",
            12f,
            yearSkuEntity.planId
        )
        bottomYearOriginalTextView.text =
            VipManager.getPriceWithPeriod(
                yearSkuEntity.sku,
                "",
                "$39.99",
                yearSkuEntity.planId
            )
        bottomMonthPriceTextView.text =
            VipManager.getPriceWithPeriod(
                monthSkuEntity.sku,
                "",
                "$9.99",
                monthSkuEntity.planId
            )
        bottomMonthOriginalTextView.text =
            VipManager.getPriceWithPeriodMultiplied(
                monthSkuEntity.sku,
                StringConstants.emptyString,
                "$179.88",
                12f,
                monthSkuEntity.planId
            )

        var bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        var bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        var bottomYearImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        var bottomMonthImage = findViewById<ImageView>(R.id.bottom_year_select_image)

        bottomYearLayout.isSelected = true

        // Each of the four cards passes the views of both pickers to its helper, so a tap on
        // either picker updates both. The helper also calls startPurchase at once for the tapped
        // plan.
        bottomYearLayout.setOnClickListener {
            selectYearPlan(
                yearLayout,
                monthLayout,
                ratioTextView,
                bottomRatioTextView,
                monthImage,
                yearImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomMonthImage,
                bottomYearImage,
                this,
                yearSkuEntity,
                it
            )
        }

        bottomMonthLayout.setOnClickListener {
            selectMonthPlan(
                yearLayout,
                monthLayout,
                ratioTextView,
                bottomRatioTextView,
                monthImage,
                yearImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomMonthImage,
                bottomYearImage,
                this,
                monthSkuEntity,
                it
            )
        }

        // selectYearPlanAgain and selectMonthPlanAgain set the same state as selectYearPlan and
        // selectMonthPlan; the top cards use the Again versions and the bottom cards use the
        // others.
        yearLayout.setOnClickListener {
            selectYearPlanAgain(
                yearLayout,
                monthLayout,
                ratioTextView,
                bottomRatioTextView,
                monthImage,
                yearImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomMonthImage,
                bottomYearImage,
                this,
                yearSkuEntity,
                it
            )
        }

        monthLayout.setOnClickListener {
            selectMonthPlanAgain(
                yearLayout,
                monthLayout,
                ratioTextView,
                bottomRatioTextView,
                monthImage,
                yearImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomMonthImage,
                bottomYearImage,
                this,
                monthSkuEntity,
                it
            )
        }

        //开通会员
        val buyContainer = findViewById<View>(R.id.buy_container)
        // The activity itself is the listener; onClick buys whichever sku and planId the pickers
        // stored last.
        buyContainer.setOnClickListener(this)

        // 把4首音乐的图片添加一下
        val musicRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four artwork URLs lay out as two rows of two.
        val gridLayoutManager = GridLayoutManager(this, 2)
        musicRecyclerView.layoutManager = gridLayoutManager
        val mData = ArrayList<String>()
        mData.add("https://assets.example/sm/img_1@3x.png")
        mData.add("https://assets.example/sm/img_2@3x.png")
        mData.add("https://assets.example/sm/img_3@3x.png")
        mData.add("https://assets.example/sm/img_4@3x.png")
        // The adapter pairs each URL with the title at the same position in its own titles list.
        val mVipMusicAdapter = VipMusicAdapter(mData)
        musicRecyclerView.adapter = mVipMusicAdapter


        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        val audioLayout1 = findViewById<View>(R.id.audio_layout1)
        // Both clips share one PlayerManager and one voiceProgress slot. Each toggle therefore
        // receives its own views first and the other clip's views second, so it can reset the
        // other clip when it starts.
        audioLayout1.setOnClickListener {
            toggleSnoreAudio(
                playerImage1,
                progressView1,
                playerImage2,
                progressView2,
                this,
                it
            )
        }

        val audioLayout2 = findViewById<View>(R.id.audio_layout2)
        audioLayout2.setOnClickListener {
            toggleDreamTalkAudio(
                playerImage2,
                progressView2,
                playerImage1,
                progressView1,
                this,
                it
            )
        }

        // 开始监听
        PlayerManager.getInstance().listeners.add(playListener)

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding the underline to the flags already set.
        payPolicy.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        payPolicy.setOnClickListener { openPayPrivacy(this, it) }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        payPrivacyPolicy.setOnClickListener { openMorePrivacy(this, it) }

        // 导航栏
        val viewById = findViewById<View>(R.id.bottom)
        StatusBarUtils.setNavigationPadding(viewById)
    }

    /**
     * Holds the progress view of the clip started most recently, and playListener writes to it. It
     * is never set back to null, so after a stop it still refers to that clip's view.
     */
    var voiceProgress: RecordVoiceProgress? = null

    /**
     * Registered with the PlayerManager singleton in onCreate and removed in onDestroy. It copies
     * the singleton's callbacks onto voiceProgress and ignores every callback until some clip has
     * been started.
     */
    private val playListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {

        override fun onComplete() {
            if (null != voiceProgress) {
                voiceProgress?.setProgress(0f)
            }
        }

        // max is rewritten on every callback before progress, so the bar scales to the length
        // reported for the clip now playing; for example, progress 3000 with max 12000 fills a
        // quarter of the bar.
        override fun onProgress(progress: Int, max: Int) {
            if (null != voiceProgress) {
                voiceProgress!!.max = max.toFloat()
                voiceProgress!!.setProgress(progress.toFloat())
            }
        }

        // Like onComplete, this zeroes the bar but leaves the play icon's selected state
        // unchanged; only the toggle helpers change that state.
        override fun stop() {
            if (null != voiceProgress) {
                voiceProgress!!.setProgress(0f)
            }
        }
    }

    /**
     * Shows one rounded artwork tile and one title per URL. titles has four entries, so
     * layoutPosition must stay within 0..3, which holds while the list keeps its four URLs.
     */
    class VipMusicAdapter : BaseQuickAdapter<String, BaseViewHolder> {
        var titles: List<String> = arrayListOf("Release", "Rain Night", "Night", "Rain")

        /**
         * toMutableList copies the caller's list, because the base adapter takes a mutable list.
         */
        constructor(data: List<String>) : super(R.layout.main_vip_music_layout, data.toMutableList())

        override fun convert(helper: BaseViewHolder, item: String) {
            // An image is loaded only while the image view's tag is null; if a tag is present the
            // image is left as it is, while the title below is still set on every bind.
            if (helper.getView<View>(R.id.image).tag == null) {
                try {
                    // CenterCrop runs first so the bitmap fills the view, then its corners are
                    // rounded with a 10 dp radius converted to pixels for this display.
                    val multiTransformation = MultiTransformation<Bitmap>(
                        // 设置中心裁剪
                        CenterCrop(),
                        // 圆角裁剪10dp
                        RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                    )

                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))

                } catch (e: Exception) {
                    // If building the first request throws, the load is tried again without the
                    // placeholder, and the exception is printed afterwards.
                    val multiTransformation = MultiTransformation<Bitmap>(
                        // 设置中心裁剪
                        CenterCrop(),
                        // 圆角裁剪10dp
                        RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                    )

                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }

            helper.setVisible(R.id.title, true)
            // layoutPosition picks the title, so tile 0 shows "Release" and tile 3 shows "Rain".
            helper.setText(R.id.title, titles[helper.layoutPosition])
        }
    }

    /**
     * These helpers are outside the instance and receive the activity as a parameter. Each one
     * ends with trackViewOnClick on the tapped view, so the click is reported to the analytics
     * SDK.
     */
    companion object {
        private fun selectYearPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratioTextView: TextView,
            bottomRatioTextView: TextView,
            monthImage: ImageView,
            yearImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomMonthImage: ImageView,
            bottomYearImage: ImageView,
            activity: GuideVipOldV1Activity,
            skuEntity: SkuEntity,
            view: View
        ) {
            // Year chosen: both pickers mark their year card, show the ratio texts and swap the
            // two icons.
            yearLayout.isSelected = true
            monthLayout.isSelected = false

            ratioTextView.visibility = View.VISIBLE
            bottomRatioTextView.visibility = View.VISIBLE

            monthImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomMonthImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)

            // The sku and planId are stored before startPurchase is called, so a later tap on the
            // buy button repeats the same plan.
            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            activity.startPurchase(activity.sku, activity.planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun selectMonthPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratioTextView: TextView,
            bottomRatioTextView: TextView,
            monthImage: ImageView,
            yearImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomMonthImage: ImageView,
            bottomYearImage: ImageView,
            activity: GuideVipOldV1Activity,
            skuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true

            // INVISIBLE rather than GONE keeps the space of the ratio texts, so the cards do not
            // shift when the user switches plans.
            ratioTextView.visibility = View.INVISIBLE
            bottomRatioTextView.visibility = View.INVISIBLE

            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            yearImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            activity.startPurchase(activity.sku, activity.planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun selectYearPlanAgain(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratioTextView: TextView,
            bottomRatioTextView: TextView,
            monthImage: ImageView,
            yearImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomMonthImage: ImageView,
            bottomYearImage: ImageView,
            activity: GuideVipOldV1Activity,
            skuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false

            ratioTextView.visibility = View.VISIBLE
            bottomRatioTextView.visibility = View.VISIBLE

            monthImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomMonthImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            activity.startPurchase(activity.sku, activity.planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun selectMonthPlanAgain(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratioTextView: TextView,
            bottomRatioTextView: TextView,
            monthImage: ImageView,
            yearImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomMonthImage: ImageView,
            bottomYearImage: ImageView,
            activity: GuideVipOldV1Activity,
            skuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true

            ratioTextView.visibility = View.INVISIBLE
            bottomRatioTextView.visibility = View.INVISIBLE

            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            yearImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearImage.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            activity.startPurchase(activity.sku, activity.planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun toggleSnoreAudio(
            playImage: ImageView,
            progressView: RecordVoiceProgress,
            otherImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipOldV1Activity,
            view: View
        ) {
            // The play icon's selected state is the only record of whether this clip is playing; a
            // second tap stops playback and clears this clip's bar.
            if (playImage.isSelected) { // 播放中
                PlayerManager.getInstance().stop()

                playImage.isSelected = false

                progressView.setProgress(0f)

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return
            }

            // Before this clip starts, the other clip's icon is cleared and its bar zeroed, since
            // playListener will no longer update that bar.
            playImage.isSelected = true
            otherImage.isSelected = false
            otherProgressView.setProgress(0f)

            // voiceProgress is switched before play so the first progress callback lands on this
            // clip's bar.
            activity.voiceProgress = progressView
            PlayerManager.getInstance().play(activity, "snore.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun toggleDreamTalkAudio(
            playImage: ImageView,
            progressView: RecordVoiceProgress,
            otherImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipOldV1Activity,
            view: View
        ) {
            if (playImage.isSelected) { // 播放中
                PlayerManager.getInstance().stop()

                playImage.isSelected = false

                progressView.setProgress(0f)

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return
            }

            // Same flow as toggleSnoreAudio but with dream_talk.mp3; the two selection lines come
            // in the opposite order, which changes nothing because they set different views.
            otherImage.isSelected = false
            playImage.isSelected = true
            otherProgressView.setProgress(0f)

            activity.voiceProgress = progressView
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun openPayPrivacy(activity: GuideVipOldV1Activity, view: View) {
            // The address comes from a string resource, so it can be changed without touching this
            // code.
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private fun openMorePrivacy(activity: GuideVipOldV1Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Uses the two-argument startPurchase, unlike the plan cards, which pass true as a third
     * argument.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The listener is removed before PlayerManager is released, so any callback fired during the
     * release no longer reaches playListener or this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止监听并释放播放器
        PlayerManager.getInstance().listeners.remove(playListener)
        PlayerManager.getInstance().release()

        // Releasing frees the ExoPlayer's resources; exoPlayer stays non-null afterwards, so it
        // must not be used after this point.
        exoPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and playing again in onResume keep the top video from running while the
        // screen is not in the foreground.
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        exoPlayer?.play()
    }
}
