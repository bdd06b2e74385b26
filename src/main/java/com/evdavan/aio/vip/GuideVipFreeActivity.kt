/*
 * Shows a paywall screen where the user picks a yearly or monthly plan, plays two sample clips,
 * sees a grid of blurred images and buys the chosen plan. The screen has two plan panels, top and
 * bottom, and they are kept in step: a tap on either runs one of four selection helpers, which
 * mark the same plan in both panels and write planId. The buy button then passes sku and planId,
 * both inherited and set in onCreate, to startPurchase. Audio goes through the PlayerManager
 * singleton. The tapped clip's progress bar is stored in progressSelect, and one listener, added
 * in onCreate and removed in onDestroy, sends playback progress to that bar.
 */
package com.evdavan.aio.vip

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
import com.evdavan.aio.R
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.DensityUtils
import util.EventTracker
import util.glide.BlurTransformation
import java.util.ArrayList

class GuideVipFreeActivity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Progress bar of the clip started last, and the only bar the player listener writes to. It
     * stays null until a clip is first tapped, so callbacks before that change nothing.
     */
    private var progressSelect: RecordVoiceProgress? = null


    /**
     * Registered on the shared PlayerManager in onCreate. As an anonymous object it holds a
     * reference to this activity, which is why onDestroy removes it again.
     */
    private val mp3ProgressListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        // Reset and stop both empty the bar, but progressSelect keeps pointing at it.
        override fun onReset() {
            if (progressSelect != null) {

                progressSelect?.setProgress(0F)
            }

        }

        override fun onProgress(progress: Int, max: Int) {
            if (progressSelect != null) {
                // Max is set before progress so the value is drawn against the current clip's
                // length; for example, 1500 of 3000 shows the bar half full.
                progressSelect?.setMax(max.toFloat())
                progressSelect?.setProgress(progress.toFloat())
            }
        }

        override fun stop() {
            if (progressSelect != null) {
                progressSelect?.setProgress(0F)
            }
        }
    }


    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip_free
    }

    /**
     * Buys the group and type that are current when the button is tapped. The click event is
     * logged after startPurchase() returns.
     */
    override fun onClick(v: View) {
        // Both values come from onCreate, and the selection helpers rewrite planId, so the
        // purchase follows the plan entry tapped last in either panel.
        startPurchase(sku, planId)
        EventTracker.logEvent(getContext(), "pay1_38_buyclick")
    }

    override fun getVersion(): String {
        return "guide_newuser_test38"
    }

    /**
     * Marks the yearly plan in both panels it is given. In each panel the first layout is selected
     * with the checked icon and the second is cleared with the unchecked icon. Both ratio labels
     * become visible and planId becomes year-7-day. The bottom click handler passes the bottom
     * panel's views first and the top panel's views second, each in year-then-month order.
     */
    private fun selectYearPlanTop(
        yearLayout: RelativeLayout,
        year2Layout: RelativeLayout,
        yearRatio: TextView,
        year2Ratio: TextView,
        yearSelectImage: ImageView,
        year2SelectImage: ImageView,
        monthLayout: RelativeLayout,
        month2Layout: RelativeLayout,
        monthSelectImage: ImageView,
        month2SelectImage: ImageView,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        yearLayout.isSelected = true
        year2Layout.isSelected = false
        yearRatio.visibility = View.VISIBLE
        year2Ratio.visibility = View.VISIBLE
        yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
        year2SelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        monthLayout.isSelected = true
        month2Layout.isSelected = false
        monthSelectImage.setImageResource(R.drawable.vip5_select_icon)
        month2SelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        activity.planId = "year-7-day"
    }

    /**
     * Reverse of the yearly helper. In each panel the second layout is selected with the checked
     * icon and the first is cleared. Both ratio labels are hidden with INVISIBLE, so they keep
     * their space in the layout, and planId becomes month.
     */
    private fun selectMonthPlanTop(
        yearLayout: RelativeLayout,
        year2Layout: RelativeLayout,
        yearRatio: TextView,
        year2Ratio: TextView,
        yearSelectImage: ImageView,
        year2SelectImage: ImageView,
        monthLayout: RelativeLayout,
        month2Layout: RelativeLayout,
        monthSelectImage: ImageView,
        month2SelectImage: ImageView,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        yearLayout.isSelected = false
        year2Layout.isSelected = true
        yearRatio.visibility = View.INVISIBLE
        year2Ratio.visibility = View.INVISIBLE
        yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        year2SelectImage.setImageResource(R.drawable.vip5_select_icon)

        monthLayout.isSelected = false
        month2Layout.isSelected = true
        monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        month2SelectImage.setImageResource(R.drawable.vip5_select_icon)
        activity.planId = "month"
    }

    /**
     * Has the same effect as selectYearPlanTop, with the panels given in the other order. The top
     * click handler passes the top panel first, so a tap on the top year entry also checks the
     * bottom year entry and shows both ratio labels.
     */
    private fun selectYearPlanBottom(
        bottomYearLayout: RelativeLayout,
        bottomMonthLayout: RelativeLayout,
        bottomRatio: TextView,
        bottomYear2Ratio: TextView,
        bottomYearSelectImage: ImageView,
        bottomMonthSelectImage: ImageView,
        yearLayout: RelativeLayout,
        monthLayout: RelativeLayout,
        yearSelectImage: ImageView,
        monthSelectImage: ImageView,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        bottomYearLayout.isSelected = true
        bottomMonthLayout.isSelected = false
        bottomRatio.visibility = View.VISIBLE
        bottomYear2Ratio.visibility = View.VISIBLE
        bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
        bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        yearLayout.isSelected = true
        monthLayout.isSelected = false
        yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
        monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        activity.planId = "year-7-day"
    }

    /**
     * Monthly counterpart for taps on the top panel. It leaves both panels on month, with the
     * ratio labels hidden and planId set to month.
     */
    private fun selectMonthPlanBottom(
        bottomYearLayout: RelativeLayout,
        bottomMonthLayout: RelativeLayout,
        bottomRatio: TextView,
        bottomYear2Ratio: TextView,
        bottomYearSelectImage: ImageView,
        bottomMonthSelectImage: ImageView,
        yearLayout: RelativeLayout,
        monthLayout: RelativeLayout,
        yearSelectImage: ImageView,
        monthSelectImage: ImageView,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        bottomYearLayout.isSelected = false
        bottomMonthLayout.isSelected = true
        bottomRatio.visibility = View.INVISIBLE
        bottomYear2Ratio.visibility = View.INVISIBLE
        bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

        yearLayout.isSelected = false
        monthLayout.isSelected = true
        yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        monthSelectImage.setImageResource(R.drawable.vip5_select_icon)
        activity.planId = "month"
    }

    /**
     * Toggles the first clip. A tap on a clip that is already selected stops the player and
     * empties that clip's bar. Otherwise the other clip's icon is cleared and its bar emptied, the
     * tapped bar becomes progressSelect, and snore.mp3 is played.
     */
    private fun toggleSnorePlayback(
        playerImage1: ImageView,
        progressView1: RecordVoiceProgress,
        playerImage2: ImageView,
        progressView2: RecordVoiceProgress,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        if (playerImage1.isSelected) {
            PlayerManager.getInstance().stop()
            playerImage1.isSelected = false
            progressView1.setProgress(0F)
        } else {
            playerImage1.isSelected = true
            playerImage2.isSelected = false
            progressView2.setProgress(0F)
            // Set before play() so that the first progress callback already reaches this bar.
            activity.progressSelect = progressView1
            PlayerManager.getInstance().play(activity,"snore.mp3")
        }
    }

    /**
     * Same toggle for dream_talk.mp3. Its caller passes the dream-talk icon and bar as the first
     * pair, so here playerImage1 belongs to the second clip.
     */
    private fun toggleDreamTalkPlayback(
        playerImage1: ImageView,
        progressView1: RecordVoiceProgress,
        playerImage2: ImageView,
        progressView2: RecordVoiceProgress,
        activity: GuideVipFreeActivity,
        v: View?
    ) {
        if (playerImage1.isSelected) {
            PlayerManager.getInstance().stop()
            playerImage1.isSelected = false
            progressView1.setProgress(0F)
        } else {
            playerImage2.isSelected = false
            playerImage1.isSelected = true
            progressView2.setProgress(0F)
            activity.progressSelect = progressView1
            PlayerManager.getInstance().play(activity,"dream_talk.mp3")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imageTitle: TextView = findViewById(R.id.image_title)

        // Defaults that match the yearly entries marked as selected below. onClick buys with these
        // values unless a plan tap changes planId.
        sku = "2023_all"
        planId = "year-7-day"

        val yearLayout: RelativeLayout = findViewById(R.id.year_layout)
        val monthLayout: RelativeLayout = findViewById(R.id.month_layout)

        val yearSelectImage: ImageView = findViewById(R.id.year_select_image)
        val monthSelectImage: ImageView = findViewById(R.id.month_select_image)

        // Only the selected state is set here; the check icons start as the layout resource
        // defines them.
        yearLayout.isSelected=true

        val yearPrice: TextView = findViewById(R.id.year)
        val yearRatio: TextView = findViewById(R.id.ratio)
        val yearPricePrice: TextView = findViewById(R.id.year_price)
        val monthPriceDiscount: TextView = findViewById(R.id.month_discount)
        yearPrice.text = VipManager.getPeriodPrice("2023_all", "", "$3.33", 12F, "year-7-day")

        yearPricePrice.text = VipManager.getPriceWithPeriod("2023_all", "", "$39.99", "year-7-day")

        monthPriceDiscount.text = VipManager.getPriceWithPeriod("2023_all", "", "$9.99", "month")

        val bottomYearLayout: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonthLayout: RelativeLayout = findViewById(R.id.bottom_month_layout)

        val bottomRatio: TextView = findViewById(R.id.bottom_ratio)
        val bottomMonthPriceDiscount: TextView = findViewById(R.id.bottom_month_discount)
        val bottomYearPricePrice: TextView = findViewById(R.id.bottom_year_price)
        val bottomYearPrice: TextView = findViewById(R.id.bottom_year)

        // Repeats the top panel's three price calls with the same arguments, so both panels show
        // the same price text.
        bottomYearPrice.text = VipManager.getPeriodPrice("2023_all", "", "$3.33", 12F, "year-7-day")
        bottomYearPricePrice.text = VipManager.getPriceWithPeriod("2023_all", "", "$39.99", "year-7-day")
        bottomMonthPriceDiscount.text = VipManager.getPriceWithPeriod("2023_all", "", "$9.99", "month")

        val bottomMonthSelectImage: ImageView = findViewById(R.id.bottom_month_select_image)
        val bottomYearSelectImage: ImageView = findViewById(R.id.bottom_year_select_image)

        bottomYearLayout.isSelected=true

        // The top and bottom plan selectors mirror each other's state
        bottomYearLayout.setOnClickListener {
            // Bottom panel's views first, top panel's second, so a bottom tap also updates the top
            // panel.
            selectYearPlanTop(
                bottomYearLayout,
                bottomMonthLayout,
                yearRatio,
                bottomRatio,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout,
                yearSelectImage,
                monthSelectImage,
                this,
                it
            )
        }
        bottomMonthLayout.setOnClickListener {
            selectMonthPlanTop(
                bottomYearLayout,
                bottomMonthLayout,
                yearRatio,
                bottomRatio,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                yearLayout,
                monthLayout,
                yearSelectImage,
                monthSelectImage,
                this,
                it
            )
        }
        // Argument order is the reverse of the bottom handlers: top panel first, bottom second, so
        // a top tap also updates the bottom panel.
        yearLayout.setOnClickListener {
            selectYearPlanBottom(
                yearLayout,
                monthLayout,
                yearRatio,
                bottomRatio,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this,
                it
            )
        }
        monthLayout.setOnClickListener {
            selectMonthPlanBottom(
                yearLayout,
                monthLayout,
                yearRatio,
                bottomRatio,
                yearSelectImage,
                monthSelectImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearSelectImage,
                bottomMonthSelectImage,
                this,
                it
            )
        }

        val buyContainer: View = findViewById(R.id.buy_container)
        // Buy taps are handled by this activity's onClick.
        buyContainer.setOnClickListener(this)

        val recyclerView: RecyclerView = findViewById(R.id.recycler)
        // Two columns, so the four images form a two-by-two grid.
        recyclerView.layoutManager =  GridLayoutManager(this, 2 )

        val data: MutableList<String> = ArrayList()
        data.add("https://cdn.example/sm/img_1@3x.png")
        data.add("https://cdn.example/sm/img_2@3x.png")
        data.add("https://cdn.example/sm/img_3@3x.png")
        data.add("https://cdn.example/sm/img_4@3x.png")
        // The adapter pairs item i with titles[i], so this list must not be longer than the
        // adapter's four titles.
        recyclerView.adapter = VipMusicAdapter(data)


        val progressView1: RecordVoiceProgress = findViewById(R.id.progress_view1)
        val progressView2: RecordVoiceProgress = findViewById(R.id.progress_view2)
        val playerImage1: ImageView = findViewById(R.id.player_image1)
        val playerImage2: ImageView = findViewById(R.id.player_image2)
        val playerLayout1: View = findViewById(R.id.audio_layout1)
        playerLayout1.setOnClickListener {
            toggleSnorePlayback(playerImage1, progressView1, playerImage2, progressView2, this, it)
        }

        val playerLayout2: View = findViewById(R.id.audio_layout2)
        playerLayout2.setOnClickListener {
            // The clip views are passed in swapped order, so the dream-talk toggle treats its own
            // icon and bar as the first pair.
            toggleDreamTalkPlayback(playerImage2, progressView2, playerImage1, progressView1, this, it)
        }


        // A single listener serves both clips. progressSelect decides which bar it moves at the
        // moment each callback arrives.
        PlayerManager.getInstance().listeners.add(mp3ProgressListener)
        // Page-view event, logged once per onCreate.
        EventTracker.logEvent(getContext(), "pay1_38_pgshow")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing the listener keeps the singleton from holding a reference to this destroyed
        // activity. release() is then called on the shared player.
        PlayerManager.getInstance().listeners.remove(mp3ProgressListener)
        PlayerManager.getInstance().release()
    }

    /**
     * Plain accessors for progressSelect. The toggle helpers write the field directly instead of
     * going through them.
     */
    fun getProgressSelect(): RecordVoiceProgress? {
        return this.progressSelect
    }

    fun setProgressSelect(progressSelect: RecordVoiceProgress?) {
        this.progressSelect = progressSelect
    }

    /**
     * Binds each image URL to a grid cell, showing a blurred, center-cropped picture and a title
     * chosen by position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {

        /**
         * Read by layoutPosition, so it needs at least as many entries as the adapter has items. A
         * fifth item would throw IndexOutOfBoundsException.
         */
        var titles: List<String> = listOf<String>("Release", "Rain Night", "Night","Rain")


        override fun convert(holder: BaseViewHolder, item: String) {

            // The image is requested only while the view's plain tag is null. A view whose tag is
            // set keeps the picture it already shows.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    // Center-crops first, then blurs with a radius of 10 dp converted to pixels,
                    // and shows music_default_bg until the bitmap arrives.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    BlurTransformation(
                                        DensityUtils.dpToPx(context, 10F)
                                    )
                                )
                            )
                        ).placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))

                } catch (e: Exception) {
                    // If building the first request throws, the same request is retried without
                    // the placeholder, and the exception is printed afterwards.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    BlurTransformation(
                                        DensityUtils.dpToPx(context, 10F)
                                    )
                                )
                            )
                        )
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // Set on every bind, so a reused holder always shows its title.
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title,titles.get(holder.layoutPosition))
        }
    }

}
