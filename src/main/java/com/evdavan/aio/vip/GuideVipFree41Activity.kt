/*
 * Shows a VIP subscription guide screen with two mirrored rows of year and month plan choices, a
 * grid of four sample images with titles, and two audio samples, and starts a purchase from the
 * buy button. onCreate sets the default sku and planId, fills the price labels, and wires clicks
 * to the companion handlers. Those handlers update the selection state of both rows together and
 * write the chosen planId back onto the activity. The audio handlers point currentProgress at the
 * bar of the clip being played, and playerListener, registered with the shared PlayerManager in
 * onCreate and removed in onDestroy, draws playback progress into it.
 */
package com.evdavan.aio.vip

import android.annotation.SuppressLint
import android.graphics.Bitmap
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
import app.common.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.FirebaseUtil
import util.glide.RoundedCornersTransform

class GuideVipFree41Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Grid adapter whose items are image URLs; each cell shows the image as a center-cropped
     * bitmap with 10dp rounded corners and a title taken from songNames by position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {

        /**
         * Titles are matched to items by adapter position, so the data list must hold no more than
         * four items; with the four URLs from onCreate, position 3 shows the last name.
         */
        var songNames: MutableList<String> = arrayListOf("Release", "Rain Night", "Night", "Rain")
        override fun convert(holder: BaseViewHolder, item: String) {
            val imageView: ImageView = holder.getView(R.id.image)
            // The image is requested only while the view has no tag set; a view that carries a tag
            // keeps whatever it already shows.
            if (imageView.tag == null) {
                try {
                    // Center-crop runs before the rounded-corner transform, so the corners are cut
                    // on the cropped bitmap; dpToPx turns 10dp into pixels for the current screen
                    // density.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap?>(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(imageView)
                } catch (e: Exception) {
                    // If building the first request throws, the same load is retried without the
                    // placeholder drawable and the exception is printed.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap?>(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        )
                        .load(item)
                        .into(imageView)
                    e.printStackTrace()
                }

            }

            holder.setVisible(R.id.title, true)
            // layoutPosition 0 to 3 picks the matching songNames entry.
            holder.setText(R.id.title, songNames[holder.layoutPosition])
        }
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_free
    }

    override fun getVersion(): String = "41"

    /**
     * Progress bar of the clip now playing, or null until a clip is first started; the audio click
     * handlers set it before play() and playerListener reads it, so progress callbacks land on the
     * active clip's bar.
     */
    var currentProgress: RecordVoiceProgress? = null
    /**
     * Receives playback events from the shared PlayerManager; reset and stop both clear the
     * current bar to 0, and a progress update sets the max before the value so the bar scales to
     * the clip's reported length.
     */
    private val playerListener = object : PlayerManager.PlayListener {
        override fun onReset() {
            currentProgress?.setProgress(0f)
        }

        override fun onProgress(progress: Int, max: Int) {
            currentProgress?.setMax(max.toFloat())
            currentProgress?.setProgress(progress.toFloat())
        }

        override fun stop() {
            currentProgress?.setProgress(0f)
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imageTitle: TextView = findViewById(R.id.image_title)
        // Year is the default. This matches yearLayout and bottomYearLayout starting selected
        // below, so startPurchase() works without a tap.
        sku = "2023_all"
        planId = "year-8day-free"
        val freeTitle: TextView = findViewById(R.id.free_title)
        val freeTitle1 = getString(R.string.vip_free_title3)
        // Fills the format placeholder in vip_free_title3 with "12".
        val s = java.lang.String.format(freeTitle1, "12")
        freeTitle.text = s

        val year: TextView = findViewById(R.id.year)
        val ratio: TextView = findViewById(R.id.ratio)
        val yearPrice: TextView = findViewById(R.id.year_price)
        val monthDiscount: TextView = findViewById(R.id.month_discount)
        // The top and bottom rows get the same three price labels from identical VipManager calls,
        // so both rows show the same plans.
        year.text =
            VipManager.getPeriodPrice("2023_all", "",
                "$3.33", 12.0f, "year-7-day")
        yearPrice.text =
            VipManager.getPriceWithPeriod("2023_all", "",
                "$39.99", "year-7-day")
        monthDiscount.text =
            VipManager.getPriceWithPeriod("2023_all", "",
                "$9.99", "month")
        val yearLayout: RelativeLayout = findViewById(R.id.year_layout)
        val monthLayout: RelativeLayout = findViewById(R.id.month_layout)
        val monthSelectImage: ImageView = findViewById(R.id.month_select_image)
        val yearSelectImage: ImageView = findViewById(R.id.year_select_image)
        // Only the isSelected flags are set here; the select icons are changed only by the click
        // handlers below.
        yearLayout.isSelected = true
        val bottomYear: TextView = findViewById(R.id.bottom_year)
        val bottomRatio: TextView = findViewById(R.id.bottom_ratio)
        val bottomYearPrice: TextView = findViewById(R.id.bottom_year_price)
        val bottomMonthDiscount: TextView = findViewById(R.id.bottom_month_discount)
        bottomYear.text =
            VipManager.getPeriodPrice("2023_all", "",
                "$3.33", 12.0f,  "year-7-day")
        bottomYearPrice.text =
            VipManager.getPriceWithPeriod("2023_all", "",
                "$39.99",  "year-7-day")
        bottomMonthDiscount.text =
            VipManager.getPriceWithPeriod("2023_all", "",
                "$9.99",  "month")
        val bottomYearLayout: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonthLayout: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomMonthSelectImage: ImageView = findViewById(R.id.bottom_month_select_image)
        val bottomYearSelectImage: ImageView = findViewById(R.id.bottom_year_select_image)
        bottomYearLayout.isSelected = true

        // Each plan row passes its own layouts and icons first and the other row's second; because
        // the two year handlers, and likewise the two month handlers, set both rows identically, a
        // tap on either row leaves top and bottom in the same state. ratio and bottomRatio go into
        // the year and monthDiscount parameters, so they are the labels shown for year and hidden
        // for month.
        bottomYearLayout.setOnClickListener { v ->
            onYearPlanClick(
                bottomYearLayout,
                bottomMonthLayout,
                ratio, bottomRatio,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout, yearSelectImage, monthSelectImage,
                this, v)
        }

        bottomMonthLayout.setOnClickListener { v ->
            onMonthPlanClick(
                bottomYearLayout,
                bottomMonthLayout,
                ratio, bottomRatio,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout, yearSelectImage, monthSelectImage,
                this, v)
        }

        yearLayout.setOnClickListener { v ->
            onBottomYearPlanClick(
                yearLayout,
                monthLayout,
                ratio, bottomRatio,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this, v)
        }
        monthLayout.setOnClickListener { v ->
            onBottomMonthPlanClick(
                yearLayout,
                monthLayout,
                ratio, bottomRatio,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this, v)
        }

        // The buy container routes to onClick, which purchases with the current sku and planId.
        val buyBtn = findViewById<View>(R.id.buy_container)
        buyBtn.setOnClickListener(this)


        val recyclerView: RecyclerView = findViewById(R.id.recycler)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Four image URLs, one per songNames entry.
        val data = ArrayList<String>()
        data.add("https://cdn.example/img_1@3x.png")
        data.add("https://cdn.example/img_2@3x.png")
        data.add("https://cdn.example/img_3@3x.png")
        data.add("https://cdn.example/img_4@3x.png")
        val adapter = VipMusicAdapter(data)
        recyclerView.adapter = adapter

        val progress1: RecordVoiceProgress = findViewById(R.id.progress_view1)
        val progress2: RecordVoiceProgress = findViewById(R.id.progress_view2)

        val playImage1: ImageView = findViewById(R.id.player_image1)
        val playImage2: ImageView = findViewById(R.id.player_image2)

        val audioLayout1: View = findViewById(R.id.audio_layout1)
        val audioLayout2: View = findViewById(R.id.audio_layout2)

        // The two audio rows pass each other's icon and bar, so starting one clip resets the
        // other.
        audioLayout1.setOnClickListener { v ->
            onSnoreAudioClick(
                playImage1,
                progress1,
                playImage2,
                progress2,
                this, v)
        }

        audioLayout2.setOnClickListener { v ->
            onDreamTalkAudioClick(
                playImage2,
                progress2,
                playImage1,
                progress1,
                this, v)
        }
        // Registered here and removed in onDestroy; the listener reads currentProgress from this
        // activity, so it must not outlive it.
        PlayerManager.getInstance().listeners.add(playerListener)
        FirebaseUtil.sendEvent(getContext(), "pay1_41_pgshow")
    }

    override fun onClick(v: View) {
        // planId reflects the last plan tapped, or year-8day-free if none was tapped; sku is set
        // only in onCreate, so both plans are bought under the same sku.
        startPurchase(sku, planId)
        FirebaseUtil.sendEvent(getContext(), "pay1_41_buyclick")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Click handlers are static, so they take every view they touch as parameters and write the
     * selected plan back through the activity argument.
     */
    companion object {

        @JvmStatic
        fun onYearPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, year: TextView, monthDiscount: TextView,
                                    yearSelectImage: ImageView, monthSelectImage: ImageView,
                                    bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
                                    bottomYearSelectImage: ImageView, bottomMonthSelectImage: ImageView,
                                    activity: GuideVipFree41Activity, v: View) {

            // Selects year on both rows: the top and bottom layouts, icons and plan id are all set
            // together, so the two rows never disagree.
            yearLayout.isSelected = true
            monthLayout.isSelected = false

            // The two labels shown for the year plan become visible again after a month tap has
            // hidden them.
            year.visibility = View.VISIBLE
            monthDiscount.visibility = View.VISIBLE

            yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)


            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)


            activity.planId = "year-8day-free"
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onMonthPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, year: TextView, monthDiscount: TextView,
                                     yearSelectImage: ImageView, monthSelectImage: ImageView,
                                     bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
                                     bottomYearSelectImage: ImageView, bottomMonthSelectImage: ImageView,
                                     activity: GuideVipFree41Activity, v: View) {

            // Mirror of onYearPlanClick for the month plan; INVISIBLE rather than GONE keeps the
            // hidden labels' space, so the rows do not shift.
            yearLayout.isSelected = false
            monthLayout.isSelected = true

            year.visibility = View.INVISIBLE
            monthDiscount.visibility = View.INVISIBLE

            yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            // Only planId changes here; sku stays as set in onCreate.
            activity.planId = "month"
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onSnoreAudioClick(playImage1: ImageView, progressView: RecordVoiceProgress,
                                      playImage2: ImageView, progressView2: RecordVoiceProgress,
                                      activity: GuideVipFree41Activity, v: View) {
            // Tapping the clip that is already playing stops playback and clears its bar, then
            // returns without starting anything.
            if (playImage1.isSelected) {
                PlayerManager.getInstance().stop()
                playImage1.isSelected = false
                progressView.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            // Otherwise this clip is marked as playing, the other clip's icon and bar are cleared,
            // and currentProgress is pointed here before play() so progress events reach this bar.
            playImage1.isSelected = true
            playImage2.isSelected = false
            progressView2.setProgress(0f)
            activity.currentProgress = progressView
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onBottomYearPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, year: TextView, monthDiscount: TextView,
                                          yearSelectImage: ImageView, monthSelectImage: ImageView,
                                          bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
                                          bottomYearSelectImage: ImageView, bottomMonthSelectImage: ImageView,
                                          activity: GuideVipFree41Activity, v: View) {

            // Same effect as onYearPlanClick; it is bound to the top year row, which passes the
            // top views first.
            yearLayout.isSelected = true
            monthLayout.isSelected = false

            year.visibility = View.VISIBLE
            monthDiscount.visibility = View.VISIBLE

            yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false

            bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.planId = "year-8day-free"
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onDreamTalkAudioClick(playImage2: ImageView, progressView2: RecordVoiceProgress,
                                          playImage1: ImageView, progressView: RecordVoiceProgress,
                                          activity: GuideVipFree41Activity, v: View) {
            // Same toggle as onSnoreAudioClick, with the roles of the two clips swapped.
            if (playImage2.isSelected) {
                PlayerManager.getInstance().stop()
                playImage2.isSelected = false
                progressView2.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            playImage1.isSelected = false
            playImage2.isSelected = true
            progressView.setProgress(0f)
            activity.currentProgress = progressView2
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onBottomMonthPlanClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, year: TextView, monthDiscount: TextView,
                                           yearSelectImage: ImageView, monthSelectImage: ImageView,
                                           bottomYearLayout: RelativeLayout, bottomMonthLayout: RelativeLayout,
                                           bottomYearSelectImage: ImageView, bottomMonthSelectImage: ImageView,
                                           activity: GuideVipFree41Activity, v: View) {

            // Same effect as onMonthPlanClick, bound to the top month row.
            yearLayout.isSelected = false
            monthLayout.isSelected = true

            year.visibility = View.INVISIBLE
            monthDiscount.visibility = View.INVISIBLE

            yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true

            bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = "month"
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release, so the shared PlayerManager stops holding a
        // reference to this activity.
        PlayerManager.getInstance().listeners.remove(playerListener)
        PlayerManager.getInstance().release()
    }
}
