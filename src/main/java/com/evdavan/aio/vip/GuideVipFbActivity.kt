/*
 * Builds a subscription offer screen with two mirrored plan pickers (year and month), a grid of
 * four sample artwork tiles, and two audio samples. The plan rows, top and bottom, are wired to
 * companion functions that set the selected state on every row at once and store the chosen plan
 * in the inherited sku, which the buy button's onClick then passes to startPurchase. Audio
 * playback goes through the shared PlayerManager: a click chooses which progress bar is active
 * through progressSelect, and mMp3Progress, registered in onCreate and removed in onDestroy,
 * drives that bar. A force-pay flag read in onCreate hides the close button and adds extra
 * analytics events.
 */
package com.evdavan.aio.vip

import android.annotation.SuppressLint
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.evdavan.aio.R
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.DensityUtils
import util.EventTracker
import util.glide.RoundedCornersTransform

/**
 * Extends GuideVipCommonActivity, which supplies sku, startPurchase and the layout hook overridden
 * below, and acts as the click listener for the buy button.
 */
class GuideVipFbActivity : GuideVipCommonActivity(), View.OnClickListener {
    /**
     * Force-pay flag. It stays false until onCreate reads it, so anything that depends on it
     * before then sees the normal mode.
     */
    private var qiangzhi = false

    /**
     * Constant tag for this screen's pay experiment. It does not depend on any instance state.
     */
    fun getPayAbTag(): String {
        return "pay_abt_fb_guideFirst"
    }

    /**
     * Result depends on qiangzhi, so it is only correct after onCreate has run; earlier calls
     * always get "suc_fb".
     */
    fun getSuccessTag(): String {
        return if (qiangzhi) " pro_suc_qiangzhi" else "suc_fb"
    }

    /**
     * Layout inflated by the base activity. Every findViewById in onCreate assumes the views exist
     * in this layout.
     */
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_audit
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a stored value of exactly 1 turns on forced mode; any other value keeps the normal
        // page.
        qiangzhi = EventTracker.getLong(EventTracker.FORCE_PAY_KEY) == 1L
        // In forced mode the page cannot be closed
        if (qiangzhi) {
            val close = findViewById<ImageView>(R.id.close_image)
            close.visibility = View.GONE
        }

        // Top plan block. The prices come from VipManager by product id, with the third argument
        // as the fallback text and the last number passed through as given.
        val yearTitle: TextView = findViewById(R.id.year)
        val month3Ratio: TextView = findViewById(R.id.ratio)
        val originalPrice: TextView = findViewById(R.id.year_original)
        val yearPrice: TextView = findViewById(R.id.year_price)
        // OR-ing the flag keeps the paint flags already set and adds the strike-through, so the
        // original price shows crossed out.
        originalPrice.paintFlags = originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val month3Price: TextView = findViewById(R.id.month_discount)
        val month1Price: TextView = findViewById(R.id.month_original)
        yearTitle.text = VipManager.getPeriodPrice("fb_year", "", "$3.33", 12f)
        originalPrice.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "$39.99")
        yearPrice.text = VipManager.getPriceWithPeriod("fb_year", "", "$39.99")
        month3Price.text = VipManager.getPriceWithPeriod("fb_month", "", "$9.99")
        // Monthly text is VipManager's multiplied price for the id, with the vip20_title5 string
        // resource appended.
        month1Price.text = (VipManager.getPriceWithPeriodMultiplied(
            "23_sm_month",
            "",
            "$119.98",
            12f
        ) + getString(R.string.vip20_title5))
        // The plan rows and their check icons are kept as locals and captured by the click lambdas
        // below, so both top and bottom sets can be updated from any one click.
        val yearPriceLayout: RelativeLayout = findViewById(R.id.year_layout)
        val month1PriceLayout: RelativeLayout = findViewById(R.id.month_layout)
        val month1PriceSelectImage: ImageView = findViewById(R.id.month_select_image)
        val yearSelectImage: ImageView = findViewById(R.id.year_select_image)
        // Year is preselected in the layout state; the matching icons and ratio visibility come
        // from the XML until the first click.
        yearPriceLayout.setSelected(true)

        val bottomYearTitle: TextView = findViewById(R.id.bottom_year)
        val bottomMonth3Ratio: TextView = findViewById(R.id.bottom_ratio)
        val bottomOriginalPrice: TextView = findViewById(R.id.bottom_year_original)
        val bottomYearPrice: TextView = findViewById(R.id.bottom_year_price)
        bottomOriginalPrice.paintFlags = bottomOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val bottomMonth3Price: TextView = findViewById(R.id.bottom_month_discount)
        val bottomMonth1Price: TextView = findViewById(R.id.bottom_month_original)
        // Bottom block copies the top block but reads its prices from different product ids and a
        // different fallback for the original price.
        bottomYearTitle.text = VipManager.getPeriodPrice("23_sm_year", "", "$3.33", 12f)
        bottomOriginalPrice.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "$99.99")
        bottomYearPrice.text = VipManager.getPriceWithPeriod("23_sm_year", "", "$39.99")
        bottomMonth3Price.text = VipManager.getPriceWithPeriod("23_sm_month", "", "$9.99")
        bottomMonth1Price.text = (VipManager.getPriceWithPeriodMultiplied(
            "23_sm_month",
            "",
            "$119.98",
            12f
        ) + getString(R.string.vip20_title5))
        val bottomYearPriceLayout: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonth1PriceLayout: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomMonth1PriceSelectImage: ImageView = findViewById(R.id.bottom_month_select_image)
        val bottomYearSelectImage: ImageView = findViewById(R.id.bottom_year_select_image)
        // Both blocks start on year, so the two pickers agree before any click.
        bottomYearPriceLayout.setSelected(true)

        // Each of the four plan rows gets a handler that receives every row, icon and ratio view.
        // That lets a click on either block redraw both blocks so they never disagree.
        bottomYearPriceLayout.setOnClickListener { view ->
            onBottomYearClick(yearPriceLayout,
                month1PriceLayout, month3Ratio, bottomMonth3Ratio,yearSelectImage,month1PriceSelectImage,
                bottomYearPriceLayout,bottomMonth1PriceLayout,bottomYearSelectImage,bottomMonth1PriceSelectImage,
                this, view)
        }
        bottomMonth1PriceLayout.setOnClickListener { view ->
            onBottomMonthClick(yearPriceLayout,
                month1PriceLayout, month3Ratio, bottomMonth3Ratio,yearSelectImage,month1PriceSelectImage,
                bottomYearPriceLayout,bottomMonth1PriceLayout,bottomYearSelectImage,bottomMonth1PriceSelectImage,
                this, view)
        }
        yearPriceLayout.setOnClickListener { view ->
            onTopYearClick(yearPriceLayout,
                month1PriceLayout, month3Ratio, bottomMonth3Ratio,yearSelectImage,month1PriceSelectImage,
                bottomYearPriceLayout,bottomMonth1PriceLayout,bottomYearSelectImage,bottomMonth1PriceSelectImage,
                this, view)
        }
        month1PriceLayout.setOnClickListener { view ->
            onTopMonthClick(yearPriceLayout,
                month1PriceLayout, month3Ratio, bottomMonth3Ratio,yearSelectImage,month1PriceSelectImage,
                bottomYearPriceLayout,bottomMonth1PriceLayout,bottomYearSelectImage,bottomMonth1PriceSelectImage,
                this, view)
        }


        // The buy container routes to onClick, which buys whatever sku the last plan click stored.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two-column grid, so the four tiles form two rows of two.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        val data: MutableList<String> = ArrayList()
        data.add("https://images.example/sm/img_1@3x.png")
        data.add("https://images.example/sm/img_2@3x.png")
        data.add("https://images.example/sm/img_3@3x.png")
        data.add("https://images.example/sm/img_4@3x.png")
        // The adapter pairs each URL with a title by position, so this list must not have more
        // entries than the adapter's titles.
        recyclerView.adapter = VipMusicAdapter(data)

        // The two samples each have a play icon and a progress bar. Both pairs go to each handler
        // so that starting one sample can reset the other.
        val progressSleep = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressDream = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val sleepImage = findViewById<ImageView>(R.id.player_image1)
        val dreamImage = findViewById<ImageView>(R.id.player_image2)

        findViewById<View>(R.id.audio_layout1).setOnClickListener { view ->
            onSnoreClick(sleepImage, progressSleep, dreamImage, progressDream, this, view)
        }


        findViewById<View>(R.id.audio_layout2).setOnClickListener { view ->
            onDreamClick(dreamImage, progressDream, sleepImage, progressSleep, this, view)
        }

        // Registering on the shared PlayerManager lets playback events reach this screen.
        // onDestroy removes it again.
        PlayerManager.getInstance().listeners.add(mMp3Progress)
        EventTracker.logEvent(getContext(), "pro_fb_pgshow")
        // The page-show event is always logged; the forced-mode event is logged in addition only
        // when qiangzhi is set.
        if (qiangzhi) {
            EventTracker.logEvent(getContext(), "qiangzhi_pgshow")
        }
    }

    /**
     * Progress bar for the sample that last started playing, set by the toggle functions. It stays
     * null until the first play, and the listener does nothing while it is null.
     */
    var progressSelect: RecordVoiceProgress? = null
    /**
     * Anonymous listener. Because it reads progressSelect, it holds a reference to this activity
     * for as long as PlayerManager keeps it in its list.
     */
    private val mMp3Progress: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onStart() {
            if (progressSelect != null) progressSelect?.setProgress(0f)
        }

        // Rescales the active bar on every tick: with i = 1500 and i1 = 6000, max becomes 6000 and
        // progress 1500, a quarter full.
        override fun onProgress(i: Int, i1: Int) {
            if (progressSelect != null) {
                progressSelect?.max = i1.toFloat()
                progressSelect?.setProgress(i.toFloat())
            }
        }

        // A stop, like a start, puts the active bar back to zero. A pause from the toggle
        // functions resets the bar directly instead.
        override fun stop() {
            if (progressSelect != null) progressSelect?.setProgress(0f)
        }
    }

    /**
     * Starts the purchase with the current sku first, then logs the buy events, the forced-mode
     * one only when qiangzhi is set, then reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.logEvent(getContext(), "pro_fb_buyclick")
        if (qiangzhi) {
            EventTracker.logEvent(getContext(), "qiangzhi_buyclick")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Removing the listener pairs with the add in onCreate, so the shared PlayerManager stops
     * holding this activity's listener. After that, release is called on the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(mMp3Progress)
        PlayerManager.getInstance().release()
    }

    /**
     * Tile adapter that loads each URL into a rounded, center-cropped image and labels it with the
     * title at the same position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * Titles are matched to items by index. The four entries line up with the four URLs
         * supplied in onCreate.
         */
        var titles = listOf(
            "Release",
            "Rain Night",
            "Night",
            "Rain"
        )

        /**
         * An image is loaded only when the image view has no tag. Either way, the title is set on
         * every bind.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            // The Glide request crops to fill the view, then rounds the corners by 10 dp converted
            // to pixels with DensityUtils.
            if (helper.getView<View>(R.id.image).tag == null) {
                try {
                    Glide.with(context).asBitmap()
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
                        .into(helper.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same load is retried without the
                    // placeholder, and the exception is printed rather than rethrown, so binding
                    // continues.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        )
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // Title is forced visible on every bind so reused holders always show it.
            helper.setVisible(R.id.title, true)
            // Uses layoutPosition as the index into titles, so a position of four or more would go
            // past the end of the list.
            helper.setText(R.id.title, titles[helper.layoutPosition])
        }
    }

    /**
     * Version label "fb" handed to the base activity through this override.
     */
    override fun getVersion(): String {
        return "fb"
    }

    /**
     * Companion functions cannot see the activity's views, so the click lambdas pass in every view
     * and the activity itself. The public on*Click functions are thin entry points that forward to
     * the private workers.
     */
    companion object {
        /**
         * Year choice: marks both year rows selected and both month rows unselected, shows both
         * ratio labels, swaps every check icon, and stores "fb_year" as the sku.
         */
        @SensorsDataInstrumented
        private fun selectYearPlan(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            // Every view parameter is nullable and used with ?., so a missing view is skipped and
            // the remaining ones still update.
            yearPriceLayout?.setSelected(true)
            mont1yPriceLayout?.setSelected(false)
            month3Ratio?.visibility = View.VISIBLE
            bottomMonth3Ratio?.visibility = View.VISIBLE
            yearSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            mont1yPriceSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearPriceLayout?.setSelected(true)
            bottomMonth1PriceLayout?.setSelected(false)
            bottomYearSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            bottomMonth1PriceSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            // The stored sku is what onClick later passes to startPurchase. The view passed in is
            // reported to analytics as the click.
            activity.sku = "fb_year"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Month choice: the mirror of selectYearPlan. It selects both month rows, clears both year
         * rows and stores "fb_month".
         */
        @SensorsDataInstrumented
        private fun selectMonthPlan(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            yearPriceLayout?.setSelected(false)
            mont1yPriceLayout?.setSelected(true)
            // INVISIBLE rather than GONE hides the ratio labels but keeps their space, so the rows
            // do not shift when switching plans.
            month3Ratio?.visibility = View.INVISIBLE
            bottomMonth3Ratio?.visibility = View.INVISIBLE
            yearSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            mont1yPriceSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            bottomYearPriceLayout?.setSelected(false)
            bottomMonth1PriceLayout?.setSelected(true)
            bottomYearSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonth1PriceSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            // Both month handlers store this same sku, whichever block was tapped.
            activity.sku = "fb_month"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Bottom-year worker. It makes the same changes as selectYearPlan, so a tap in either
         * block leaves both blocks in the same state.
         */
        @SensorsDataInstrumented
        private fun selectBottomYearPlan(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            yearPriceLayout?.setSelected(true)
            mont1yPriceLayout?.setSelected(false)
            month3Ratio?.visibility = View.VISIBLE
            bottomMonth3Ratio?.visibility = View.VISIBLE
            yearSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            mont1yPriceSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearPriceLayout?.setSelected(true)
            bottomMonth1PriceLayout?.setSelected(false)
            bottomYearSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            bottomMonth1PriceSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.sku = "fb_year"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Bottom-month worker. It makes the same changes as selectMonthPlan and stores the same
         * month sku.
         */
        @SensorsDataInstrumented
        private fun selectBottomMonthPlan(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            yearPriceLayout?.setSelected(false)
            mont1yPriceLayout?.setSelected(true)
            month3Ratio?.visibility = View.INVISIBLE
            bottomMonth3Ratio?.visibility = View.INVISIBLE
            yearSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            mont1yPriceSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            bottomYearPriceLayout?.setSelected(false)
            bottomMonth1PriceLayout?.setSelected(true)
            bottomYearSelectImage?.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonth1PriceSelectImage?.setImageResource(R.drawable.vip5_select_icon)
            activity.sku = "fb_month"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        /**
         * Toggles the snore sample. If its icon is selected, playback is paused and its bar reset.
         * Otherwise this sample becomes the active one and the other is cleared.
         */
        @SensorsDataInstrumented
        private fun toggleSnorePlayer(
            playerImageSleep: ImageView,
            progressSleep: RecordVoiceProgress,
            dreamImage: ImageView,
            progressDream: RecordVoiceProgress,
            activity: GuideVipFbActivity,view: View
        ){
            // The icon's selected state is the only record of whether this sample is playing.
            if (playerImageSleep.isSelected()) {
                //暂停
                PlayerManager.getInstance().pause()
                playerImageSleep.setSelected(false)
                progressSleep.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            } else {
                // Deselecting the dream icon and zeroing its bar keeps only one sample marked as
                // playing.
                playerImageSleep.setSelected(true)
                dreamImage.setSelected(false)
                progressDream.setProgress(0F)
                // progressSelect must point at this bar before play is called, so the listener's
                // onStart and onProgress drive the right bar.
                activity.progressSelect = progressSleep
                // Playback goes through the shared PlayerManager with the activity and the file
                // name of the sample.
                PlayerManager.getInstance().play(activity, "snore.mp3")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        /**
         * Toggles the dream sample. It follows the same steps as toggleSnorePlayer, with the two
         * samples' roles swapped.
         */
        @SensorsDataInstrumented
        private fun toggleDreamPlayer(
            playerDream: ImageView,
            progressDream: RecordVoiceProgress,
            sleepImage: ImageView,
            progressSleep: RecordVoiceProgress,
            activity: GuideVipFbActivity,view: View
        ){
            if (playerDream.isSelected()) {
                PlayerManager.getInstance().pause()
                playerDream.setSelected(false)
                progressDream.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            } else {
                // Clearing the snore icon and bar here means a later tap on the snore sample
                // starts it again instead of pausing.
                sleepImage.setSelected(false)
                playerDream.setSelected(true)
                progressSleep.setProgress(0F)
                activity.progressSelect = progressDream
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        /**
         * Entry point for the top year row, forwarding every view unchanged to selectYearPlan.
         */
        fun onTopYearClick(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            selectYearPlan(
                yearPriceLayout, mont1yPriceLayout, month3Ratio, bottomMonth3Ratio, yearSelectImage,
                mont1yPriceSelectImage, bottomYearPriceLayout, bottomMonth1PriceLayout,
                bottomYearSelectImage, bottomMonth1PriceSelectImage, activity,view
            )
        }

        /**
         * Entry point for the bottom month row, forwarding to selectBottomMonthPlan.
         */
        fun onBottomMonthClick(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            selectBottomMonthPlan(
                yearPriceLayout, mont1yPriceLayout, month3Ratio, bottomMonth3Ratio, yearSelectImage,
                mont1yPriceSelectImage, bottomYearPriceLayout, bottomMonth1PriceLayout,
                bottomYearSelectImage, bottomMonth1PriceSelectImage, activity,view
            )
        }

        /**
         * Entry point for the first audio row, forwarding to toggleSnorePlayer.
         */
        fun onSnoreClick(
            playerImageSleep: ImageView,
            progressSleep: RecordVoiceProgress,
            dreamImage: ImageView,
            progressDream: RecordVoiceProgress,
            activity: GuideVipFbActivity,view: View
        ){
            toggleSnorePlayer(
                playerImageSleep, progressSleep, dreamImage, progressDream, activity,view
            )
        }

        /**
         * Entry point for the bottom year row, forwarding to selectBottomYearPlan.
         */
        fun onBottomYearClick(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            selectBottomYearPlan(
                yearPriceLayout, mont1yPriceLayout, month3Ratio, bottomMonth3Ratio, yearSelectImage,
                mont1yPriceSelectImage, bottomYearPriceLayout, bottomMonth1PriceLayout,
                bottomYearSelectImage, bottomMonth1PriceSelectImage, activity,view
            )
        }

        /**
         * Entry point for the second audio row. The dream views come first here, the reverse of
         * onSnoreClick's order.
         */
        fun onDreamClick(
            playerDream: ImageView,
            progressDream: RecordVoiceProgress,
            sleepImage: ImageView,
            progressSleep: RecordVoiceProgress,
            activity: GuideVipFbActivity,view: View
        ) {
            toggleDreamPlayer(playerDream, progressDream, sleepImage, progressSleep, activity,view)
        }

        /**
         * Entry point for the top month row, forwarding to selectMonthPlan.
         */
        fun onTopMonthClick(
            yearPriceLayout: RelativeLayout?,
            mont1yPriceLayout: RelativeLayout?,
            month3Ratio: TextView?,
            bottomMonth3Ratio: TextView?,
            yearSelectImage: ImageView?,
            mont1yPriceSelectImage: ImageView?,
            bottomYearPriceLayout: RelativeLayout?,
            bottomMonth1PriceLayout: RelativeLayout?,
            bottomYearSelectImage: ImageView?,
            bottomMonth1PriceSelectImage: ImageView?,
            activity: GuideVipFbActivity,view: View
        ){
            selectMonthPlan(
                yearPriceLayout, mont1yPriceLayout, month3Ratio, bottomMonth3Ratio, yearSelectImage,
                mont1yPriceSelectImage, bottomYearPriceLayout, bottomMonth1PriceLayout,
                bottomYearSelectImage, bottomMonth1PriceSelectImage, activity,view
            )
        }
    }
}
