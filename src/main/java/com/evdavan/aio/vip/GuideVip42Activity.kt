/*
 * A subscription paywall screen that shows the yearly and monthly plans twice, in a top block and
 * a bottom block, and keeps both blocks in the same state whichever one is tapped. The chosen plan
 * is stored in the inherited planId field, and a tap on the buy container passes sku and planId to
 * startPurchase. A two-column grid shows four blurred cover images with fixed titles. Two audio
 * rows play sample files through the shared PlayerManager singleton, and only one row is active at
 * a time. A listener added at the end of onCreate sends playback progress to whichever bar
 * progressSelect points at, and onDestroy removes that listener and releases the player.
 */
package com.evdavan.aio.vip

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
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

class GuideVip42Activity : GuideVipCommonActivity(), OnClickListener {
    /**
     * The progress bar that receives PlayerManager callbacks; an audio row sets it just before
     * calling play. It stays null until the first play, so any callback before then changes
     * nothing.
     */
    var progressSelect: RecordVoiceProgress? = null

    /**
     * Overrides a base class hook with a fixed tag for this screen variant.
     */
    override fun getVersion(): String {
        return "guide_newuser_test42"
    }

    protected override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip42
    }

    /**
     * Binds one image URL per item and takes the caption from titles by layout position, so the
     * data list must not be longer than titles; with four items, positions 0 to 3 map one to one.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        var titles: MutableList<String> = mutableListOf("Release", "Rain Night", "Night", "Rain")

        protected override fun convert(holder: BaseViewHolder, item: String) {
            // Loading is skipped for an image view that carries a tag, so a tagged view keeps
            // whatever it already shows.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                try {
                    // CenterCrop runs before the blur inside MultiTransformation, so the cropped
                    // bitmap is blurred rather than the full source; the blur radius is 10 dp
                    // converted to pixels for the current screen.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    CenterCrop(),
                                    BlurTransformation(
                                        DensityUtils.dpToPx(
                                            context,
                                            10f
                                        )
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same blurred request is sent again
                    // without the placeholder, and only then is the exception printed.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                    CenterCrop(),
                                    BlurTransformation(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        ).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            holder.setVisible(R.id.title, true)
            // Captions follow grid order: for example, layout position 2 gets "Night".
            holder.setText(R.id.title, titles.get(holder.getLayoutPosition()))
        }
    }

    /**
     * A single listener object for both audio rows; each callback writes only to the bar in
     * progressSelect, so switching rows changes where updates go without registering again.
     */
    private val mMp3Progress: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onComplete() {
            if (progressSelect != null) {
                // The field is copied to a local before use because it is a mutable var that the
                // click handlers can reassign.
                val progress = progressSelect
                progress?.setProgress(0f)
            }
        }

        override fun onProgress(position: Int, total: Int) {
            if (progressSelect != null) {
                val progress = progressSelect
                // The max is reset to the latest total before each position, so the bar always
                // measures against the current track length.
                progress?.setMax(total.toFloat())
                val current = progressSelect
                current?.setProgress(position.toFloat())
            }
        }

        // An explicit stop clears the active bar to zero, the same as completion.
        override fun stop() {
            if (progressSelect != null) {
                val progress = progressSelect
                progress?.setProgress(0f)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val yearTitle = findViewById<TextView>(R.id.year_title)
        val bottomYearTitle = findViewById<TextView>(R.id.bottom_year_title)
        // Top and bottom titles get the same text, a fixed count placed before a localized word.
        yearTitle.setText("12 " + getString(R.string.months_up))
        bottomYearTitle.setText("12 " + getString(R.string.months_up))
        val monthTitle = findViewById<TextView>(R.id.month_title)
        val bottomMonthTitle = findViewById<TextView>(R.id.bottom_month_title)
        monthTitle.setText("1 " + getString(R.string.vip_free_title1))
        bottomMonthTitle.setText("1 " + getString(R.string.vip_free_title1))
        val yearText = findViewById<TextView>(R.id.year)
        val yearRatio = findViewById<TextView>(R.id.ratio)
        val yearOriginal = findViewById<TextView>(R.id.year_original)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        // OR-ing the flag adds strike-through and keeps the paint flags already set on the view.
        yearOriginal.setPaintFlags(yearOriginal.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        val monthDiscount = findViewById<TextView>(R.id.month_discount)
        // These defaults match the yearly layout that is preselected below, so a buy tap with no
        // plan tap buys the yearly plan.
        sku = "2023_all"
        planId = "yearly-plan"
        // The literal $3.33 is $39.99 / 12 rounded to cents, consistent with the 12f divisor and
        // the yearly price passed below.
        yearText.setText(
            VipManager.getPeriodPrice(
                "2023_all",
                "",
                "$3.33",
                12f,
                "yearly-plan"
            )
        )
        // The struck-through original price uses a different product id and no plan id.
        yearOriginal.setText(
            VipManager.getPriceWithPeriod(
                "year_119.99_4.23",
                "",
                "$39.99"
            )
        )
        yearPrice.setText(
            VipManager.getPriceWithPeriod(
                "2023_all",
                "",
                "$39.99",
                "yearly-plan"
            )
        )
        // The monthly price uses the same product id with plan id "month", the value planId takes
        // when a month layout is tapped.
        monthDiscount.setText(
            VipManager.getPriceWithPeriod(
                "2023_all",
                "",
                "$9.99",
                "month"
            )
        )
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthSelectImage = findViewById<ImageView>(R.id.month_select_image)
        val yearSelectImage = findViewById<ImageView>(R.id.year_select_image)
        yearLayout.setSelected(true)
        val bottomYear = findViewById<TextView>(R.id.bottom_year)
        val bottomRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_price)
        val bottomYearOriginal = findViewById<TextView>(R.id.bottom_year_original)
        // The bottom block repeats the top block's setup so both show the same plans.
        bottomYearOriginal.setPaintFlags(bottomYearOriginal.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        val bottomMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        bottomYear.setText(
            VipManager.getPeriodPrice(
                "2023_all",
                "",
                "$3.33",
                12f,
                "yearly-plan"
            )
        )
        bottomYearOriginal.setText(
            VipManager.getPriceWithPeriod(
                "year_119.99_4.23",
                "",
                "$99.99"
            )
        )
        bottomYearPrice.setText(
            VipManager.getPriceWithPeriod(
                "2023_all",
                "",
                "$39.99",
                "yearly-plan"
            )
        )
        bottomMonthDiscount.setText(
            VipManager.getPriceWithPeriod(
                "2023_all",
                "",
                "$9.99",
                "month"
            )
        )
        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomMonthSelectImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearSelectImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        bottomYearLayout.setSelected(true)
        // Each of the four plan handlers updates both blocks and planId together, which keeps the
        // top and bottom selections mirrored; a change to one handler must be copied to the other
        // three.
        bottomYearLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                yearLayout.setSelected(true)
                monthLayout.setSelected(false)
                yearRatio.setVisibility(View.VISIBLE)
                bottomRatio.setVisibility(View.VISIBLE)
                yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
                monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

                bottomYearLayout.setSelected(true)
                bottomMonthLayout.setSelected(false)
                bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
                bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                planId = "yearly-plan"
            }
        })
        bottomMonthLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                yearLayout.setSelected(false)
                monthLayout.setSelected(true)
                // INVISIBLE hides the ratio badges but keeps their space, so the layout does not
                // shift when the plan changes.
                yearRatio.setVisibility(View.INVISIBLE)
                bottomRatio.setVisibility(View.INVISIBLE)
                yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                monthSelectImage.setImageResource(R.drawable.vip5_select_icon)

                bottomYearLayout.setSelected(false)
                bottomMonthLayout.setSelected(true)
                bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)
                planId = "month"
            }
        })
        // A var is used so one name can hold two handlers in turn; yearLayout keeps the first
        // object even after the variable is reassigned.
        var listener: OnClickListener = object : OnClickListener {
            override fun onClick(v: View) {
                bottomYearLayout.setSelected(true)
                bottomMonthLayout.setSelected(false)
                bottomRatio.setVisibility(View.VISIBLE)
                yearRatio.setVisibility(View.VISIBLE)
                bottomYearSelectImage.setImageResource(R.drawable.vip5_select_icon)
                bottomMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

                yearLayout.setSelected(true)
                monthLayout.setSelected(false)
                yearSelectImage.setImageResource(R.drawable.vip5_select_icon)
                monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                planId = "yearly-plan"
            }
        }
        yearLayout.setOnClickListener(listener)
        // This second object is the month handler and is attached only to monthLayout.
        listener = object : OnClickListener {
            override fun onClick(v: View) {
                bottomYearLayout.setSelected(false)
                bottomMonthLayout.setSelected(true)
                bottomRatio.setVisibility(View.INVISIBLE)
                yearRatio.setVisibility(View.INVISIBLE)
                bottomYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomMonthSelectImage.setImageResource(R.drawable.vip5_select_icon)

                yearLayout.setSelected(false)
                monthLayout.setSelected(true)
                yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
                monthSelectImage.setImageResource(R.drawable.vip5_select_icon)
                planId = "month"
            }
        }
        monthLayout.setOnClickListener(listener)
        // The buy container uses the activity itself as its listener, so a tap goes to the onClick
        // override below.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four URLs fill two rows.
        recycler.setLayoutManager(GridLayoutManager(this, 2))
        val urls: MutableList<String> = ArrayList<String>()
        urls.add("https://assets.example/img_1@3x.png")
        urls.add("https://assets.example/img_2@3x.png")
        urls.add("https://assets.example/img_3@3x.png")
        urls.add("https://assets.example/img_4@3x.png")
        val adapter = VipMusicAdapter(urls)
        recycler.setAdapter(adapter)
        val progress1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progress2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val imageView1 = findViewById<ImageView>(R.id.player_image1)
        val imageView2 = findViewById<ImageView>(R.id.player_image2)
        // Toggles row 1: tapping the playing row stops playback and clears its bar. Otherwise row
        // 1 becomes selected, row 2 is cleared, and progressSelect is moved to bar 1 before play,
        // so the first progress callback already reaches the right bar.
        findViewById<View>(R.id.audio_layout1).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (imageView1.isSelected()) {
                    PlayerManager.getInstance().stop()
                    imageView1.setSelected(false)
                    progress1.setProgress(0f)
                } else {
                    imageView1.setSelected(true)
                    imageView2.setSelected(false)
                    progress2.setProgress(0f)
                    progressSelect = progress1
                    PlayerManager.getInstance().play(this@GuideVip42Activity, "snore.mp3")
                }
            }
        })
        // Mirror of row 1 with the views swapped and a different file.
        findViewById<View>(R.id.audio_layout2).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (imageView2.isSelected()) {
                    PlayerManager.getInstance().stop()
                    imageView2.setSelected(false)
                    progress2.setProgress(0f)
                } else {
                    imageView2.setSelected(true)
                    imageView1.setSelected(false)
                    progress1.setProgress(0f)
                    progressSelect = progress2
                    PlayerManager.getInstance().play(this@GuideVip42Activity, "dream_talk.mp3")
                }
            }
        })
        // Registered only after both bars and their click handlers exist; the listener is removed
        // again in onDestroy.
        PlayerManager.getInstance().listeners.add(mMp3Progress)

        EventTracker.logEvent(getContext(), "pay1_42_pgshow")
    }

    /**
     * Reads sku and planId at tap time, so the purchase follows the most recent plan selection.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        EventTracker.logEvent(getContext(), "pay1_42_buyclick")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The anonymous listener refers to this activity through progressSelect, so it is removed
        // from the singleton's list to stop the singleton keeping the destroyed activity
        // reachable.
        PlayerManager.getInstance().listeners.remove(mMp3Progress)
        PlayerManager.getInstance().release()
    }
}
