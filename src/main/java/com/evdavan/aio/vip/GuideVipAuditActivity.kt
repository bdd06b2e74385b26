/*
 * Shows a subscription screen offering a yearly and a monthly plan, with a looping header video,
 * two audio samples and a two-column grid of image tiles. onCreate takes the year and month SKU
 * entities from the superclass and fills two mirrored plan pickers, top and bottom, with price
 * text. A tap on either picker updates both pickers, stores the chosen sku and planId in inherited
 * fields and starts a purchase. The buy buttons purchase whatever sku and planId are stored at
 * that moment. Audio samples play through the shared PlayerManager singleton, whose progress
 * reaches the current bar through playProgressListener. That listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.evdavan.aio.vip

import android.content.ContentResolver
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
import androidx.room.paging.Gt.nSdqFdFglB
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
import java.util.Objects
import util.FirebaseEvent
import util.FirebaseUtil
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

class GuideVipAuditActivity : GuideVipAuditCommonActivity(), View.OnClickListener {

    /**
     * Makes openMainActivity start MainActivity at most once per instance, however many times it
     * is called.
     */
    private var navigatedToMain = false
    /**
     * Set from the "old" intent extra in onCreate, and false when the extra is absent.
     */
    private var isOldUser = false
    /**
     * Assigned in onCreate before any other use.
     */
    private lateinit var playerView: PlayerView
    /**
     * Header video player. It is nullable so the lifecycle callbacks below can use safe calls, and
     * it is assigned only after the player is fully configured in onCreate.
     */
    private var player: ExoPlayer? = null
    /**
     * The bar that receives PlayerManager progress. The audio click handlers switch it between
     * progress_view1 and progress_view2. It is null until a sample is first started, so updates
     * that arrive before then are dropped.
     */
    var progress: RecordVoiceProgress? = null
    private val playProgressListener = object : PlayerManager.PlayListener {

        // Rescales the bar on each update: max becomes the duration and the value becomes the
        // position. For example, position 1500 of duration 6000 fills a quarter of the bar.
        override fun onProgress(position: Int, duration: Int) {
            progress?.apply {
                max = duration.toFloat()
                setProgress(position)
            }
        }

        // Reset and stop both empty only the current bar. The other bar was already zeroed by the
        // click handler that switched samples.
        override fun onReset() {
            progress?.setProgress(0f)
        }

        override fun stop() {
            progress?.setProgress(0f)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the analytics label "ab<route>_49". When the app_Review config equals 1, the
        // route part is SOURCE_VALUE, which gives "ab49_49". Otherwise the route part is the
        // goVipRoute config value, so a route of 3 gives "ab3_49".
        val sourceValue = String.format(
            "ab%s_%s",
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L) SOURCE_VALUE else FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.goVipRoute
            ),
            SOURCE_VALUE
        )
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            sourceValue,
        )

        // bean is the yearly plan and bean2 the monthly one. Both are captured by the picker click
        // handlers below.
        val bean = getYearSkuEntity()
        val bean2 = getMonthSkuEntity()

        // The yearly plan is the default, which matches the initial selection of year_layout. A
        // buy tap before any plan tap therefore purchases the yearly plan.
        sku = bean.sku
        planId = bean.planId

        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)
        val imageTitle = findViewById<TextView>(R.id.image_title)

        playerView = findViewById(R.id.player_view)
        // Setting the height to the screen width makes the video area square.
        val width = resources.displayMetrics.widthPixels
        val layoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = width
        playerView.layoutParams = layoutParams
        // This local shadows the field until it is stored below. The raw resource id becomes the
        // path of an android.resource URI. REPEAT_MODE_ALL loops the clip, and playWhenReady
        // starts it as soon as preparation completes.
        val player = ExoPlayer.Builder(this).build().apply {
            playerView.player = this

            setMediaItem(
                MediaItem.fromUri(
                    Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).path(
                        R.raw.pay1_top_video_58.toString()
                    ).build()
                )
            )
            prepare()
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
        }
        // Stored so onPause, onResume and onDestroy can control the player.
        this.player = player

        val yearFree = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        isOldUser = intent.getBooleanExtra("old", false)

        val yearOriginal = findViewById<TextView>(R.id.year_original)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        // OR-ing keeps the existing paint flags and adds strike-through.
        yearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val monthDiscount = findViewById<TextView>(R.id.month_discount)
        // The same year price text is computed again for the bottom picker, so the two pickers
        // show identical prices.
        val value = VipManager.getPriceWithPeriod(bean.sku, "", "$39.33", bean.planId)
        yearFree.setText(value)
        Objects.toString(yearFree.text)
        findViewById<TextView>(R.id.year_month).setText(R.string.vip_sku_year)
        yearOriginal.visibility = View.GONE
        findViewById<View>(R.id.year_tips).visibility = View.GONE
        yearPrice.setText(R.string.vip_year_cancel_title_no)


        monthDiscount.text = VipManager.getPriceWithPeriod(
            bean2.sku, "", "$9.99",
            bean2.planId
        )
        val year_layout = findViewById<RelativeLayout>(R.id.year_layout)
        val month_layout = findViewById<RelativeLayout>(R.id.month_layout)
        val month_select_image = findViewById<ImageView>(R.id.month_select_image)
        val year_select_image = findViewById<ImageView>(R.id.year_select_image)

        // Only the selected state is set here. The select icons keep their layout defaults until
        // the first tap.
        year_layout.isSelected = true


        val bottom_year = findViewById<TextView>(R.id.bottom_year)
        val bottom_ratio = findViewById<TextView>(R.id.bottom_ratio)
        val bottom_year_price = findViewById<TextView>(R.id.bottom_year_price)

        val buttom_yearOriginal = findViewById<TextView>(R.id.bottom_year_original)
        buttom_yearOriginal.paintFlags = buttom_yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val bottom_month_discount = findViewById<TextView>(R.id.bottom_month_discount)

        bottom_year.text =
            VipManager.getPriceWithPeriod(bean.sku, "", "$39.33", bean.planId)
        findViewById<TextView>(R.id.bottom_year_month).setText(R.string.vip_sku_year)
        buttom_yearOriginal.visibility = View.GONE
        findViewById<View>(R.id.bottom_year_tips).visibility = View.GONE

        bottom_year_price.setText(R.string.vip_year_cancel_title_no)

        bottom_month_discount.text = VipManager.getPriceWithPeriod(
            bean2.sku, "", "$9.99",
            bean2.planId
        )
        val bottom_year_layout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottom_month_layout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottom_month_select_image = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottom_year_select_image = findViewById<ImageView>(R.id.bottom_year_select_image)

        bottom_year_layout.isSelected = true

        // Both plan pickers (top and bottom) are kept in sync when either is tapped
        bottom_year_layout.setOnClickListener {
            bottom_year_layout.isSelected = true
            bottom_month_layout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottom_ratio.visibility = View.VISIBLE
            bottom_year_select_image.setImageResource(R.drawable.vip5_select_icon)
            bottom_month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            year_layout.isSelected = true
            month_layout.isSelected = false
            year_select_image.setImageResource(R.drawable.vip5_select_icon)
            month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            sku = bean.sku
            planId = bean.planId
            // A plan tap starts a purchase straight away with the third argument true. The buy
            // buttons use the two-argument form instead.
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        bottom_month_layout.setOnClickListener {
            bottom_year_layout.isSelected = false
            bottom_month_layout.isSelected = true
            // INVISIBLE rather than GONE keeps the ratio badges' space, so the picker layouts do
            // not shift when the month plan is chosen.
            ratio.visibility = View.INVISIBLE
            bottom_ratio.visibility = View.INVISIBLE
            bottom_year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            bottom_month_select_image.setImageResource(R.drawable.vip5_select_icon)
            year_layout.isSelected = false
            month_layout.isSelected = true
            year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image.setImageResource(R.drawable.vip5_select_icon)
            sku = bean2.sku
            planId = bean2.planId
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        year_layout.setOnClickListener {
            year_layout.isSelected = true
            month_layout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottom_ratio.visibility = View.VISIBLE
            year_select_image.setImageResource(R.drawable.vip5_select_icon)
            month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            bottom_year_layout.isSelected = true
            bottom_month_layout.isSelected = false
            bottom_year_select_image.setImageResource(R.drawable.vip5_select_icon)
            bottom_month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            sku = bean.sku
            planId = bean.planId
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        month_layout.setOnClickListener {
            year_layout.isSelected = false
            month_layout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottom_ratio.visibility = View.INVISIBLE
            year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image.setImageResource(R.drawable.vip5_select_icon)
            bottom_year_layout.isSelected = false
            bottom_month_layout.isSelected = true
            bottom_year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            bottom_month_select_image.setImageResource(R.drawable.vip5_select_icon)
            sku = bean2.sku
            planId = bean2.planId
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Both buy buttons route to onClick, which buys the stored selection.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        findViewById<View>(R.id.buy_container1).setOnClickListener(this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // The grid has two columns, so the four URLs form two rows. The adapter takes each title
        // by position.
        recycler.setLayoutManager(GridLayoutManager(this, 2))
        val data: MutableList<String> = ArrayList()
        data.add("https://cdn.example/images/img_1.png")
        data.add("https://cdn.example/images/img_2.png")
        data.add("https://cdn.example/images/img_3.png")
        data.add("https://cdn.example/images/img_4.png")
        val adapter = VipMusicAdapter(data)
        recycler.setAdapter(adapter)

        val progress1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progress2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val player_image1 = findViewById<ImageView>(R.id.player_image1)
        val player_image2 = findViewById<ImageView>(R.id.player_image2)

        // Tapping a playing sample stops it; otherwise it starts and takes over the progress bar
        findViewById<View>(R.id.audio_layout1).setOnClickListener {
            if (player_image1.isSelected) {
                PlayerManager.getInstance().stop()
                player_image1.isSelected = false
                progress1.setProgress(0f)
            } else {
                player_image1.isSelected = true
                // Starting one sample deselects the other and zeroes its bar. progress is
                // repointed before play, so the listener drives the right bar from the first
                // update.
                player_image2.isSelected = false
                progress2.setProgress(0f)
                progress = progress1
                PlayerManager.getInstance().play(this, nSdqFdFglB.forfuBfmTa)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<View>(R.id.audio_layout2).setOnClickListener {
            // Tapping a selected sample stops the shared player and empties its bar. progress
            // still points at that bar afterwards.
            if (player_image2.isSelected) {
                PlayerManager.getInstance().stop()
                player_image2.isSelected = false
                progress2.setProgress(0f)
            } else {
                player_image1.isSelected = false
                player_image2.isSelected = true
                progress1.setProgress(0f)
                progress = progress2
                PlayerManager.getInstance().play(this, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The singleton holds this listener, which references the activity's views. It is removed
        // again in onDestroy.
        PlayerManager.getInstance().listeners.add(playProgressListener)

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning rather than OR-ing leaves UNDERLINE_TEXT_FLAG as the only paint flag on these
        // links.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // The top and bottom copies of each link open the same string resource.
        payPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        payPolicy2.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        val payPrivacyPolicy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacyPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        payPrivacyPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        payPrivacyPolicy2.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


    }

    /**
     * Unregisters from the shared PlayerManager first, then releases both its player and the
     * header ExoPlayer. A released ExoPlayer cannot be reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(playProgressListener)
        PlayerManager.getInstance().releasePlayer()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and playing in onResume ties the header video to visibility. playWhenReady
        // set in onCreate covers the first start.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    /**
     * The same SOURCE_VALUE also forms both parts of the analytics label built in onCreate.
     */
    override fun getAuditTag(): String = SOURCE_VALUE

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_audit

    /**
     * A no-op, so the prices shown stay as set once in onCreate.
     */
    override fun onSkuRefreshed() = Unit

    override fun openMainActivity() {
        // The flag is set before navigating, so any later call returns at once.
        if (navigatedToMain) return
        navigatedToMain = true
        val bundle = Bundle()
        // The origin extra is added only when fromActivity is non-empty. Otherwise MainActivity
        // gets an empty bundle.
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    override fun onBack() {
        // If MainActivity was already opened, openMainActivity returns early and this only
        // finishes the screen.
        openMainActivity()
        finish()
    }

    override fun onClick(v: View) {

        // Uses the two-argument form, unlike the plan handlers, and buys the stored sku and
        // planId, which default to the yearly plan.
        startPurchase(sku, planId)


        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }

    companion object {
        /**
         * Used both as the audit tag and in both parts of the analytics label.
         */
        private const val SOURCE_VALUE = "49"
    }

    /**
     * Binds each image URL to a tile with a rounded, center-cropped image and a title taken from
     * titles.
     */
    class VipMusicAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.main_vip_music_layout, data
    ) {
        /**
         * The data list must hold no more items than titles, because convert indexes titles by
         * layoutPosition. The four titles match the four URLs passed in.
         */
        var titles = "Nature Sound,Moderate Rain,Wheat Field,Peaceful Countryside".split(",")
        override fun convert(holder: BaseViewHolder, item: String) {
            // The image loads only while the ImageView has no tag, so a tile view that carries a
            // tag keeps its current image.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    // CenterCrop runs before the rounding, so the 10dp corners, converted to
                    // pixels, are cut from the cropped bitmap. The placeholder shows while the URL
                    // loads.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransform(
                                        DensityUtils.dpToPx(context, 10f)
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same request is retried without
                    // the placeholder and the exception is then logged.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransform(
                                        DensityUtils.dpToPx(context, 10f)
                                    )
                                )
                            )
                        )
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // These visibilities are set on every bind, so a recycled holder always shows the
            // title and frame and hides content_new.
            holder.setVisible(R.id.title, true)
            holder.setVisible(R.id.content_new, false)
            holder.setVisible(R.id.frame, true)
            holder.setText(R.id.title, titles[holder.layoutPosition])
        }

    }
}
