/*
 * Shows a subscription guide screen with two synced copies of a year/month plan picker, a
 * two-column grid of four artwork tiles and two sample audio clips, and starts a purchase for the
 * chosen plan. onCreate fills in prices from VipManager and wires click handlers to companion
 * functions that receive every view they change as arguments. Those functions write back to the
 * activity's planId and currentProgress, which onClick and playbackListener read. The listener is
 * registered with the shared PlayerManager in onCreate and removed in onDestroy, before the player
 * is released.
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
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.DensityUtils
import util.FirebaseUtil
import util.glide.RoundedCornersTransform

class GuideVipFree40Activity : GuideVipCommonActivity(), View.OnClickListener {

	/**
	 * The progress bar of the clip that is playing now. The toggle functions set it before
	 * starting playback, so player callbacks move that clip's bar and not the other one. It stays
	 * null until the first clip is tapped, and the listener then does nothing.
	 */
	var currentProgress: RecordVoiceProgress? = null
	/**
	 * This object is added to the singleton PlayerManager's listener list. Because it is an inner
	 * object, it holds a reference to this activity until onDestroy removes it.
	 */
	private val playbackListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
		override fun onComplete() {
			if (currentProgress != null) {
				currentProgress?.setProgress(0f)
			}
		}

		// The max is set before the progress so that each tick is drawn against the clip's current
		// length. For example, onProgress(1500, 6000) shows the bar one quarter full.
		override fun onProgress(progress: Int, max: Int) {
			if (currentProgress != null) {
				currentProgress?.setMax(max.toFloat())
				currentProgress?.setProgress(progress.toFloat())
			}
		}

		// Stopping and completing both reset the bar to empty, so a stopped clip looks the same as
		// one that was never played.
		override fun stop() {
			if (currentProgress != null) {
				currentProgress?.setProgress(0f)
			}
		}
	}

	override fun getContentViewLayoutRes(): Int {
		return com.evdavan.aio.R.layout.activity_guide_vip_free
	}

	/**
	 * The event names sent in onCreate and onClick carry the same "40".
	 */
	override fun getVersion(): String {
		return "40"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val imageTitle = findViewById<TextView>(com.evdavan.aio.R.id.image_title)
		// Stored as sku and also used as the key for every price lookup below, so the prices shown
		// and the purchase use the same value.
		val versionCode = "2023_all"
		sku = versionCode
		// The default plan id matches the year card, which is marked selected further down. If the
		// initial selection changes, this value must change with it, or a purchase made without
		// tapping a card buys a plan the screen did not show.
		planId = "year-5day-free"
		val freeTitle = findViewById<TextView>(com.evdavan.aio.R.id.free_title)
		// The "9" is inserted into the string resource's format placeholder.
		val title = String.format(getString(com.evdavan.aio.R.string.vip_free_title3), "9")
		freeTitle.text = title
		var year = findViewById<TextView>(com.evdavan.aio.R.id.year)
		var ratio = findViewById<TextView>(com.evdavan.aio.R.id.ratio)
		var yearPrice = findViewById<TextView>(com.evdavan.aio.R.id.year_price)
		var monthDiscount = findViewById<TextView>(com.evdavan.aio.R.id.month_discount)
		// The same three price lookups are repeated for the bottom card set, so both copies show
		// identical text.
		year.text =
			VipManager.getPeriodPrice(versionCode, "", "$3.33", 12.0f, "year-7-day")
		yearPrice.text =
			VipManager.getPriceWithPeriod(versionCode, "", "$39.99", "year-7-day")
		monthDiscount.text =
			VipManager.getPriceWithPeriod(
				versionCode,
				"",
				"$9.99",
				"month"
			)
		val yearLayout: RelativeLayout = findViewById(com.evdavan.aio.R.id.year_layout)
		val monthLayout = findViewById<RelativeLayout>(com.evdavan.aio.R.id.month_layout)
		var monthSelectImage = findViewById<ImageView>(com.evdavan.aio.R.id.month_select_image)
		var yearSelectImage = findViewById<ImageView>(com.evdavan.aio.R.id.year_select_image)
		// Only the year card starts selected. The month card keeps its layout default, which gives
		// one highlighted choice that agrees with planId.
		yearLayout.isSelected = true
		var bottomYear = findViewById<TextView>(com.evdavan.aio.R.id.bottom_year)
		var bottomRatio = findViewById<TextView>(com.evdavan.aio.R.id.bottom_ratio)
		var bottomYearPrice = findViewById<TextView>(com.evdavan.aio.R.id.bottom_year_price)
		var bottomMonthDiscount = findViewById<TextView>(com.evdavan.aio.R.id.bottom_month_discount)
		bottomYear.text =
			VipManager.getPeriodPrice(versionCode, "", "$3.33", 12.0f, "year-7-day")
		bottomYearPrice.text =
			VipManager.getPriceWithPeriod(versionCode, "", "$39.99", "year-7-day")
		bottomMonthDiscount.text =
			VipManager.getPriceWithPeriod(
				versionCode,
				"",
				"$9.99",
				"month"
			)

		var bottomYearLayout = findViewById<RelativeLayout>(com.evdavan.aio.R.id.bottom_year_layout)
		var bottomMonthLayout = findViewById<RelativeLayout>(com.evdavan.aio.R.id.bottom_month_layout)
		var bottomMonthSelectImage = findViewById<ImageView>(com.evdavan.aio.R.id.bottom_month_select_image)
		var bottomYearSelectImage = findViewById<ImageView>(com.evdavan.aio.R.id.bottom_year_select_image)
		// The bottom year card starts selected to mirror yearLayout above.
		bottomYearLayout.isSelected = true
		// The top and bottom plan cards are two copies of one choice. Each handler updates both
		// sets so they never disagree, then stores the product id that startPurchase() uses.
		bottomYearLayout.setOnClickListener { v ->
			selectYearFreePlanBottom(
				bottomYearLayout,
				bottomMonthLayout,
				ratio,
				bottomRatio,
				bottomYearSelectImage,
				bottomMonthSelectImage,
				yearLayout,
				monthLayout,
				yearSelectImage,
				monthSelectImage,
				this,
				v
			)
		}
		bottomMonthLayout.setOnClickListener { v ->
			selectMonthPlanBottom(
				bottomYearLayout,
				bottomMonthLayout,
				ratio,
				bottomRatio,
				bottomYearSelectImage,
				bottomMonthSelectImage,
				yearLayout,
				monthLayout,
				yearSelectImage,
				monthSelectImage,
				this,
				v
			)
		}

		// The top cards pass their views in parameter order, while the bottom handlers above pass
		// the bottom views where the top ones are expected. Both sets get the same treatment, so
		// the final state is the same either way.
		yearLayout.setOnClickListener { v ->
			selectYearFreePlan(yearLayout, monthLayout, ratio, bottomRatio, yearSelectImage,
				monthSelectImage, bottomYearLayout, bottomMonthLayout, bottomYearSelectImage, bottomMonthSelectImage, this, v)
		}
		monthLayout.setOnClickListener { v ->
			selectMonthPlan(yearLayout, monthLayout, ratio, bottomRatio, yearSelectImage,
				monthSelectImage, bottomYearLayout, bottomMonthLayout, bottomYearSelectImage, bottomMonthSelectImage, this, v
			)
		}


		// The buy button is the only view that uses the activity as its click listener, so onClick
		// below handles only purchases.
		findViewById<View>(com.evdavan.aio.R.id.buy_container).setOnClickListener(this)
		val recyclerView = findViewById<RecyclerView>(com.evdavan.aio.R.id.recycler)
		val gridLayoutManager = GridLayoutManager(this, 2)
		recyclerView.layoutManager = gridLayoutManager
		// The adapter takes its title by position from a list of four, so this list must keep
		// exactly as many entries as that list.
		val vipMusicBeans: MutableList<String> = ArrayList()
		vipMusicBeans.add("https://images.example/sm/img_1@3x.png")
		vipMusicBeans.add("https://images.example/sm/img_2@3x.png")
		vipMusicBeans.add("https://images.example/sm/img_3@3x.png")
		vipMusicBeans.add("https://images.example/sm/img_4@3x.png")
		recyclerView.adapter = VipMusicAdapter(vipMusicBeans)
		val progress1: RecordVoiceProgress = findViewById(com.evdavan.aio.R.id.progress_view1)
		val progress2: RecordVoiceProgress = findViewById(com.evdavan.aio.R.id.progress_view2)
		var image1 = findViewById<ImageView>(com.evdavan.aio.R.id.player_image1)
		var image2 = findViewById<ImageView>(com.evdavan.aio.R.id.player_image2)
		// The argument order is swapped between the two lambdas, so each toggle function receives
		// its own clip's views first and the other clip's views second.
		findViewById<View>(com.evdavan.aio.R.id.audio_layout1).setOnClickListener { v -> toggleSnoreAudio(image1, progress1, image2, progress2, this, v) }
		findViewById<View>(com.evdavan.aio.R.id.audio_layout2).setOnClickListener { v -> toggleDreamTalkAudio(image2, progress2, image1, progress1, this, v) }
		// This registration is paired with the removal in onDestroy.
		PlayerManager.getInstance().listeners.add(playbackListener)
		FirebaseUtil.sendEvent(getContext(), "pay1_guide_40_pgshow")
	}

	/**
	 * Uses whatever planId the last card tap stored, or the year default if no card was tapped.
	 */
	override fun onClick(v: View) {
		startPurchase(sku, planId)
		FirebaseUtil.sendEvent(getContext(), "pay1_guide_40_buyclick")
		SensorsDataAutoTrackHelper.trackViewOnClick(v)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The listener is removed before release so that callbacks fired during release do not
		// reach this activity's views.
		PlayerManager.getInstance().listeners.remove(playbackListener)
		PlayerManager.getInstance().release()
	}

	/**
	 * Binds each image URL to a tile with rounded corners and a title taken from musicTitles at
	 * the same position.
	 */
	class VipMusicAdapter(data: MutableList<String>) :
		BaseQuickAdapter<String, BaseViewHolder>(com.evdavan.aio.R.layout.main_vip_music_layout, data) {

		var musicTitles = listOf("Release", "Rain Night", "Night", "Rain")

		override fun convert(holder: BaseViewHolder, item: String) {
			// An image is only requested when the view has no tag, so a view that already carries
			// a tag keeps what it shows.
			if (holder.getView<View>(com.evdavan.aio.R.id.image).tag == null) {
				try {
					// The tile is center-cropped first and then rounded with a 10dp radius
					// converted to pixels, so the corners are cut from the cropped image.
					Glide.with(context).asBitmap().apply(
						RequestOptions.bitmapTransform(
							MultiTransformation(
								com.bumptech.glide.load.resource.bitmap.CenterCrop(),
								RoundedCornersTransform(
									DensityUtils.dpToPx(
										context,
										10.0f
									)
								)
							)
						)
					).placeholder(com.evdavan.aio.R.drawable.music_default_bg)
						.load(item).into(holder.getView<ImageView>(com.evdavan.aio.R.id.image))
				} catch (e: Exception) {
					// Retry without the default background drawable
					Glide.with(context).asBitmap().apply(
						RequestOptions.bitmapTransform(
							MultiTransformation(
								com.bumptech.glide.load.resource.bitmap.CenterCrop(),
								RoundedCornersTransform(DensityUtils.dpToPx(context, 10.0f))
							)
						)
					)
						.load(item).into(holder.getView<ImageView>(com.evdavan.aio.R.id.image))
					// The exception is only logged, so the tile keeps whatever the retry produced.
					e.printStackTrace()
				}
			}
			holder.setVisible(com.evdavan.aio.R.id.title, true)
			// layoutPosition indexes straight into musicTitles. A fifth URL without a fifth title
			// would throw an IndexOutOfBoundsException when that tile binds.
			holder.setText(com.evdavan.aio.R.id.title, musicTitles[holder.layoutPosition])
		}

	}


	companion object {
		/**
		 * Marks the year plan chosen on both card sets and stores its plan id for startPurchase.
		 * Its body matches selectYearFreePlanBottom line for line.
		 */
		@JvmStatic
		fun selectYearFreePlan(
			yearLayout: RelativeLayout,
			monthLayout: RelativeLayout,
			ratio: TextView,
			bottomRatio: TextView,
			yearSelectImage: ImageView,
			monthSelectImage: ImageView,
			bottomYearLayout: RelativeLayout,
			bottomMonthLayout: RelativeLayout,
			bottomYearSelectImage: ImageView,
			bottomMonthSelectImage: ImageView,
			activity: GuideVipFree40Activity,
			v: View
		) {
			yearLayout.isSelected = true
			monthLayout.isSelected = false
			// The ratio label appears only with the year plan. The month handlers use INVISIBLE
			// rather than GONE, so the card keeps its size when the label hides.
			ratio.visibility = View.VISIBLE
			bottomRatio.visibility = View.VISIBLE
			yearSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			monthSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)

			bottomYearLayout.isSelected = true
			bottomMonthLayout.isSelected = false
			bottomYearSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			bottomMonthSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			activity.planId = "year-5day-free"
			SensorsDataAutoTrackHelper.trackViewOnClick(v)
		}

		/**
		 * Mirror of the year handler. It selects the month cards, hides both ratio labels and
		 * stores "month" as the plan id.
		 */
		@JvmStatic
		fun selectMonthPlan(
			yearLayout: RelativeLayout,
			monthLayout: RelativeLayout,
			ratio: TextView,
			bottomRatio: TextView,
			yearSelectImage: ImageView,
			monthSelectImage: ImageView,
			bottomYearLayout: RelativeLayout,
			bottomMonthLayout: RelativeLayout,
			bottomYearSelectImage: ImageView,
			bottomMonthSelectImage: ImageView,
			activity: GuideVipFree40Activity,
			v: View
		) {
			yearLayout.isSelected = false
			monthLayout.isSelected = true
			ratio.visibility = View.INVISIBLE
			bottomRatio.visibility = View.INVISIBLE
			yearSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			monthSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)

			bottomYearLayout.isSelected = false
			bottomMonthLayout.isSelected = true
			bottomYearSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			bottomMonthSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			activity.planId = "month"
			SensorsDataAutoTrackHelper.trackViewOnClick(v)
		}

		/**
		 * Same body as selectMonthPlan. The bottom cards call it with the bottom views in the
		 * first slots, and since both sets are updated alike, the result does not depend on which
		 * set is passed where.
		 */
		@JvmStatic
		fun selectMonthPlanBottom(
			yearLayout: RelativeLayout,
			monthLayout: RelativeLayout,
			ratio: TextView,
			bottomRatio: TextView,
			yearSelectImage: ImageView,
			monthSelectImage: ImageView,
			bottomYearLayout: RelativeLayout,
			bottomMonthLayout: RelativeLayout,
			bottomYearSelectImage: ImageView,
			bottomMonthSelectImage: ImageView,
			activity: GuideVipFree40Activity,
			v: View
		) {
			yearLayout.isSelected = false
			monthLayout.isSelected = true
			ratio.visibility = View.INVISIBLE
			bottomRatio.visibility = View.INVISIBLE
			yearSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			monthSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)

			bottomYearLayout.isSelected = false
			bottomMonthLayout.isSelected = true
			bottomYearSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			bottomMonthSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			activity.planId = "month"
			SensorsDataAutoTrackHelper.trackViewOnClick(v)
		}

		/**
		 * Same body as selectYearFreePlan, called from the bottom year card with the two view sets
		 * swapped.
		 */
		@JvmStatic
		fun selectYearFreePlanBottom(
			yearLayout: RelativeLayout,
			monthLayout: RelativeLayout,
			ratio: TextView,
			bottomRatio: TextView,
			yearSelectImage: ImageView,
			monthSelectImage: ImageView,
			bottomYearLayout: RelativeLayout,
			bottomMonthLayout: RelativeLayout,
			bottomYearSelectImage: ImageView,
			bottomMonthSelectImage: ImageView,
			activity: GuideVipFree40Activity,
			v: View
		) {
			yearLayout.isSelected = true
			monthLayout.isSelected = false
			ratio.visibility = View.VISIBLE
			bottomRatio.visibility = View.VISIBLE
			yearSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			monthSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)

			bottomYearLayout.isSelected = true
			bottomMonthLayout.isSelected = false
			bottomYearSelectImage.setImageResource(com.evdavan.aio.R.drawable.vip5_select_icon)
			bottomMonthSelectImage.setImageResource(com.evdavan.aio.R.mipmap.vip20_select_no_icon)
			activity.planId = "year-5day-free"
			SensorsDataAutoTrackHelper.trackViewOnClick(v)
		}

		/**
		 * The selected state of image1 records whether this clip is playing. A tap on a playing
		 * clip stops it, and a tap on an idle clip starts it and clears the other clip.
		 */
		@JvmStatic
		fun toggleSnoreAudio(
			image1: ImageView,
			progress1: RecordVoiceProgress,
			image2: ImageView,
			progress2: RecordVoiceProgress,
			activity: GuideVipFree40Activity,
			v: View
		) {
			// A selected image means this clip is the one playing, so this tap stops the player
			// and empties its bar.
			if (image1.isSelected) {
				PlayerManager.getInstance().stop()
				image1.isSelected = false
				progress1.setProgress(0F)
				SensorsDataAutoTrackHelper.trackViewOnClick(v)
			} else {
				// The other clip is cleared and its bar emptied here, so only one clip ever shows
				// as playing.
				image1.isSelected = true
				image2.setSelected(false)
				progress2.setProgress(0F)
				// Assigned before play() so the first progress callback of the new clip already
				// goes to this clip's bar.
				activity.currentProgress = progress1
				PlayerManager.getInstance().play(activity, "snore.mp3")
				SensorsDataAutoTrackHelper.trackViewOnClick(v)
			}
		}

		/**
		 * Same toggle as toggleSnoreAudio, but for the dream-talk clip. It is called with the
		 * dream-talk views as image1 and progress1.
		 */
		@JvmStatic
		fun toggleDreamTalkAudio(
			image1: ImageView,
			progress1: RecordVoiceProgress,
			image2: ImageView,
			progress2: RecordVoiceProgress,
			activity: GuideVipFree40Activity,
			v: View
		) {
			if (image1.isSelected) {
				PlayerManager.getInstance().stop()
				image1.isSelected = false
				progress1.setProgress(0F)
				SensorsDataAutoTrackHelper.trackViewOnClick(v)
			} else {
				// The other clip is cleared first here, the reverse of toggleSnoreAudio. The end
				// state is the same, because both selections are set before play() runs.
				image2.setSelected(false)
				image1.isSelected = true
				progress2.setProgress(0F)
				activity.currentProgress = progress1
				PlayerManager.getInstance().play(activity, "dream_talk.mp3")
				SensorsDataAutoTrackHelper.trackViewOnClick(v)
			}
		}


	}
}
