/*
 * Runs a subscription paywall screen with a top video stretched to the screen width, two mirrored
 * year/month plan pickers, a two-column image grid and two sample audio clips with progress bars.
 * onCreate fills in the prices and wires every listener, and it registers progressListener with
 * the shared PlayerManager; onDestroy removes that listener and releases the player. The chosen
 * plan lives in the inherited sku and planId fields. They start as the year plan, each plan click
 * overwrites them, and both the buy button and the plan clicks hand them to startPurchase.
 * Playback progress goes to whichever RecordVoiceProgress the last starting audio click stored in
 * progressView.
 */
package com.evdavan.aio.vip

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import java.util.ArrayList
import kotlin.RP.glfnD
import util.FirebaseEvent
import util.FirebaseUtil
import util.glide.RoundedCornersTransform

/**
 * The activity is its own click listener only for buy_container; every other view gets a lambda
 * that forwards to a companion helper.
 */
class GuideVip53Activity : GuideVipCommonActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate and read by the companion video helpers and by onPause/onResume, so it
     * is null only before onCreate runs.
     */
    var videoView: VideoView? = null
    /**
     * The bar that progressListener updates. It is null until the first audio click that starts
     * playback, and each such click points it at that clip's bar.
     */
    var progressView: RecordVoiceProgress? = null

    /**
     * These helpers receive the activity and every view they touch as arguments instead of
     * capturing them.
     */
    companion object {

        // Stretches the video to the screen width while keeping its aspect ratio
        @JvmStatic
        private fun onVideoPrepared(activity: GuideVip53Activity, mediaPlayer: android.media.MediaPlayer) {
            val width = mediaPlayer.videoWidth
            val height = mediaPlayer.videoHeight
            val screenWidth = activity.resources.displayMetrics.widthPixels
            // With a 720×1280 video on a 1080-pixel-wide screen, scale is 1080 / 720 = 1.5 and the
            // view becomes 1080×1920. The 1.0f forces float division; integer division would give
            // 1 here.
            val scale = screenWidth / (1.0f * width)
            // This cast requires the VideoView's parent to be a RelativeLayout. It also throws if
            // videoView is null, because null cannot be cast to a non-null type.
            val lp = activity.videoView?.getLayoutParams() as RelativeLayout.LayoutParams
            lp.width = screenWidth
            try {
                // If the player reports 0×0, scale is Infinity and 0 × Infinity is NaN, so the
                // height keeps whatever the layout gave it while the width is still widened.
                if (!((height * scale).isNaN())) {
                    lp.height = (height * scale).toInt()
                }
            } catch (ex: Exception) {
                ex.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }
            activity.videoView?.setLayoutParams(lp)
            // If the resized view and the video differ in aspect ratio, this mode crops the frame
            // to fill the view instead of leaving bars.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // The info listener is attached only once the video is prepared, so it sees rendering
            // events from this point on.
            activity.videoView?.setOnInfoListener { mp, what, extra -> onVideoInfo(activity, mp, what, extra) }
        }

        // Drops the placeholder background once the first video frame is rendered
        @JvmStatic
        private fun onVideoInfo(activity: GuideVip53Activity, mp: android.media.MediaPlayer, what: Int, extra: Int): Boolean {
            if (what == 3) {
                activity.videoView?.setBackgroundColor(Color.TRANSPARENT)
            }
            // Returning true reports every info event as handled, not just the one checked above.
            return true
        }

        /**
         * Selects the year plan on both pricing panels, shows both ratio labels and swaps the
         * select icons. It then stores the year plan as the current sku/planId and starts a
         * purchase immediately. The unsuffixed layouts and icons belong to the panel that was
         * tapped and the "1" set to the other panel, which keeps the two panels in sync.
         */
        @JvmStatic
        private fun onYearPlanTopClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, first: TextView, second: TextView, firstIcon: ImageView, secondIcon: ImageView, yearLayout1: RelativeLayout, monthLayout1: RelativeLayout, firstIcon1: ImageView, secondIcon1: ImageView, activity: GuideVip53Activity, item: SkuEntity, clickedView: View?) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            first.setVisibility(View.VISIBLE)
            second.setVisibility(View.VISIBLE)
            firstIcon.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            secondIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout1.setSelected(true)
            monthLayout1.setSelected(false)
            firstIcon1.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            secondIcon1.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = item.planId
            activity.sku = item.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * This is the month counterpart of the year handler. The ratio labels become INVISIBLE
         * rather than GONE, so they keep their space and the plan cards do not shift when the
         * choice changes.
         */
        @JvmStatic
        private fun onMonthPlanTopClick(yearLayout: RelativeLayout, yearMonthLayout: RelativeLayout, first: TextView, second: TextView, firstIcon: ImageView, secondIcon: ImageView, yearLayout1: RelativeLayout, monthLayout1: RelativeLayout, firstIcon1: ImageView, secondIcon1: ImageView, activity: GuideVip53Activity, item: SkuEntity, clickedView: View?) {
            yearLayout.setSelected(false)
            yearMonthLayout.setSelected(true)
            first.setVisibility(View.INVISIBLE)
            second.setVisibility(View.INVISIBLE)
            firstIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            secondIcon.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearLayout1.setSelected(false)
            monthLayout1.setSelected(true)
            firstIcon1.setImageResource(R.mipmap.vip20_select_no_icon)
            secondIcon1.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            activity.planId = item.planId
            activity.sku = item.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }


        /**
         * The body matches onYearPlanTopClick. onCreate passes the bottom panel's views first and
         * the top panel's views as the "1" set.
         */
        @JvmStatic
        private fun onYearPlanBottomClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, first: TextView, second: TextView, firstIcon: ImageView, secondIcon: ImageView, yearLayout1: RelativeLayout, monthLayout1: RelativeLayout, firstIcon1: ImageView, secondIcon1: ImageView, activity: GuideVip53Activity, item: SkuEntity, clickedView: View?) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            first.setVisibility(View.VISIBLE)
            second.setVisibility(View.VISIBLE)
            firstIcon.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            secondIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout1.setSelected(true)
            monthLayout1.setSelected(false)
            firstIcon1.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            secondIcon1.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = item.planId
            activity.sku = item.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * The body matches onMonthPlanTopClick, with the bottom panel's views first and the top
         * panel's as the "1" set.
         */
        @JvmStatic
        private fun onMonthPlanBottomClick(yearLayout: RelativeLayout, yearMonthLayout: RelativeLayout, first: TextView, second: TextView, firstIcon: ImageView, secondIcon: ImageView, yearLayout1: RelativeLayout, monthLayout1: RelativeLayout, firstIcon1: ImageView, secondIcon1: ImageView, activity: GuideVip53Activity, item: SkuEntity, clickedView: View?) {
            yearLayout.setSelected(false)
            yearMonthLayout.setSelected(true)
            first.setVisibility(View.INVISIBLE)
            second.setVisibility(View.INVISIBLE)
            firstIcon.setImageResource(R.mipmap.vip20_select_no_icon)
            secondIcon.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearLayout1.setSelected(false)
            monthLayout1.setSelected(true)
            firstIcon1.setImageResource(R.mipmap.vip20_select_no_icon)
            secondIcon1.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            activity.planId = item.planId
            activity.sku = item.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * Works as a toggle. Tapping a playing clip stops the player and zeroes its bar. Otherwise
         * it marks this clip as playing, clears the other clip's icon and bar, points progressView
         * at this bar and plays snore.mp3.
         */
        @JvmStatic
        private fun handleSnoreClick(snoreIcon: ImageView, snoreProgress: RecordVoiceProgress, dreamIcon: ImageView, dreamProgress: RecordVoiceProgress, activity: GuideVip53Activity, clickedView: View?) {
            if (snoreIcon.isSelected()) {
                PlayerManager.getInstance().stop()
                snoreIcon.isSelected = false
                snoreProgress.setProgress(0.0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            snoreIcon.isSelected = true
            dreamIcon.isSelected = false
            dreamProgress.setProgress(0.0f)
            // progressView is assigned before play so the first progress callbacks already land on
            // the tapped clip's bar.
            activity.progressView = snoreProgress
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * onCreate passes the dream-talk icon and bar in the snore* parameters. As a result, the
         * selection check and the reset act on the clip that was tapped, and the dream* parameters
         * hold the other clip.
         */
        @JvmStatic
        private fun handleDreamTalkClick(snoreIcon: ImageView, snoreProgress: RecordVoiceProgress, dreamIcon: ImageView, dreamProgress: RecordVoiceProgress, activity: GuideVip53Activity, clickedView: View?) {
            if (snoreIcon.isSelected()) {
                PlayerManager.getInstance().stop()
                snoreIcon.isSelected = false
                snoreProgress.setProgress(0.0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            dreamIcon.isSelected = false
            snoreIcon.isSelected = true
            dreamProgress.setProgress(0.0f)
            activity.progressView = snoreProgress
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_53
    }

    override fun getVersion(): String {
        return "53"
    }

    /**
     * Buys whichever plan is stored in sku/planId: the year plan until a month click changes it.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById<TextView>(R.id.image_title)
        // plan1 is the year plan and plan2 the month plan; the labels, default selection and click
        // handlers below all rely on that split.
        val plan1 = getYearSku()
        val plan2 = getMonthSku()
        // The source label joins the remote-config route with the version, so a route value of "2"
        // yields "ab2_53".
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_53"
        )

        videoView = findViewById<VideoView>(R.id.top_video)
        videoView?.setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.pay1_top_video))
        // Sizing waits for preparation because the video's dimensions are only known from the
        // MediaPlayer at that point.
        videoView?.setOnPreparedListener { mediaPlayer -> onVideoPrepared(this, mediaPlayer) }

        // The year plan is the default purchase, which matches yearLayout and bottomYearLayout
        // being marked selected below.
        planId = plan1.planId
        sku = plan1.sku
        val ratio = findViewById<TextView>(R.id.ratio)
        val yearMonth = findViewById<TextView>(R.id.year_month)
        val yearOriginal = findViewById<TextView>(R.id.year_original)

        val monthPrice = findViewById<TextView>(R.id.month_price)
        val monthOriginal = findViewById<TextView>(R.id.month_original)
        // The fallback strings are consistent with the 12.0f factor: 39.99 / 12 ≈ 3.33 for the
        // per-month price of the year plan.
        yearMonth.setText(VipManager.getPeriodPrice(plan1.sku, "", "$3.33", 12.0f, plan1.planId))
        yearOriginal.setText(VipManager.getPriceWithPeriod(plan1.sku, "", "$39.99", plan1.planId))
        monthPrice.setText(VipManager.getPriceWithPeriod(plan2.sku, "", "$9.99", plan2.planId))
        // This is the same factor in the other direction: 9.99 × 12 = 179.88 as the yearly cost of
        // the month plan.
        monthOriginal.setText(VipManager.getPriceWithPeriodMultiplied(plan2.sku, "", "$179.88", 12.0f, plan2.planId))

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val yearMonthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        // "first" holds the month icon and "second" the year icon, which is why the handlers
        // receive them in the order second, first.
        val first = findViewById<ImageView>(R.id.month_select_image)
        val second = findViewById<ImageView>(R.id.year_select_image)
        // Only the selected state is set here; the initial icons come from the layout.
        yearLayout.setSelected(true)

        val bottomRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearMonth = findViewById<TextView>(R.id.bottom_year_month)
        val bottomYearOriginal = findViewById<TextView>(R.id.bottom_year_original)

        val bottomMonthPrice = findViewById<TextView>(R.id.bottom_month_price)
        val bottomMonthOriginal = findViewById<TextView>(R.id.bottom_month_original)
        bottomYearMonth.setText(VipManager.getPeriodPrice(plan1.sku, "", "$3.33", 12.0f, plan1.planId))
        bottomYearOriginal.setText(VipManager.getPriceWithPeriod(plan1.sku, "", "$39.99", plan1.planId))
        bottomMonthPrice.setText(VipManager.getPriceWithPeriod(plan2.sku, "", "$9.99", plan2.planId))
        bottomMonthOriginal.setText(VipManager.getPriceWithPeriodMultiplied(plan2.sku, "", "$179.88", 12.0f, plan2.planId))

        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomYearMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val first1 = findViewById<ImageView>(R.id.bottom_month_select_image)
        val second1 = findViewById<ImageView>(R.id.bottom_year_select_image)
        bottomYearLayout.setSelected(true)

        // Each panel's handler gets its own views first and the opposite panel's views last, so a
        // tap on either panel updates both.
        bottomYearLayout.setOnClickListener { view ->
            onYearPlanBottomClick(bottomYearLayout, bottomYearMonthLayout, ratio, bottomRatio, second1, first1, yearLayout, yearMonthLayout, second, first, this, plan1, view)
        }

        bottomYearMonthLayout.setOnClickListener { view ->
            onMonthPlanBottomClick(
                bottomYearLayout,
                bottomYearMonthLayout,
                ratio,
                bottomRatio,
                second1,
                first1,
                yearLayout,
                yearMonthLayout,
                second,
                first,
                this,
                plan2,
                view
            )
        }
        yearLayout.setOnClickListener { view ->
            onYearPlanTopClick(
                yearLayout,
                yearMonthLayout,
                ratio,
                bottomRatio,
                second,
                first,
                bottomYearLayout,
                bottomYearMonthLayout,
                second1,
                first1,
                this,
                plan1,
                view
            )
        }

        yearMonthLayout.setOnClickListener { view ->
            onMonthPlanTopClick(yearLayout, yearMonthLayout, ratio, bottomRatio, second, first, bottomYearLayout, bottomYearMonthLayout, second1, first1, this, plan2, view)
        }

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns with the four entries below give two rows.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        val list: MutableList<String> = ArrayList<String>()
        list.add("https://cdn.example/media/img_1@3x.png")
        list.add(glfnD.IdWIHpZDO)
        list.add("https://cdn.example/media/img_3@3x.png")
        list.add("https://cdn.example/media/img_4@3x.png")
        // Each entry's position picks its title from VipMusicAdapter.titles, so the list order
        // must match that title order.
        val musicAdapter = VipMusicAdapter(list)
        recyclerView.setAdapter(musicAdapter)

        val progress1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progress2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)

        // The first audio row plays the snore clip and the second row the dream-talk clip; each
        // passes its own icon and bar first.
        findViewById<View>(R.id.audio_layout1).setOnClickListener { view ->
            handleSnoreClick(playerImage1, progress1, playerImage2, progress2, this, view)
        }

        findViewById<View>(R.id.audio_layout2).setOnClickListener { view ->
            handleDreamTalkClick(playerImage2, progress2, playerImage1, progress1, this, view)
        }

        // This is registered once per onCreate and matched by the removal in onDestroy.
        PlayerManager.getInstance().listeners.add(progressListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release so the shared player no longer holds or calls
        // into this activity after it is destroyed.
        PlayerManager.getInstance().listeners.remove(progressListener)
        PlayerManager.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        // The video is paused only if it is playing. onResume restarts it unconditionally.
        if (videoView != null && videoView!!.isPlaying()) {
            videoView!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (videoView != null) {
            // onCreate only sets the URI, so this call is what starts playback on first show as
            // well as after a pause.
            videoView!!.start()
        }
    }

    /**
     * Forwards the shared player's events to the bar in progressView. Every callback does nothing
     * while no clip has been started.
     */
    private val progressListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onComplete() {
            // Completion zeroes the bar but leaves the clip's icon selected.
            if (progressView != null && progressView != null) {
                progressView!!.setProgress(0f)
            }
        }

        override fun onProgress(play: Int, max: Int) {
            if (progressView != null) {
                if (progressView != null) {
                    // The max is set before the progress so the value fits the new range: play 30
                    // with max 120 shows a quarter-filled bar.
                    progressView!!.setMax(max.toFloat())
                }
                if (progressView != null) {
                    progressView!!.setProgress(play.toFloat())
                }
            }
        }


        // A stop reported by the player clears the bar the same way completion does.
        override fun stop() {
            if (progressView != null) {
                if (progressView != null) {
                    progressView!!.setProgress(0f)
                }
            }
        }
    }

    /**
     * Shows each image URL in a rounded, center-cropped tile with a fixed title chosen by
     * position.
     */
    class VipMusicAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * Titles are looked up by layout position, so any list longer than these four entries
         * would index past the end.
         */
        var titles: MutableList<String> = ArrayList<String>()

        init {
            titles.add("Release")
            titles.add("Rain Night")
            titles.add("Night")
            titles.add("Rain")
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // Loading is skipped when the image view already carries a tag; nothing in this
            // adapter sets one.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                try {
                    // Center-crop runs before the 10dp corner rounding, so the corners are cut
                    // from the already-cropped square.
                    val request: RequestBuilder<Bitmap> = Glide.with(context).asBitmap().apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation<Bitmap>(
                                CenterCrop(),
                                RoundedCornersTransform(DensityUtils.dpToPx(context, 10.0f))
                            )
                        )
                    ).placeholder(R.drawable.music_default_bg)
                    request.load(item).into(holder.getView<ImageView>(R.id.image))
                } catch (e: java.lang.Exception) {
                    // If building the request fails, the load is retried with the same transforms
                    // but without the placeholder, and the error is printed.
                    val request: RequestBuilder<Bitmap> = Glide.with(context).asBitmap().apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation<Bitmap>(
                                CenterCrop(),
                                RoundedCornersTransform(DensityUtils.dpToPx(context, 10.0f))
                            )
                        )
                    )
                    request.load(item).into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // The title is forced visible on every bind, since recycled holders may reuse a view
            // whose title was hidden.
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, titles.get(holder.getLayoutPosition()))
        }
    }
}
