/*
 * Shows a subscription offer with a yearly and a monthly plan, with prices from VipManager, a
 * blurred image grid and a close button that appears after a delay. onCreate wires the views,
 * selects the yearly plan and reads the launch extras; selectPlan keeps planId in step with the
 * chosen row, and the buy button passes sku and planId to launchBillingFlow. The source page in
 * fromActivity picks which analytics events fire on show, on purchase click and on purchase
 * success. Closing may first open ResidentRetainVipActivity, guarded by the shared residentShown
 * flag, and any VipClose event on the default EventBus finishes the page.
 */
package com.evdavan.aio.vip

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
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
import com.evdavan.aio.bean.VipClose
import com.evdavan.view.widget.RecordVoiceProgress

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

import util.EventTracker
import util.glide.BlurTransformation

class MainMenuVip1Activity : CommonVipActivity(), View.OnClickListener {
    var year: RelativeLayout? = null
    var yearSelect: ImageView? = null
    var month: RelativeLayout? = null
    var monthSelect: ImageView? = null
    /**
     * Selected plan index: 0 means yearly and any other value means monthly, as read by
     * selectPlan.
     */
    var type = 0
    var monthPrice: TextView? = null
    var yearPriceMonth: TextView? = null
    var yearPrice: TextView? = null
    var yearPriceDelete: TextView? = null
    var closeImage: ImageView? = null

    override fun getPageName(): String {
        return "mainmenuvip1"
    }

    override fun getPayScene(): String = "30004"

    override fun getPayChannel(): String = "20004"

    override fun getPayPlatform(): String = "1"

    /**
     * Built from the platform code and the source page, e.g. "payIn|1|RecordFragment";
     * fromActivity is only filled by initIntent at the end of onCreate.
     */
    override fun getSourcePage(): String = "payIn|" + getPayPlatform() + "|" + fromActivity

    override fun getPurchaseType(): String = "payIn|" + getPayPlatform() + "|" + fromActivity

    /** The sound the page was opened for (extra_sound_name). */
    var soundName: String = ""

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_main_menu_vip1
    }

    // Offers the retain page once before closing, unless its setting is 0
    private fun closeOrRetain() {
        // A stored delay of 0 turns the retain page off, so closing finishes at once.
        if (EventTracker.getLong(EventTracker.keyExitDelay) == 0L) {
            finish()
        } else if (residentShown) {
            finish()
        } else {
            // The retain page is started on top of this one, which stays open, so the next close
            // here reaches the residentShown branch and finishes.
            val intent = Intent(this, ResidentRetainVipActivity::class.java)
            startActivity(intent)
            residentShown = true
        }
    }

    override fun onBackPressed() {
        closeOrRetain()
    }

    /**
     * Only the close image, the restore text and the buy container are given this listener, so the
     * final branch means a buy tap.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.close_image) {
            EventTracker.logEvent(getContext(), "Proshow_guide_newuser_close")
            closeOrRetain()
        } else if (v.id == R.id.restore_text) {
            restorePurchase()
        } else {
            // sku stays as set in onCreate and only planId changes with the plan rows, so this
            // buys the chosen plan.
            launchBillingFlow(sku, planId)
            trackPurchaseClick()
        }
    }

    private fun trackPurchaseClick() {
        // Logs nothing when the source page is empty; a non-empty source not listed below falls
        // through to "main_icon".
        if (!TextUtils.isEmpty(fromActivity)) {
            if (fromActivity == "RecordFragment") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_records_viewmore")
            } else if (fromActivity == "FactorDialog") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_sleep_addicon")
            } else if (fromActivity == "RecordFragment2") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_records_backup")
            } else if (fromActivity == "RecordFragment_Calendar") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_Calendar")
            } else if (fromActivity == "Mp3DetailView") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_noise")
            } else if (fromActivity == "SleepingFragment") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_Sleeping_Notes")
            } else if (fromActivity == "EditableNoteDetailView") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_evaluation_note")
            } else if (fromActivity == "HistoryFragment") {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "purchase_trend")
            } else if (fromActivity == "SoundSettingChoose") {
                // This source is the only one that also sends a separate track event.
                EventTracker.track(this, "paymusic_buyclick")
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "paymusic_buyclick")
            } else {
                EventTracker.logEvent(getContext(), "PurchasePro_btnPurchase", "main_icon")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the views are set up and paired with the unregister in onDestroy, so a
        // VipClose posted while the page is alive finishes it.
        EventBus.getDefault().register(this)
        sku = "2023_all"
        planId = "yearly-plan"
        year = findViewById<RelativeLayout>(R.id.year_layout)
        yearSelect = findViewById<ImageView>(R.id.year_select)
        month = findViewById<RelativeLayout>(R.id.month_layout)
        monthSelect = findViewById<ImageView>(R.id.month_select)
        // type is still 0 here, so the page always opens with the yearly plan selected.
        selectPlan(type)
        year?.setOnClickListener(View.OnClickListener { view ->
            type = 0
            selectPlan(type)
        })
        month?.setOnClickListener(View.OnClickListener { view ->
            type = 1
            selectPlan(type)
        })
        yearPriceMonth = findViewById<TextView>(R.id.discount)
        yearPrice = findViewById<TextView>(R.id.year_price)
        yearPriceDelete = findViewById<TextView>(R.id.year_price_delete)
        monthPrice = findViewById<TextView>(R.id.month_discount)
        val yearSku = getString(R.string.vip_sku_year)
        val monthSku = getString(R.string.vip_sku_month)
        // Each price call passes a hard-coded price string alongside the SKU, and the view checks
        // skip a layout that lacks that view.
        if (monthPrice != null) {
            monthPrice?.setText(VipManager.getPriceWithPeriod(sku, monthSku, "$9.99", "month"))
        }
        if (yearPriceDelete != null) {
            yearPriceDelete?.setText("(" + VipManager.getPriceWithPeriod("year_119.99_4.23", yearSku, "$119.99") + ")")
        }
        if (yearPriceDelete != null) {
            // Adds the strike-through flag to the existing paint flags with a bitwise OR, so flags
            // already set on the view are kept.
            yearPriceDelete?.setPaintFlags(yearPriceDelete?.getPaintFlags()!! or Paint.STRIKE_THRU_TEXT_FLAG)
        }
        if (yearPriceMonth != null) {
            yearPriceMonth?.setText(VipManager.getPriceWithPeriod(sku, yearSku, "$29.99", "yearly-plan"))
        }
        if (yearPrice != null) {
            // The 12f factor is passed with the monthly SKU to get the figure shown in the year
            // price row.
            yearPrice?.setText(VipManager.getPeriodPrice(sku, monthSku, "$2.50", 12f, "yearly-plan"))
        }
        closeImage = findViewById<ImageView>(R.id.close_image)
        closeImage?.setOnClickListener(this)
        findViewById<View>(R.id.restore_text).setOnClickListener(this)
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        findViewById<RecordVoiceProgress>(R.id.progress_view1)!!.setProgress(100f)
        findViewById<RecordVoiceProgress>(R.id.progress_view2)!!.setProgress(100f)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four images below lay out as two rows.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        val images: MutableList<String> = ArrayList()
        images.add("https://images.example/1_2@3x.png")
        images.add("https://images.example/sm/Hanging_out@3x.png")
        images.add("https://images.example/sm/Natural_Sound2@3x.png")
        images.add("https://images.example/medtiation/img_meditation4@3x.png")
        val musicAdapter = VipMusicAdapter(images)
        recyclerView.setAdapter(musicAdapter)
        val intent = getIntent()
        // Falls back to an empty string when the extra is missing; initIntent reads the same extra
        // again and only overwrites a non-null value.
        soundName = intent.getStringExtra("extra_sound_name") ?: ""
        // The close button appears after the configured delay in seconds
        val delay = EventTracker.getLong(EventTracker.keyCloseImageDelay)
        // A delay of 0 shows the button at once; any other value is in seconds and is converted
        // below, e.g. 3 becomes 3000 ms.
        if (delay == 0L) {
            if (closeImage != null) {
                closeImage?.setVisibility(View.VISIBLE)
            }
        } else {
            // A Handler made with no looper posts to the thread running onCreate, so the
            // visibility change runs on the main thread.
            Handler().postDelayed({
                if (closeImage != null) {
                    closeImage?.setVisibility(View.VISIBLE)
                }
            }, delay * 1000L)
        }
        initIntent()
    }

    private fun initIntent() {
        // Without an intent, fromActivity and soundName keep their current values.
        val intent = getIntent() ?: return
        val activityFrom = intent.getStringExtra("extra_activity_from")
        // fromActivity is only replaced when the extra is present; unlike click tracking, a source
        // not listed here logs no show event.
        if (activityFrom != null) {
            fromActivity = activityFrom
            if (fromActivity == "RecordFragment") {
                EventTracker.logEvent(getContext(), "Proshow_records_viewmore")
            } else if (fromActivity == "FactorDialog") {
                EventTracker.logEvent(getContext(), "Proshow_sleep_addicon")
            } else if (fromActivity == "RecordFragment2") {
                EventTracker.logEvent(getContext(), "Proshow_records_backup")
            } else if (fromActivity == "RecordFragment_Calendar") {
                EventTracker.logEvent(getContext(), "Proshow_Calendar")
            } else if (fromActivity == "Mp3DetailView") {
                EventTracker.logEvent(getContext(), "Proshow_noise")
            } else if (fromActivity == "SleepingFragment") {
                EventTracker.logEvent(getContext(), "Proshow_Sleeping_Notes")
            } else if (fromActivity == "EditableNoteDetailView") {
                EventTracker.logEvent(getContext(), "Proshow_evaluation_note")
            } else if (fromActivity == "HistoryFragment") {
                EventTracker.logEvent(getContext(), "Proshow_Sleeptrend")
            } else if (fromActivity == "SoundSettingChoose") {
                EventTracker.logEvent(this, "paymusic_proshow")
                EventTracker.track(this, "paymusic_proshow")
            }
        }
        val soundName = intent.getStringExtra("extra_sound_name")
        if (soundName != null) {
            this.soundName = soundName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(close: VipClose?) {
        finish()
    }

    override fun onPurchaseSuccessHook() {
        // Success analytics are kept out of the click path, so each success event fires only when
        // the purchase hook is called.
        trackPurchaseSuccess()
    }

    private fun trackPurchaseSuccess() {
        // The general success event is logged first, even when the source page is empty or
        // unknown.
        EventTracker.logEvent(getContext(), "PurchasePro_success")
        if (!TextUtils.isEmpty(fromActivity)) {
            // MainActivity and MoreFragment have success events here but no matching branch in
            // click or show tracking.
            if (fromActivity == "MainActivity") {
                EventTracker.logEvent(getContext(), "purchase_sleep_icon_ok")
            } else if (fromActivity == "RecordFragment") {
                EventTracker.logEvent(getContext(), "purchase_records_viewmore_ok")
            } else if (fromActivity == "FactorDialog") {
                EventTracker.logEvent(getContext(), "purchase_sleep_addicon_ok")
            } else if (fromActivity == "RecordFragment2") {
                EventTracker.logEvent(getContext(), "purchase_records_backup_ok")
            } else if (fromActivity == "RecordFragment_Calendar") {
                EventTracker.logEvent(getContext(), "purchase_Calendar_ok")
            } else if (fromActivity == "Mp3DetailView") {
                EventTracker.logEvent(getContext(), "purchase_noise_ok")
            } else if (fromActivity == "SleepingFragment") {
                EventTracker.logEvent(getContext(), "purchase_Sleeping_Notes_ok")
            } else if (fromActivity == "EditableNoteDetailView") {
                EventTracker.logEvent(getContext(), "purchase_evaluation_note_ok")
            } else if (fromActivity == "HistoryFragment") {
                EventTracker.logEvent(getContext(), "purchase_trend_ok")
            } else if (fromActivity == "SoundSettingChoose") {
                EventTracker.logEvent(getContext(), "purchase_lullabies_ok")
            } else if (fromActivity == "MoreFragment") {
                EventTracker.logEvent(getContext(), "more_pro_suc")
            }
        }
    }

    /**
     * Resets both rows and both check marks first, so exactly one row ends up selected and marked.
     */
    private fun selectPlan(type: Int) {
        if (year != null) {
            year!!.setSelected(false)
        }
        if (month != null) {
            month!!.setSelected(false)
        }
        if (yearSelect != null) {
            yearSelect!!.visibility = View.GONE
        }
        if (monthSelect != null) {
            monthSelect!!.visibility = View.GONE
        }
        // The plan type set here must match what startPurchase() and getCurrentSku() expect, because it
        // picks the SKU that is bought.
        if (type == 0) {
            // Any type other than 0 takes the monthly branch.
            if (year != null) {
                year!!.setSelected(true)
            }
            planId = "yearly-plan"
            if (yearSelect != null) {
                yearSelect!!.visibility = View.VISIBLE
            }
        } else {
            if (month != null) {
                month!!.setSelected(true)
            }
            planId = "month"
            if (monthSelect != null) {
                monthSelect!!.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /** Set once the retain page has been offered, so it comes once per run of the app. */
        var residentShown = false
    }

    /**
     * Binds image URLs to a grid cell layout; each cell is loaded as a center-cropped bitmap
     * blurred with radius 10.
     */
    class VipMusicAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // A cell whose image view already has a tag is left unchanged and gets no new load.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                try {
                    Glide.with(context).asBitmap().apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), BlurTransformation(10)))).placeholder(R.drawable.music_default_bg).load(item).into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If the first request throws, the same request is retried without the
                    // placeholder and the exception is printed.
                    Glide.with(context).asBitmap().apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), BlurTransformation(10)))).load(item).into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
        }
    }
}
