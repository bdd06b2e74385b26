/*
 * Shows a paywall screen with two matching plan selectors (a top row and a bottom row, each
 * offering a yearly and a monthly option), a two-column grid of four artwork tiles, and two sample
 * audio clips with progress bars. onCreate reads the yearly and monthly SkuEntity from the base
 * class, fills both rows with price text from VipManager, makes yearly the starting choice, and
 * attaches click listeners. The companion functions hold the steps for selecting a plan and for
 * toggling playback. The chosen sku and planId live on the activity, and the buy button passes
 * them to startPurchase. Playback progress flows from PlayerManager through progressListener into
 * whichever bar currentProgress points at; the listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.evdavan.aio.vip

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.DensityUtils
import util.glide.RoundedCornersTransform

/**
 * 51号界面
 */
class GuideVip51Activity: GuideVipCommonActivity(), View.OnClickListener {
    override fun getVersion() = "51"

    override fun getContentViewLayoutRes() = R.layout.activity_guide_vip_51
    /**
     * Progress bar that progressListener updates. It stays null until one of the audio clips is
     * first started, and the listener does nothing while it is null. Only the companion playback
     * toggles assign it.
     */
    var currentProgress: RecordVoiceProgress? = null
    /**
     * Shared handler for the buy container. It buys whatever sku and planId currently hold, which
     * is the yearly plan until a selection function switches it. It uses the two-argument
     * startPurchase, while the selection functions pass true as a third argument.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val image_title = findViewById<TextView>(R.id.image_title)

        // Both entities come from the base class. The yearly one seeds sku and planId, so a buy
        // tap before any selection purchases the yearly plan.
        val year_sku = getYearSku()
        val month_sku = getMonthSku()
        planId = year_sku.planId
        sku = year_sku.sku
        val ratio = findViewById<TextView>(R.id.ratio)
        val year_month = findViewById<TextView>(R.id.year_month)
        val year_original = findViewById<TextView>(R.id.year_original)
        val month_price = findViewById<TextView>(R.id.month_price)
        val month_original = findViewById<TextView>(R.id.month_original)
        // VipManager fills each price label from the entity's sku and planId, a literal price
        // string, and, for the per-period and multiplied variants, the 12F factor. The bottom row
        // below repeats these exact calls, so both rows show identical text.
        year_month.text = VipManager.getPeriodPrice(year_sku.sku,
            "", "$3.33", 12F, year_sku.planId
        )
        year_original.text = VipManager.getPriceWithPeriod(year_sku.sku,
            "", "$39.99", year_sku.planId
        )
        month_price.text = VipManager.getPriceWithPeriod(month_sku.sku,
            "", "$9.99", month_sku.planId
        )
        month_original.text = VipManager.getPriceWithPeriodMultiplied(
            month_sku.sku, "", "$179.88",
            12F, month_sku.planId
        )
        val year_layout = findViewById<RelativeLayout>(R.id.year_layout)
        val month_layout = findViewById<RelativeLayout>(R.id.month_layout)
        val month_select_image = findViewById<ImageView>(R.id.month_select_image)
        val year_select_image = findViewById<ImageView>(R.id.year_select_image)
        // Marks the yearly option as selected to match the sku and planId chosen above. The select
        // icons keep whatever the layout declares until a tap runs a selection function.
        year_layout.isSelected = true

        val bottom_ratio = findViewById<TextView>(R.id.bottom_ratio)
        val year_month_tail = findViewById<TextView>(R.id.bottom_year_month)
        val year_original_tail = findViewById<TextView>(R.id.bottom_year_original)
        val month_price_tail = findViewById<TextView>(R.id.bottom_month_price)
        val month_original_tail = findViewById<TextView>(R.id.bottom_month_original)
        year_month_tail.text = VipManager.getPeriodPrice(year_sku.sku,
            "", "$3.33", 12F, year_sku.planId
        )
        year_original_tail.text = VipManager.getPriceWithPeriod(year_sku.sku,
            "", "$39.99", year_sku.planId
        )
        month_price_tail.text = VipManager.getPriceWithPeriod(month_sku.sku,
            "", "$9.99", month_sku.planId
        )
        month_original_tail.text = VipManager.getPriceWithPeriodMultiplied(
            month_sku.sku, "", "$179.88",
            12F, month_sku.planId
        )
        val year_layout_tail = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val month_layout_tail = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val month_select_image_tail = findViewById<ImageView>(R.id.bottom_month_select_image)
        val year_select_image_tail = findViewById<ImageView>(R.id.bottom_year_select_image)
        // Gives the bottom row the same starting state so both rows agree before any tap.
        year_layout_tail.isSelected = true

        // Every option listener receives the views of both rows, both ratio views, the activity
        // and the SkuEntity it stands for, so a tap in either row can restyle both rows and update
        // the activity's plan. The bottom listeners list the bottom row's views first; the top
        // listeners list the top row's first.
        year_layout_tail.setOnClickListener(
            GuideVip51FirstOptionListener(
                year_layout_tail, month_layout_tail, ratio, bottom_ratio, year_select_image_tail, month_select_image_tail,
                year_layout, month_layout, year_select_image, month_select_image, this, year_sku
            )
        )
        month_layout_tail.setOnClickListener(
            GuideVip51SecondOptionListener(
                year_layout_tail, month_layout_tail, ratio, bottom_ratio, year_select_image_tail, month_select_image_tail,
                year_layout, month_layout, year_select_image, month_select_image, this, month_sku
            )
        )
        year_layout.setOnClickListener(
            GuideVip51ThirdOptionListener(
                year_layout, month_layout, ratio, bottom_ratio, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, this, year_sku
            )
        )
        month_layout.setOnClickListener(
            GuideVip51FourthOptionListener(
                year_layout, month_layout, ratio, bottom_ratio, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, this, month_sku
            )
        )

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four URLs below lay out as two rows of two.
        recycler.layoutManager = GridLayoutManager(this, 2)
        val data: MutableList<String> = ArrayList()
        data.add("https://images.example/sm/img_1@3x.png")
        data.add("https://images.example/sm/img_2@3x.png")
        data.add("https://images.example/sm/img_3@3x.png")
        data.add("https://images.example/sm/img_4@3x.png")
        // The list must hold no more items than VipMusicAdapter.musicTitles, because convert looks
        // up a title by each item's position.
        val adapter = VipMusicAdapter(data)
        recycler.adapter = adapter

        val progress1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progress2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val player_image1 = findViewById<ImageView>(R.id.player_image1)
        val player_image2 = findViewById<ImageView>(R.id.player_image2)

        // The two audio listeners get the same four views in swapped order, so each treats its own
        // image and bar as the first pair and the other clip's as the second.
        findViewById<View>(R.id.audio_layout1).setOnClickListener(
            GuideVip51FifthListener(player_image1, progress1, player_image2, progress2, this))
        findViewById<View>(R.id.audio_layout2).setOnClickListener(
            GuideVip51SixthListener(player_image2, progress2, player_image1, progress1, this))

        // progressListener is already built at this point because Kotlin initializes property
        // declarations during construction, before onCreate runs.
        PlayerManager.getInstance().listeners.add(progressListener)
    }

    /**
     * Forwards PlayerManager callbacks to currentProgress. onReset and stop both zero the bar.
     * onProgress sets the max and then the progress, so a tick of (1500, 6000) sets max 6000 and
     * progress 1500 on the bound bar. The null checks drop any callback that arrives before a clip
     * has been started.
     */
    private val progressListener = object : PlayerManager.PlayListener{
        override fun onReset() {
            if (null != currentProgress) {
                currentProgress?.setProgress(0F)
            }
        }

        override fun onProgress(progress: Int, totalDuration: Int) {
            if (null != currentProgress){
                currentProgress?.setMax(totalDuration.toFloat())
                currentProgress?.setProgress(progress.toFloat())
            }
        }

        override fun stop() {
            if (null != currentProgress) {
                currentProgress?.setProgress(0F)
            }
        }
    }


    /**
     * Removes the same listener instance that was added, so PlayerManager no longer calls into
     * this finished activity, then releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(progressListener)
        PlayerManager.getInstance().release()
    }

    /**
     * Binds each artwork URL to a tile: Glide loads the image, and the caption comes from
     * musicTitles at the holder's layout position.
     */
    class VipMusicAdapter(data: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.main_vip_music_layout, data) {
        /**
         * Captions in tile order. Position 0 gets the first title, and a fifth item would throw
         * IndexOutOfBoundsException in convert.
         */
        var musicTitles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")
        override fun convert(helper: BaseViewHolder, item: String) {
            // Loads only when the image view carries no tag; a view that has a tag keeps what it
            // already shows. The request center-crops the image, then rounds its corners by 10 dp
            // converted to pixels, and shows music_default_bg until the bitmap arrives.
            if (helper.getView<View>(R.id.image).tag == null){
                try {
                    val requestOptions = RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(
                            context, 10F))))
                    Glide.with(context).asBitmap().apply(requestOptions).placeholder(R.drawable.music_default_bg)
                        .load(item).into(helper.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // Retries with the same rounded-corner transform but without the placeholder call, so
                    // the image still loads if the first chain throws.
                    Glide.with(context).asBitmap().apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(
                        context, 10F)))))
                        .load(item).into(helper.getView<ImageView>(R.id.image))
                    // The stack trace prints only after the retry call returns, so a second
                    // exception thrown inside the catch propagates before anything is printed.
                    e.printStackTrace()
                }
            }
            // Visibility and text are set on every bind, even when the image load above is
            // skipped.
            helper.setVisible(R.id.title, true)
            helper.setText(R.id.title, musicTitles[helper.layoutPosition])
        }
    }

    companion object {
        /**
         * Makes the yearly option the choice in both rows. It sets the selection flags, shows the
         * two text views and swaps the check icons. It then writes the yearly entity into the
         * activity's sku and planId and calls startPurchase with those fields and true. Click
         * tracking runs last. The fields must be written first because startPurchase reads them
         * back.
         */
        private fun applyYearPlanSelection(
            year_layout: RelativeLayout, month_layout: RelativeLayout,
            ratio: TextView, year_month: TextView,
            year_select_image: ImageView, month_select_image: ImageView,
            year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
            year_select_image_tail: ImageView, month_select_image_tail: ImageView,
            activity: GuideVip51Activity, year_planId: SkuEntity, v: View
        ) {
            year_layout.isSelected = true
            month_layout.isSelected = false

            // VISIBLE here pairs with INVISIBLE in the month functions. INVISIBLE keeps the views'
            // space, so the rows do not shift when the plan switches.
            ratio.visibility = View.VISIBLE
            year_month.visibility = View.VISIBLE

            year_select_image.setImageResource(R.drawable.vip5_select_icon)
            month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)

            year_layout_tail.isSelected = true
            month_layout_tail.isSelected = false

            year_select_image_tail.setImageResource(R.drawable.vip5_select_icon)
            month_select_image_tail.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.sku = year_planId.sku
            activity.planId = year_planId.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Mirror of applyYearPlanSelection for the monthly option. Every flag and icon is the
         * inverse, and the two text views are hidden. The monthly entity's planId and sku become
         * the activity's plan before startPurchase runs.
         */
        private fun applyMonthPlanSelection(
            year_layout: RelativeLayout, month_layout: RelativeLayout,
            ratio: TextView, year_month: TextView,
            year_select_image: ImageView, month_select_image: ImageView,
            year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
            year_select_image_tail: ImageView, month_select_image_tail: ImageView,
            activity: GuideVip51Activity, month_planId: SkuEntity, v: View
        ) {
            year_layout.isSelected = false
            month_layout.isSelected = true

            ratio.visibility = View.INVISIBLE
            year_month.visibility = View.INVISIBLE

            year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image.setImageResource(R.drawable.vip5_select_icon)

            year_layout_tail.isSelected = false
            month_layout_tail.isSelected = true

            year_select_image_tail.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image_tail.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = month_planId.planId
            activity.sku = month_planId.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Same steps, in the same order, as applyYearPlanSelection, so both rows end in the same
         * state whichever function runs.
         */
        private fun applyBottomYearPlanSelection(
            year_layout: RelativeLayout, month_layout: RelativeLayout,
            ratio: TextView, year_month: TextView,
            year_select_image: ImageView, month_select_image: ImageView,
            year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
            year_select_image_tail: ImageView, month_select_image_tail: ImageView,
            activity: GuideVip51Activity, year_planId: SkuEntity, v: View
        ) {
            year_layout.isSelected = true
            month_layout.isSelected = false

            ratio.visibility = View.VISIBLE
            year_month.visibility = View.VISIBLE

            year_select_image.setImageResource(R.drawable.vip5_select_icon)
            month_select_image.setImageResource(R.mipmap.vip20_select_no_icon)

            year_layout_tail.isSelected = true
            month_layout_tail.isSelected = false

            year_select_image_tail.setImageResource(R.drawable.vip5_select_icon)
            month_select_image_tail.setImageResource(R.mipmap.vip20_select_no_icon)

            activity.sku = year_planId.sku
            activity.planId = year_planId.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Same steps, in the same order, as applyMonthPlanSelection.
         */
        private fun applyBottomMonthPlanSelection(
            year_layout: RelativeLayout, month_layout: RelativeLayout,
            ratio: TextView, year_month: TextView,
            year_select_image: ImageView, month_select_image: ImageView,
            year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
            year_select_image_tail: ImageView, month_select_image_tail: ImageView,
            activity: GuideVip51Activity, month_planId: SkuEntity, v: View
        ) {
            year_layout.isSelected = false
            month_layout.isSelected = true

            ratio.visibility = View.INVISIBLE
            year_month.visibility = View.INVISIBLE

            year_select_image.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image.setImageResource(R.drawable.vip5_select_icon)

            year_layout_tail.isSelected = false
            month_layout_tail.isSelected = true

            year_select_image_tail.setImageResource(R.mipmap.vip20_select_no_icon)
            month_select_image_tail.setImageResource(R.drawable.vip5_select_icon)

            activity.planId = month_planId.planId
            activity.sku = month_planId.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Toggles the snore clip. If its image is already selected, it stops the player, deselects
         * the image, zeroes the bar and returns early, leaving currentProgress pointing at this
         * bar. Otherwise it selects the image, clears the other clip's image and bar, binds this
         * bar to currentProgress so progressListener drives it, and then starts snore.mp3.
         */
        private fun toggleSnorePlayback(
                snore_image: ImageView, snore_progress: RecordVoiceProgress,
                dream_talk_image: ImageView, dream_talk_progress: RecordVoiceProgress,
                activity: GuideVip51Activity, v: View
        ) {
            // The image's selected state is the only record of whether this clip was started, so
            // it decides between stopping and playing.
            if (snore_image.isSelected) {
                PlayerManager.getInstance().stop()
                snore_image.isSelected = false
                snore_progress.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            snore_image.isSelected = true
            dream_talk_image.isSelected = false
            dream_talk_progress.setProgress(0F)
            // Assigned before play so the first progress callbacks already land on this bar.
            activity.currentProgress = snore_progress
            PlayerManager.getInstance().play(activity, "snore.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Works on the first image-and-bar pair it receives. If the first image is selected, it
         * stops the player and resets that pair. Otherwise it selects the first image, clears the
         * second pair, binds the first bar to currentProgress and plays dream_talk.mp3. The
         * calling listener decides which views fill each pair.
         */
        private fun toggleDreamTalkPlayback(
                snore_image: ImageView, snore_progress: RecordVoiceProgress,
                dream_talk_image: ImageView, dream_talk_progress: RecordVoiceProgress,
                activity: GuideVip51Activity, v: View
        ) {
            if (snore_image.isSelected) {
                PlayerManager.getInstance().stop()
                snore_image.isSelected = false
                snore_progress.setProgress(0F)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            dream_talk_image.isSelected = false
            snore_image.isSelected = true
            dream_talk_progress.setProgress(0F)
            activity.currentProgress = snore_progress
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun selectYearPlan(year_layout: RelativeLayout, month_layout: RelativeLayout,
                           ratio: TextView, year_month: TextView,
                           year_select_image: ImageView, month_select_image: ImageView,
                           year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
                           year_select_image_tail: ImageView, month_select_image_tail: ImageView,
                           activity: GuideVip51Activity, year_planId: SkuEntity, v: View) {
            applyYearPlanSelection(year_layout, month_layout, ratio, year_month, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, activity, year_planId, v)
        }

        @JvmStatic
        fun selectBottomYearPlan(year_layout: RelativeLayout, month_layout: RelativeLayout,
                                 ratio: TextView, year_month: TextView,
                                 year_select_image: ImageView, month_select_image: ImageView,
                                 year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
                                 year_select_image_tail: ImageView, month_select_image_tail: ImageView,
                                 activity: GuideVip51Activity, year_planId: SkuEntity, v: View) {
            applyBottomYearPlanSelection(year_layout, month_layout, ratio, year_month, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, activity, year_planId, v)
        }

        @JvmStatic
        fun selectMonthPlan(year_layout: RelativeLayout, month_layout: RelativeLayout,
                            ratio: TextView, year_month: TextView,
                            year_select_image: ImageView, month_select_image: ImageView,
                            year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
                            year_select_image_tail: ImageView, month_select_image_tail: ImageView,
                            activity: GuideVip51Activity, month_planId: SkuEntity, v: View) {
            applyMonthPlanSelection(year_layout, month_layout, ratio, year_month, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, activity, month_planId, v)
        }

        @JvmStatic
        fun selectBottomMonthPlan(year_layout: RelativeLayout, month_layout: RelativeLayout,
                                  ratio: TextView, year_month: TextView,
                                  year_select_image: ImageView, month_select_image: ImageView,
                                  year_layout_tail: RelativeLayout, month_layout_tail: RelativeLayout,
                                  year_select_image_tail: ImageView, month_select_image_tail: ImageView,
                                  activity: GuideVip51Activity, month_planId: SkuEntity, v: View) {
            applyBottomMonthPlanSelection(year_layout, month_layout, ratio, year_month, year_select_image, month_select_image,
                year_layout_tail, month_layout_tail, year_select_image_tail, month_select_image_tail, activity, month_planId, v)
        }

        /**
         * Entry points for the audio toggles. Parameter order matters, because the first
         * image-and-bar pair is the one that gets started or stopped.
         */
        @JvmStatic
        fun onSnoreAudioClick(
                snore_image: ImageView, snore_progress: RecordVoiceProgress,
                dream_talk_image: ImageView, dream_talk_progress: RecordVoiceProgress,
                activity: GuideVip51Activity, v: View) {
            toggleSnorePlayback(snore_image, snore_progress, dream_talk_image, dream_talk_progress, activity, v)
        }

        @JvmStatic
        fun onDreamTalkAudioClick(
                snore_image: ImageView, snore_progress: RecordVoiceProgress,
                dream_talk_image: ImageView, dream_talk_progress: RecordVoiceProgress,
                activity: GuideVip51Activity, v: View) {
            toggleDreamTalkPlayback(snore_image, snore_progress, dream_talk_image, dream_talk_progress, activity, v)
        }
    }
}
