/*
 * Runs a subscription offer screen: a looping square header video, two mirrored year/month plan
 * pickers, a two-column grid of titled sound cards, two audio preview rows and several policy
 * links. onCreate builds the whole screen, fills the price texts through VipManager and attaches
 * listener objects to each row. The companion holds the click logic. Its plan functions keep the
 * top and bottom pickers in step, write sku and planId on the activity and start a purchase, and
 * the buy button later reads those same two fields back. Audio previews go through the
 * PlayerManager singleton, whose callbacks reach playListener and draw on whichever progressView
 * is current. onDestroy detaches that listener and releases both players.
 */
package com.evdavan.aio.vip.again_vip

import android.content.ContentResolver
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.runtime.bBC.lBSgasoYn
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
import app.common.ContextUtil
import app.common.DensityUtils
import java.util.ArrayList
import kotlin.RP.glfnD
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * The activity is itself the buy button's click listener. sku and planId are not declared here, so
 * they are inherited members: onCreate seeds them with the year plan and the companion's plan
 * functions overwrite them.
 */
class GuideVipOldV2Activity : GuideVipBaseOldActivity(), View.OnClickListener {
    /**
     * The header video player. It is created in onCreate and released in onDestroy, and it is
     * nullable so that onPause, onResume and onDestroy can reach it with safe calls.
     */
    private var player: ExoPlayer? = null
    /**
     * Assigned in onCreate before any use and not touched after it.
     */
    private lateinit var playerView: PlayerView
    /**
     * The progress bar that PlayerManager callbacks currently draw on. It stays null until the
     * first audio row click, so ticks before then are ignored. The toggle functions point it at
     * the tapped row before starting playback.
     */
    var progressView: RecordVoiceProgress? = null
    /**
     * Kept as a single field so that the exact instance added to PlayerManager's listener list in
     * onCreate can be removed again in onDestroy.
     */
    private val playListener = object :PlayerManager.PlayListener{
        override fun onProgress(current: Int, total: Int) {
            if(progressView!=null){
                // The max is reset on every tick before the progress is set. For example, current
                // 30 and total 120 draws a quarter-full bar even if the track length changed since
                // the last tick.
                progressView?.setMax(total.toFloat())
                progressView?.setProgress(current.toFloat())
            }
        }

        // Both stop and completion return the current bar to 0 rather than leaving it at the last
        // position. The other row's bar was already zeroed when playback switched.
        override fun stop() {
            if(progressView!=null){
                progressView?.setProgress(0f)
            }
        }

        override fun onComplete() {
            if(progressView!=null){
                progressView?.setProgress(0f)
            }
        }
    }

    /**
     * Only buy_container uses this listener. It buys whichever sku and planId were stored last,
     * which is the year plan from onCreate unless a plan row was tapped since.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both entities are fetched once and captured by every plan listener created below. A
        // later change to the base class's data therefore does not reach these listeners.
        val yearEntity = getSkuEntity("year")
        val monthEntity = getSkuEntity("month")

        val mYear = findViewById<TextView>(R.id.year)
        val mMonth = findViewById<TextView>(R.id.ratio)
        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        playerView = findViewById(R.id.player_view)
        // Makes the video square: the height is set to the screen width in pixels, so a 1080 px
        // wide screen gets a 1080 px tall player. The cast requires player_view to sit inside a
        // RelativeLayout, or it throws ClassCastException.
        val width = resources.displayMetrics.widthPixels
        val layoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = width
        playerView.layoutParams = layoutParams
        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        player?.let {
            // Builds an android.resource URI whose path is the numeric id of the raw clip, so
            // ExoPlayer reads the bundled file instead of a network source.
            val mediaItem = MediaItem.fromUri(Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).path(R.raw.vip_57_top.toString()).build())
            it.setMediaItem(mediaItem)
            it.prepare()
            // REPEAT_MODE_ALL loops the single item endlessly. playWhenReady starts it as soon as
            // prepare finishes, and onPause and onResume then pause and restart it.
            it.repeatMode = Player.REPEAT_MODE_ALL
            it.playWhenReady = true
        }

        val yearOriginalPrice = findViewById<TextView>(R.id.year_original)
        val totalPrice = findViewById<TextView>(R.id.year_price)
        yearOriginalPrice.apply {
            // OR-ing keeps the view's existing paint flags and adds strike-through on top of them.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        val mMonthFreePrice = findViewById<TextView>(R.id.month_discount)
        val monthOriginalPrice = findViewById<TextView>(R.id.month_original)

        // The year plan is the default. Storing its sku and planId here lets the buy button work
        // before any row is tapped, which matches the year rows being marked selected.
        sku = yearEntity.sku
        planId = yearEntity.planId
        mYear.text = VipManager.getPeriodPrice(yearEntity.sku, "", "\$3.33", 12f, yearEntity.planId)
        // This original price is looked up with a fixed sku string rather than yearEntity.sku, so
        // it does not follow the fetched year entity.
        yearOriginalPrice.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "\$99.99")
        totalPrice.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "\$39.99", yearEntity.planId)

        mMonthFreePrice.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "\$9.99", monthEntity.planId)
        // The month original price comes from the multiplied variant with factor 12f, and the text
        // of R.string.vip20_title5 is appended after it.
        monthOriginalPrice.text = VipManager.getPriceWithPeriodMultiplied(monthEntity.sku, "", "\$119.98", 12f, monthEntity.planId) + getString(R.string.vip20_title5)

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthSelectImage = findViewById<ImageView>(R.id.month_select_image)
        val yearSelectImage = findViewById<ImageView>(R.id.year_select_image)
        // Only isSelected is set here. The select icons keep whatever the layout gives them until
        // a plan function swaps them.
        yearLayout.isSelected = true

        // The bottom picker repeats the top picker's exact VipManager calls, so both show the same
        // prices. A price change must be made in both places.
        val bottomYearText = findViewById<TextView>(R.id.bottom_year)
        val ratioText = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_price)
        val bottomYearOriginalPrice = findViewById<TextView>(R.id.bottom_year_original)
        bottomYearOriginalPrice.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        val mBottomMonthFreePrice = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginalPrice = findViewById<TextView>(R.id.bottom_month_original)

        bottomYearText.text = VipManager.getPeriodPrice(yearEntity.sku, "", "\$3.33", 12f, yearEntity.planId)
        bottomYearOriginalPrice.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "\$99.99")
        bottomYearPrice.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "\$39.99", yearEntity.planId)

        mBottomMonthFreePrice.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "\$9.99", monthEntity.planId)
        bottomMonthOriginalPrice.text = VipManager.getPriceWithPeriodMultiplied(monthEntity.sku, "", "\$119.98", 12f, monthEntity.planId) + getString(R.string.vip20_title5)


        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomMonthSelectImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearSelectImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        bottomYearLayout.isSelected = true

        // Each of the four plan rows gets its own listener carrying both pickers' views and the
        // entity that row stands for: year rows carry yearEntity and month rows carry monthEntity.
        // The bottom listeners receive the bottom views first, while the top listeners receive the
        // top views first.
        bottomYearLayout.setOnClickListener(
            GuideVipOldV2SkuClickListener(
                bottomYearLayout,
                bottomMonthLayout,
                mMonth,
                ratioText,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout,
                yearSelectImage,
                monthSelectImage,
                this,
                yearEntity
            )
        )

        bottomMonthLayout.setOnClickListener(
            GuideVipOldSkuClickListenerA(
                bottomYearLayout,
                bottomMonthLayout,
                mMonth,
                ratioText,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout,
                yearSelectImage,
                monthSelectImage,
                this,
                monthEntity
            )
        )

        yearLayout.setOnClickListener(
            GuideVipOldSkuClickListenerB(
                yearLayout,
                monthLayout,
                mMonth,
                ratioText,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this,
                yearEntity
            )
        )

        monthLayout.setOnClickListener(
            GuideVipOldSkuClickListenerC(
                yearLayout,
                monthLayout,
                mMonth,
                ratioText,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this,
                monthEntity
            )
        )
        
        // Routes the buy container to onClick above.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four items below lay out as two rows of two.
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)

        // Four image URLs. Their count must not exceed VipMusicAdapter.titles, because convert
        // indexes titles by position.
        val musicList = ArrayList<String>().apply {
            add("https://cdn.example/img/img_1.png")
            add("https://cdn.example/img/img_2.png")
            add("https://cdn.example/img/img_3.png")
            add("https://cdn.example/img/img_4.png")
        }
        val audioAdapter = VipMusicAdapter(musicList)
        mRecyclerView.adapter = audioAdapter


        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)

        val playerImage1 = findViewById<ImageView>(R.id.player_image1)
        val playerImage2 = findViewById<ImageView>(R.id.player_image2)
        // Listener A receives row 1's views first. Listener B receives row 2's views first, with
        // row 1's in the trailing slots.
        findViewById<View>(R.id.audio_layout1).setOnClickListener(
            GuideVipOldVoiceClickListenerA(
                playerImage1, progressView1, playerImage2,
                progressView2, this)
        )
        findViewById<View>(R.id.audio_layout2).setOnClickListener(
            GuideVipOldVoiceClickListenerB(
                playerImage2, progressView2, playerImage1,
                progressView1, this)
        )
        // The listener is added to the singleton and stays there until onDestroy removes it.
        PlayerManager.getInstance().listeners.add(playListener)

        val pay_policy = findViewById<TextView>(R.id.pay_policy)
        // Assigning the flags sets the paint to underline only, unlike the strike-through lines
        // above, which add to the existing flags.
        pay_policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val pay_policy2 = findViewById<TextView>(R.id.pay_policy2)
        pay_policy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Each policy text gets its own listener class, even though both sit on the same screen.
        pay_policy.setOnClickListener(GuideVipOldClickListenerA(this))
        pay_policy2.setOnClickListener(GuideVipOldClickListenerB(this))


        val pay_privacy_policy = findViewById<TextView>(R.id.pay_privacy_policy)
        pay_privacy_policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val pay_privacy_policy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        pay_privacy_policy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        pay_privacy_policy.setOnClickListener(GuideVipOldV2FirstClickListener(this))
        pay_privacy_policy2.setOnClickListener(GuideVipOldV2SecondClickListener(this))
    }

    override fun getPageSource(): String {
        return glfnD.PhCBqrgdkh
    }

    override fun getContentViewLayoutRes(): Int {
        // Every findViewById in onCreate expects its id in this layout. A missing id returns null,
        // and the first use of that view then throws.
        return R.layout.activity_guide_vip58
    }

    /**
     * The listener is removed first, so the singleton stops holding a callback that reaches this
     * activity's progress views. Then both the shared audio player and the video player are
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(playListener)
        PlayerManager.getInstance().release()
        player?.release()
    }

    /**
     * toMutableList copies the incoming list, so later edits to the caller's list do not reach the
     * adapter.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data.toMutableList()) {
        /**
         * Titles are matched to items by position. With four titles, a fifth item would throw
         * IndexOutOfBoundsException in convert.
         */
        var titles = listOf("Nature Sound", "Moderate Rain", "Wheat Field","Peaceful Countryside")
        override fun convert(holder: BaseViewHolder, item: String) {
            val image = holder.getView<View>(R.id.image)
            // The image is loaded only while the view carries no tag. A view that has a tag keeps
            // whatever it already shows.
            if (image.tag == null) {
                try {
                    // The image is center-cropped and then given rounded corners. The radius is 10
                    // dp converted to pixels, for example 30 px at density 3.0. The placeholder
                    // drawable shows until the bitmap arrives.
                    Glide.with(context).asBitmap().apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))
                        )
                    ).placeholder(
                        R.drawable.music_default_bg
                    ).load(
                        item
                    ).into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same load is retried without the
                    // placeholder and the exception is printed.
                    Glide.with(context).asBitmap().apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))
                        )
                    ).load(
                        item
                    ).into(holder.getView<ImageView>(R.id.image))

                    e.printStackTrace()
                }
            }

            // Each card shows its title and frame and hides content_new, whatever the previous
            // bind left on a recycled holder.
            holder.setVisible(R.id.title, true)
            holder.setVisible(R.id.content_new, false)
            holder.setVisible(R.id.frame, true)
            // layoutPosition is used rather than the item, so the title depends on the row's place
            // in the grid and not on the URL.
            holder.setText(R.id.title, titles[holder.layoutPosition])

        }
    }

    /**
     * The looping video stops while the screen is not in the foreground and restarts in onResume.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    // Click handlers invoked by the listener classes attached in onCreate.
    companion object {
        /**
         * Marks the year plan as chosen in both pickers, shows the two text views passed in,
         * stores the year entity on the activity and immediately starts a purchase. Tapping a plan
         * therefore buys as well as selects.
         */
        private fun selectYearPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            yearEntity: SkuEntity,
            view: View
        ) {
            // Top picker: selected state and icons flip to the year row.
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            mYear.visibility = View.VISIBLE
            mMonth.visibility = View.VISIBLE
            yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            // Bottom picker is set to the same state, so both pickers always agree whichever one
            // was tapped.
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            // SKU and plan id must both be stored before buy reads them back through sku
            // and planId.
            activity.sku = yearEntity.sku
            activity.planId = yearEntity.planId
            // Passes true as a third argument, unlike onClick, which calls the two-argument form.
            activity.startPurchase(activity.sku, activity.planId, true)
            // The click is reported to the auto-track helper only after the purchase call returns.
            // The other handlers below follow the same order.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onYearBottomClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            yearEntity: SkuEntity,
            view: View
        ) {
            selectYearPlan(yearLayout, monthLayout, mYear, mMonth, yearSelectImage, monthSelectImage, bottomYearLayout, bottomMonthLayout,bottomYearSelectImage, bottomMonthSelectImage, activity,yearEntity, view)
        }

        /**
         * Mirror of selectYearPlan for the month plan. The two text views become INVISIBLE rather
         * than GONE, so they keep their space and the rows do not shift.
         */
        private fun selectMonthPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,

            monthEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            mYear.visibility = View.INVISIBLE
            mMonth.visibility = View.INVISIBLE
            yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthSelectImage.setImageResource(R.drawable.vip5_select_icon)


            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            // planId is written before sku here, the reverse of selectYearPlan. Both are stored
            // before startPurchase reads them back.
            activity.planId = monthEntity.planId
            activity.sku = monthEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onMonthBottomClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            monthEntity: SkuEntity,
            view: View
        ) {
            // Forwards unchanged to selectMonthPlan.
            selectMonthPlan(yearLayout, monthLayout, mYear, mMonth, yearSelectImage, monthSelectImage, bottomYearLayout, bottomMonthLayout, bottomYearSelectImage,bottomMonthSelectImage,activity, monthEntity, view)
        }

        @JvmStatic
        fun onYearPlanClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            yearEntity: SkuEntity,
            view: View
        ) {
            // Forwards unchanged to applyYearPlan.
            applyYearPlan(yearLayout, monthLayout, mYear, mMonth, yearSelectImage, monthSelectImage, bottomYearLayout, bottomMonthLayout, bottomYearSelectImage, bottomMonthSelectImage, activity, yearEntity, view)
        }

        /**
         * Performs the same steps as selectYearPlan apart from the write order of planId and sku.
         * A change to one must be copied to the other, or the two pickers' year rows will behave
         * differently.
         */
        private fun applyYearPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            yearEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            mYear.visibility = View.VISIBLE
            mMonth.visibility = View.VISIBLE
            yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.planId = yearEntity.planId
            activity.sku = yearEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onMonthPlanClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            monthEntity: SkuEntity,
            view: View
        ) {
            // Forwards unchanged to applyMonthPlan.
            applyMonthPlan(yearLayout, monthLayout, mYear, mMonth, yearSelectImage, monthSelectImage, bottomYearLayout, bottomMonthLayout, bottomYearSelectImage, bottomMonthSelectImage, activity, monthEntity, view)
        }

        /**
         * Performs the same steps as selectMonthPlan, including hiding the two text views and
         * starting the month purchase.
         */
        private fun applyMonthPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            mYear: TextView,
            mMonth: TextView,
            yearSelectImage: ImageView,
            monthSelectImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearSelectImage: ImageView,
            bottomMonthSelectImage: ImageView,
            activity: GuideVipOldV2Activity,
            monthEntity: SkuEntity,
            view: View
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            mYear.visibility = View.INVISIBLE
            mMonth.visibility = View.INVISIBLE
            yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthSelectImage.setImageResource(R.drawable.vip5_select_icon)


            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = monthEntity.planId
            activity.sku = monthEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onAudioOneClick(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVipOldV2Activity,
            view: View
        ) {
            // Forwards unchanged to toggleAudioOne.
            toggleAudioOne(playerImage1, progressView1, playerImage2, progressView2, activity, view)
        }

        /**
         * Works as a play/stop toggle keyed on the first image's selected state. For example, if
         * row 2 is playing and row 1 is tapped, row 2 is deselected and its bar zeroed, row 1 is
         * selected and made the callback target, and snore.mp3 starts. Tapping row 1 again stops
         * the singleton and zeroes its bar.
         */
        private fun toggleAudioOne(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVipOldV2Activity,
            view: View
        ) {
            if (playerImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage1.isSelected = false
                progressView1.setProgress(0f)
            } else {
                playerImage1.isSelected = true
                playerImage2.isSelected = false
                progressView2.setProgress(0f)
                // This must be set before play, so that the first progress callback already draws
                // on the tapped row's bar.
                activity.progressView = progressView1
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onAudioTwoClick(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVipOldV2Activity,
            view: View
        ) {
            // Forwards unchanged to toggleAudioTwo.
            toggleAudioTwo(playerImage1, progressView1, playerImage2, progressView2, activity, view)
        }

        /**
         * Same toggle as toggleAudioOne, also keyed on the first image argument and pointing
         * activity.progressView at the first bar. It differs only in the order of the two
         * selection writes and in playing the name held in lBSgasoYn.NlTwb.
         */
        private fun toggleAudioTwo(
            playerImage1: ImageView,
            progressView1: RecordVoiceProgress,
            playerImage2: ImageView,
            progressView2: RecordVoiceProgress,
            activity: GuideVipOldV2Activity,
            view: View
        ) {
            if (playerImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage1.isSelected = false
                progressView1.setProgress(0f)
            } else {
                playerImage2.isSelected = false
                playerImage1.isSelected = true
                progressView2.setProgress(0f)
                activity.progressView = progressView1
                PlayerManager.getInstance().play(activity, lBSgasoYn.NlTwb)
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onMorePrivacyClick(activity: GuideVipOldV2Activity, view: View) {
            // Forwards unchanged to openMorePrivacyUrl.
            openMorePrivacyUrl(activity, view)
        }

        /**
         * Reads the URL from R.string.more_privacy_url and opens it through ContextUtil, then
         * tracks the click.
         */
        private fun openMorePrivacyUrl(activity: GuideVipOldV2Activity, view: View) {
            val url = activity.getString(R.string.more_privacy_url)
            ContextUtil.openUrl(activity, url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onPayPrivacyClick(activity: GuideVipOldV2Activity, view: View) {
            // Forwards unchanged to openPayPrivacyUrl.
            openPayPrivacyUrl(activity, view)
        }

        /**
         * Opens the URL stored in R.string.pay_privacy_url, then tracks the click.
         */
        private fun openPayPrivacyUrl(activity: GuideVipOldV2Activity, view: View) {
            val url = activity.getString(R.string.pay_privacy_url)
            ContextUtil.openUrl(activity, url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onPayPolicyClick(activity: GuideVipOldV2Activity, view: View) {
            // Forwards unchanged to openPayPolicyUrl.
            openPayPolicyUrl(activity, view)
        }

        /**
         * Opens the URL stored in R.string.pay_privacy_url, the same resource that
         * openPayPrivacyUrl reads.
         */
        private fun openPayPolicyUrl(activity: GuideVipOldV2Activity, view: View) {
            val url = activity.getString(R.string.pay_privacy_url)
            ContextUtil.openUrl(activity, url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onMorePrivacyLinkClick(activity: GuideVipOldV2Activity, view: View) {
            // Forwards unchanged to openMorePrivacyLink.
            openMorePrivacyLink(activity, view)
        }

        /**
         * Opens R.string.more_privacy_url in the same way as openMorePrivacyUrl, then tracks the
         * click.
         */
        private fun openMorePrivacyLink(activity: GuideVipOldV2Activity, view: View) {
            val url = activity.getString(R.string.more_privacy_url)
            ContextUtil.openUrl(activity, url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
