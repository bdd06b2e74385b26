/*
 * Shows a tabbed catalogue of sound categories with a mini bar for the single-track player, a
 * bottom bar for the mix player and a two-step intro overlay for first playback. Setup binds
 * views, asks MusicViewModel for the tab list and, once titleLiveData delivers it, builds one
 * fragment per tab behind a leading favourites page; an empty list shows a retry dialog instead.
 * Callbacks registered with MusicPlayerUtils keep the mini bar in sync and post MusicPlayEvent
 * through EventBus, while a new current song stops any mix and toggling the mix pauses the song.
 * The overlay starts in showFirstPlayIntro; Lottie progress listeners trigger the text animations,
 * and the next button moves animStep from 0 to 1 and then closes it.
 */
package com.evdavan.aio.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.internal.sql.OiQu.BXRLVLMMQ
import com.pnikosis.materialishprogress.ProgressWheel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.adapter.MixSettingAdapter
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicMixEvent
import com.evdavan.aio.bean.MusicPlayEvent
import com.evdavan.aio.bean.TabTopEntity
import com.evdavan.aio.fragment.MusicMixTitleFragment
import com.evdavan.aio.fragment.MusicSecondFragment
import com.evdavan.aio.fragment.MusicTitleFragment
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.listenter.OnDefaultProgressListener
import com.evdavan.aio.viewmodel.MusicViewModel
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner
import com.evdavan.aio.R
import app.common.DensityUtils
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.dialog.GuideCompleteDialog
import com.evdavan.view.dialog.MixSaveDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import util.ActivityMangerUtils
import util.Arith
import util.Constant
import util.FirebaseEvent
import util.GsonUtils
import util.MixPlayerUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

/**
 * Setup is done in onPreCreate; onCreate only clears the title before delegating, and the layout
 * comes from getContentViewLayoutRes.
 */
class MusicActivity : CommonActivity() {
    private lateinit var animLayout: RelativeLayout
    private lateinit var step1Animation: LottieAnimationView
    private lateinit var step2Animation: LottieAnimationView
    private lateinit var nextButton: TextView
    private lateinit var animTitle1: TextView
    private lateinit var animTitle2: TextView
    /**
     * Intro step: 0 while step one is shown, and 1 after the next button starts step two; a press
     * at 1 closes the overlay.
     */
    private var animStep = 0
    /**
     * One-shot guard so each Lottie run calls startStepAnimations only once; it is set when
     * progress passes the threshold and cleared when the run ends or the step advances.
     */
    private var animStarted = false
    /**
     * True from fadeInAnimLayout until the second next press; while true, onBack ignores back
     * presses.
     */
    private var animationRunning = false
    /**
     * The four sets are kept so startStepAnimations can cancel a run still in progress before
     * building new ones.
     */
    private var title1AlphaSet: AnimatorSet? = null
    private var title2AlphaSet: AnimatorSet? = null
    private var nextAlphaSet: AnimatorSet? = null
    private var lottieMoveSet: AnimatorSet? = null

    private lateinit var loadingLayout: RelativeLayout
    private val viewModel by viewModels<MusicViewModel>()

    private lateinit var soundPlayLayout: RelativeLayout
    private lateinit var soundPlay: ImageView
    private lateinit var soundImage: ImageView
    private lateinit var soundLoading: ProgressWheel
    private lateinit var soundName: TextView
    private lateinit var timeImage: ImageView
    private lateinit var musicProgress: ProgressWheel

    private lateinit var mixSettingLayout: RelativeLayout
    private lateinit var closeSetting: ImageView
    private lateinit var topView: View
    private lateinit var playState: ImageView
    private lateinit var mixContent: TextView
    private lateinit var mixCount: TextView
    private lateinit var bottomLayout: LinearLayoutCompat
    private lateinit var mixSetting: RecyclerView

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    /**
     * Fid of the tab to open; -1 (the intent default) means none was given, and onMusicListLoaded
     * then asks the view model for a stored position.
     */
    var specifiedLevel1 = -1
    /**
     * Passed unchanged to every MusicTitleFragment that setupTabs creates.
     */
    private var specifiedLevel2 = -1
    /**
     * Key of the song in the mini bar, its sign if non-empty, else its songId; every
     * MusicPlayEvent carries it as the first argument.
     */
    private var currentSongKey = ""
    /**
     * Set by showFirstPlayIntro and added to Constant.freeMusicIds when the user leaves intro step
     * one.
     */
    var firstPlayItemId = ""

    /**
     * Reset to false when the save dialog opens; saveMix then records the mix play state before
     * stopping the mix.
     */
    var playingBeforeMix = false

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Calls clean for this class before adding this instance to ActivityMangerUtils.
        ActivityMangerUtils.getInstance().clean(MusicActivity::class.java)
        ActivityMangerUtils.getInstance().add(this)

        // Both levels default to -1 when the intent has no value.
        specifiedLevel1 = intent.getIntExtra("specifyLevel1", -1)
        specifiedLevel2 = intent.getIntExtra("specifyLevel2", -1)
        loadingLayout = findViewById(R.id.loading_layout)
        soundPlayLayout = findViewById(R.id.sound_play)
        soundPlay = findViewById(R.id.sound_play2)
        soundImage = findViewById(R.id.sound_iv)
        musicProgress = findViewById(R.id.sound_play_progress)
        soundLoading = findViewById(R.id.sound_loading2)
        timeImage = findViewById(R.id.set_time_iv2)
        soundName = findViewById(R.id.sound_name2)

        closeSetting = findViewById(R.id.close_setting)
        mixSettingLayout = findViewById(R.id.mix_setting_layout)
        topView = findViewById(R.id.top)
        playState = findViewById(R.id.play_state)
        mixContent = findViewById(R.id.mix_content)
        mixCount = findViewById(R.id.count)
        bottomLayout = findViewById(R.id.bottom)
        mixSetting = findViewById(R.id.mix_setting)

        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewPage)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Selected tabs get bold 20dp text and unselected ones normal 14dp text; each time, the
        // trimmed text is wrapped in a new SpannableString with spans over its full length, so the
        // previous styling is replaced rather than stacked.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabText = it.text.toString()
                    val trimmedString = trimString(tabText)
                    val ss = SpannableString(trimmedString)
                    ss.setSpan(StyleSpan(Typeface.BOLD), 0, trimmedString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.setSpan(
                        AbsoluteSizeSpan(DensityUtils.dpToPx(this@MusicActivity.getContext(), 20f)),
                        0,
                        trimmedString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.text = ss
                }
                // Only selection is reported to analytics, not unselection or reselection.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabText = it.text.toString()
                    val trimmedString = trimString(tabText)
                    val ss = SpannableString(trimmedString)
                    ss.setSpan(StyleSpan(Typeface.NORMAL), 0, trimmedString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.setSpan(
                        AbsoluteSizeSpan(DensityUtils.dpToPx(this@MusicActivity.getContext(), 14f)),
                        0,
                        trimmedString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.text = ss
                }
            }
        })

        // The list is copied into a mutable list because setupTabs inserts the favourites entry at
        // index 0; a null value stays null and onMusicListLoaded ignores it.
        viewModel.titleLiveData.observe(this) { onMusicListLoaded(this, it?.toMutableList()) }
        // The loading layout stays visible until setupTabs or the empty-list branch hides it.
        loadingLayout.visibility = View.VISIBLE
        viewModel.getMusicTitle(this)
        initMusicPlayer()
        initListeners()

        soundPlayLayout.setOnClickListener { onSoundPlayLayoutClick(it) }

        animLayout = findViewById(R.id.anim_layout)
        step1Animation = findViewById(R.id.step_1)
        step2Animation = findViewById(R.id.step_2)
        nextButton = findViewById(R.id.next)
        animTitle1 = findViewById(R.id.anim_title1)
        animTitle2 = findViewById(R.id.anim_title2)

        // The intro texts and the next button start 40dp below their place, the offset from which
        // startStepAnimations slides them up.
        nextButton.translationY = DensityUtils.dpToPx(this, 40f).toFloat()
        animTitle2.translationY = DensityUtils.dpToPx(this, 40f).toFloat()
        animTitle2.translationY = DensityUtils.dpToPx(this, 40f).toFloat()

        // Once step one passes half its progress, the texts slide in; animStarted stops later
        // frames from restarting them, and a failed cast of the animated value is swallowed.
        step1Animation.addAnimatorUpdateListener {
            try {
                val value = it.animatedValue as Float
                if (value > 0.50f && !animStarted) {
                    animStarted = true
                    startStepAnimations(step1Animation)
                }
            } catch (e: Exception) {
            }
        }

        step1Animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Clearing the guard at the end lets a replay of step one trigger the texts again.
                animStarted = false
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Each listener class below holds the activity passed to it and forwards the click, or the
     * frame, to one of its private methods.
     */
    private inner class MusicOptionClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onOptionClick(v)
        }
    }

    private inner class MusicActionClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.closeMixSettings(v)
        }
    }

    private inner class MusicClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.toggleMixSettings(v)
        }
    }

    private inner class MusicActivityFourthClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.showSaveMixDialog(v)
        }
    }

    private inner class MusicActivityThirdClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.stopMix(v)
        }
    }

    private inner class MusicPlayClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.togglePlayState(v)
        }
    }

    private inner class MusicActivityClickListener(
        private val activity: MusicActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.hideMixSettings(v)
        }
    }

    /**
     * Forwards every step-two Lottie frame to onStep2Progress.
     */
    private inner class MusicAnimatorUpdateListener(
        private val activity: MusicActivity
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            activity.onStep2Progress(activity, animator)
        }
    }

    /**
     * Clears the one-shot guard when step two ends, as the step-one end listener does.
     */
    private inner class MoveAnimatorListener(
        private val activity: MusicActivity
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            activity.animStarted = false
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    // Strips leading and trailing characters up to and including the space character.
    private fun trimString(input: String): String {
        return input.trim { it <= ' ' }
    }

    /**
     * Same one-shot trigger as step one, but with a 0.63 progress threshold.
     */
    private fun onStep2Progress(activity: MusicActivity, it: ValueAnimator) {
        val value = it.animatedValue as Float
        if (value > 0.63f && !activity.animStarted) {
            activity.animStarted = true
            activity.startStepAnimations(activity.step2Animation)
        }
    }

    private fun onOptionClick(v: View) {
        onAnimNextClick(this, v)
    }

    /**
     * Rebinds the next button, cancels any running sets and builds new ones. Each text and the
     * button fade from 0 to 1 while moving from 40dp (in pixels) to that value minus 300 pixels;
     * at a density of 2 that is 80 to -220. The Lottie view moves from 80 to -300. Every set lasts
     * 300 ms.
     */
    private fun startStepAnimations(animation: LottieAnimationView) {
        nextButton.setOnClickListener(MusicOptionClickListener(this))
        title1AlphaSet?.cancel()
        title2AlphaSet?.cancel()
        nextAlphaSet?.cancel()
        lottieMoveSet?.cancel()

        title1AlphaSet = AnimatorSet()
        title2AlphaSet = AnimatorSet()
        nextAlphaSet = AnimatorSet()
        lottieMoveSet = AnimatorSet()

        val title1Alpha = ObjectAnimator.ofFloat(animTitle1, "alpha", 0f, 1f)
        val title2Alpha = ObjectAnimator.ofFloat(animTitle2, "alpha", 0f, 1f)
        val nextAlpha = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)

        val title1Move = ObjectAnimator.ofFloat(animTitle1, "translationY",
            DensityUtils.dpToPx(this, 40f).toFloat(),
            DensityUtils.dpToPx(this, 40f) + -300f
        )
        val title2Move = ObjectAnimator.ofFloat(animTitle2, "translationY",
            DensityUtils.dpToPx(this, 40f).toFloat(),
            DensityUtils.dpToPx(this, 40f) + -300f
        )
        val nextMove = ObjectAnimator.ofFloat(nextButton, "translationY",
            DensityUtils.dpToPx(this, 40f).toFloat(),
            DensityUtils.dpToPx(this, 40f) + -300f
        )
        val lottieMoveAnim = ObjectAnimator.ofFloat(animation,
            "translationY",
            DensityUtils.dpToPx(this, 40f).toFloat(),
            -300f
        )

        title1AlphaSet?.play(title1Alpha)?.with(title1Move)
        title2AlphaSet?.play(title2Alpha)?.with(title2Move)
        nextAlphaSet?.play(nextAlpha)?.with(nextMove)
        lottieMoveSet?.play(lottieMoveAnim)

        title1AlphaSet?.duration = 300
        title2AlphaSet?.duration = 300
        nextAlphaSet?.duration = 300
        lottieMoveSet?.duration = 300

        // Starts are staggered by 100 ms (Lottie at 0, title one at 100, title two at 200, button
        // at 300), so the sequence ends near 600 ms; lifecycleScope cancels the pending delays if
        // the activity is destroyed.
        lifecycleScope.launch {
            lottieMoveSet?.start()
            delay(100)
            title1AlphaSet?.start()
            delay(100)
            title2AlphaSet?.start()
            delay(100)
            nextAlphaSet?.start()
        }
    }

    /**
     * Serves the prebuilt fragments list; createFragment returns the instance already stored at
     * that index.
     */
    private inner class ViewPagerFragmentStateAdapter : FragmentStateAdapter(this@MusicActivity) {
        override fun createFragment(i: Int): Fragment {
            return fragments[i]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    /**
     * Rebuilt by setupTabs; index 0 is always the favourites page.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Each tab's fragment follows the favourites page, so page index equals list index plus one.
     * currentItemCount becomes that page for the tab whose fid equals specifiedLevel1, else stays
     * 0; with specifiedLevel1 = 7 at list index 2 the pager opens page 3. Mixed tabs get
     * MusicMixTitleFragment, tabs with no second level get MusicSecondFragment, and the rest get
     * MusicTitleFragment, flagged true only for list index 0.
     */
    private fun setupTabs(list: MutableList<TabTopEntity>) {
        loadingLayout.visibility = View.GONE
        fragments.clear()
        fragments.add(MusicSecondFragment.newInstance(-1, -1))
        var currentItemCount = 0
        list.forEachIndexed { index, tab ->
            if (tab.fid == this.specifiedLevel1) {
                currentItemCount = index + 1
            }
            if (tab.mixed) {
                fragments.add(MusicMixTitleFragment.newInstance(tab.fid, Gson().toJson(tab.second)))
            } else if (tab.second.isEmpty()) {
                fragments.add(MusicSecondFragment.newInstance(tab.fid))
            } else {
                val fid2 = tab.fid
                val json = Gson().toJson(tab.second)
                fragments.add(
                    MusicTitleFragment.newInstance(
                        fid2,
                        json,
                        this.specifiedLevel2,
                        index == 0
                    )
                )
            }
        }
        // The favourites entry is inserted only after the fragments are built, so list positions
        // now match pager positions for the mediator below.
        list.add(0, TabTopEntity(fid = -1, name = this.getString(R.string.favorite_title)))
        // Keeps every page alive offscreen, since the limit equals the page count.
        viewPager.setOffscreenPageLimit(fragments.size)
        viewPager.setAdapter(ViewPagerFragmentStateAdapter())

        // Tab labels are read from the list at the pager position; autoRefresh is true.
        TabLayoutMediator(this.tabLayout, this.viewPager, true) { tab, position ->
            tab.apply {
                text = list[position].name
            }
        }.attach()
        // Jumps to the chosen page without a scroll animation.
        viewPager.setCurrentItem(currentItemCount, false)
    }

    private fun initMusicPlayer() {
        // Callbacks are keyed by this class, and onDestroy unregisters the same key.
        MusicPlayerUtils.registerListener(MusicActivity::class.java, object : OnDefaultProgressListener() {
            // When playback starts, the spinner gives way to the play button, whose selected state
            // reflects playback; if the song is playing, the mix is paused and its icon refreshed.
            override fun onStart() {
                soundLoading.visibility = View.GONE
                soundPlay.visibility = View.VISIBLE
                soundPlay.isSelected = MusicPlayerUtils.isPlaying
                if (MusicPlayerUtils.isPlaying) {
                    MixPlayerUtils.pause()
                    playState.setImageResource(if (MixPlayerUtils.playState) R.drawable.ic_mix_play else R.drawable.ic_mix_pause)
                }
                EventBus.getDefault().post(MusicPlayEvent(currentSongKey, ""))
            }

            override fun onError() {
                soundLoading.visibility = View.GONE
                soundPlay.visibility = View.VISIBLE
                soundPlay.isSelected = MusicPlayerUtils.isPlaying
                EventBus.getDefault().post(MusicPlayEvent(currentSongKey, ""))
            }

            // Posts the new song's sign, or its songId when the sign is empty, refreshes the bar,
            // then stops any active mix and posts MusicMixEvent(true).
            override fun onCurrentSong(song: SongInfo?) {
                song?.let {
                    if (TextUtils.isEmpty(it.getSign())) {
                        EventBus.getDefault().post(MusicPlayEvent(currentSongKey, it.songId()))
                    } else {
                        EventBus.getDefault().post(MusicPlayEvent(currentSongKey, it.getSign()))
                    }
                }
                updateSongInfo(song)
                if (MixPlayerUtils.mixPlayers.isNotEmpty()) {
                    MixPlayerUtils.stop()
                    EventBus.getDefault().post(MusicMixEvent(true))
                }
            }

            // Progress is currentPosition divided by duration through Arith.div with scale 2;
            // 90000 of 180000 ms gives 0.5.
            override fun onLongProgress(duration: Long, currentPosition: Long) {
                musicProgress.setProgress(Arith.div(currentPosition, duration, 2).toFloat())
            }

            // Resets progress, hides the mini bar and posts an event with an empty second field.
            override fun onClose() {
                musicProgress.setProgress(0f)
                soundPlayLayout.visibility = View.GONE
                EventBus.getDefault().post(MusicPlayEvent(currentSongKey, ""))
            }
        })

        soundPlay.setOnClickListener { onPlayClick(it) }

        // Binds the current song at once, so playback started before this screen opened is shown.
        updateSongInfo(MusicPlayerUtils.currentSong)
        // Tapping the time icon calls releaseService.
        timeImage.setOnClickListener { onStopClick(it) }
    }

    private fun onPlayClick(view: View) {
        MusicPlayerUtils.togglePlayback()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun updateSongInfo(song: SongInfo?) {
        sharedBindSongInfo(song)
    }

    private fun onStopClick(view: View) {
        MusicPlayerUtils.releaseService()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A null song leaves the bar unchanged. The spinner shows only when the service is both
     * loading and bound, and the bar is visible only while the service is bound.
     */
    private fun sharedBindSongInfo(song: SongInfo?) {
        song?.let {
            currentSongKey = if (TextUtils.isEmpty(it.getSign())) it.songId() else it.getSign()
            Glide.with(getContext())
                .asBitmap()
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), CircleCrop())))
                .placeholder(R.mipmap.ic_logo)
                .load(it.coverUrl())
                .into(soundImage)

            if (MusicPlayerUtils.isServiceLoading && MusicPlayerUtils.isServiceBound) {
                soundLoading.visibility = View.VISIBLE
                soundPlay.visibility = View.GONE
            } else {
                soundLoading.visibility = View.GONE
                soundPlay.visibility = View.VISIBLE
                soundPlay.isSelected = MusicPlayerUtils.isPlaying
            }
            soundName.text = it.songName()
            soundPlayLayout.visibility = if (MusicPlayerUtils.isServiceBound) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null list is ignored and an empty one shows the retry dialog. With no specified tab, the
     * stored position is loaded on the IO dispatcher, and the switch back to Main is needed
     * because setupTabs touches views.
     */
    private fun onMusicListLoaded(activity: MusicActivity, list: MutableList<TabTopEntity>?) {
        list?.let {
            if (it.isEmpty()) {
                activity.showNetErrorDialog()
                activity.loadingLayout.visibility = View.GONE
            } else {
                if (activity.specifiedLevel1 == -1) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val level1 = activity.viewModel.loadPositionsData(activity, list)
                        withContext(Dispatchers.Main) {
                            activity.specifiedLevel1 = level1
                            activity.setupTabsHandler(list)
                        }
                    }
                } else {
                    activity.setupTabsHandler(list)
                }
            }
        }
    }

    fun setupTabsHandler(list: MutableList<TabTopEntity>) {
        setupTabs(list)
    }

    /**
     * Sends two analytics events before opening MusicPlayingActivity.
     */
    private fun onSoundPlayLayoutClick(view: View) {
        FirebaseEvent.sendShowSource(this, BXRLVLMMQ.rvwnzy, "sounds_lullabies")
        SensorsEventUtils.showNormal("25003", MusicPlayerUtils.currentSong?.songId(), "40005")
        startActivity(Intent(this, MusicPlayingActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Wires the mix panel and bottom-bar controls to the forwarding listener classes.
     */
    private fun initListeners() {
        // The listener only tracks the click, but it makes the panel clickable, so taps on it do
        // not reach the views beneath.
        mixSettingLayout.setOnClickListener { onSettingsLayoutClick(it) }

        topView.setOnClickListener(MusicActivityClickListener(activity = this@MusicActivity))

        mixSetting.layoutManager = LinearLayoutManager(this)
        playState.setOnClickListener(MusicPlayClickListener(this))
        findViewById<ImageView>(R.id.close).setOnClickListener(MusicActivityThirdClickListener(this))
        findViewById<ImageView>(R.id.save).setOnClickListener(MusicActivityFourthClickListener(this))
        findViewById<ImageView>(R.id.list).setOnClickListener(MusicClickListener(this))
        closeSetting.setOnClickListener(MusicActionClickListener(this))
    }

    private fun onSettingsLayoutClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun hideMixSettings(view: View) {
        mixSettingLayout.visibility = View.GONE
        topView.visibility = View.GONE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Flips the mix state, then picks the icon from the new state (ic_mix_play while playing), and
     * pauses single playback in either branch.
     */
    private fun togglePlayState(v: View) {
        if (MixPlayerUtils.playState) {
            MixPlayerUtils.pause()
        } else {
            MixPlayerUtils.play()
        }
        playState.setImageResource(if (MixPlayerUtils.playState) R.drawable.ic_mix_play else R.drawable.ic_mix_pause)
        MusicPlayerUtils.pausePlayback()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Stops the mix, notifies subscribers, hides both mix views and restores the default bar
     * background.
     */
    private fun stopMix(view: View) {
        MixPlayerUtils.stop()
        EventBus.getDefault().post(MusicMixEvent(true))
        bottomLayout.visibility = View.GONE
        mixSettingLayout.visibility = View.GONE
        bottomLayout.setBackgroundResource(R.drawable.out_app_bg)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showSaveMixDialog(view: View) {
        playingBeforeMix = false
        MixSaveDialog(this) { dialog, name, icon -> saveMix(dialog, name, icon) }.show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The mix players are serialized on the main thread before MixPlayerUtils.stop runs, and the
     * save itself runs on IO. The toast appears without waiting for the save result. The entity is
     * given a duration of 300, the current time as its favourite time, and a removeFav flag of
     * true.
     */
    private fun saveMix(dialog: MixSaveDialog, name: String, icon: String) {
        playingBeforeMix = MixPlayerUtils.playState
        val mixSingleEntity = MixSingleEntity()
        mixSingleEntity.setIcon(icon)
        mixSingleEntity.setName(name)
        mixSingleEntity.setDuration(300)
        mixSingleEntity.setMixJson(GsonUtils.gson.toJson(MixPlayerUtils.mixPlayers))
        mixSingleEntity.setFavTime(System.currentTimeMillis())
        mixSingleEntity.setRemoveFav(true)
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.saveMixSong(this@MusicActivity, mixSingleEntity)
        }
        MixPlayerUtils.stop()
        EventBus.getDefault().post(MusicMixEvent(true))
        ToastUtils.showText(this, getString(R.string.saved_mix_successfully))
        refreshMixBar(true)
        bottomLayout.visibility = View.GONE
        mixSettingLayout.visibility = View.GONE
        bottomLayout.setBackgroundResource(R.drawable.out_app_bg)
        dialog.dismiss()
    }

    /**
     * Closing restores the default background. Opening builds a fresh MixSettingAdapter over
     * MixPlayerUtils.mixPlayers each time and routes taps on each row's delete view to
     * removeMixItem.
     */
    private fun toggleMixSettings(view: View) {
        if (mixSettingLayout.visibility == View.VISIBLE) {
            mixSettingLayout.visibility = View.GONE
            topView.visibility = View.GONE
            bottomLayout.setBackgroundResource(R.drawable.out_app_bg)
        } else {
            mixSettingLayout.visibility = View.VISIBLE
            topView.visibility = View.VISIBLE
            bottomLayout.setBackgroundResource(R.drawable.ract_bg)

            val viewHolderAdapter = MixSettingAdapter(MixPlayerUtils.mixPlayers)
            mixSetting.adapter = viewHolderAdapter
            viewHolderAdapter.addChildClickViewIds(R.id.delete)
            viewHolderAdapter.setOnItemChildClickListener { adapter1, itemView, position ->
                removeMixItem(viewHolderAdapter, this, adapter1, itemView, position)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * At step 0, the intro item is marked free and persisted on IO, step one is hidden, and the
     * texts and button are reset to the 40dp offset with alpha 0 and new strings before step two
     * plays. Its listeners are added only here, and animStep then becomes 1. The next press adds
     * the fixed ids, resets default music info, hides the overlay, re-enables back and shows the
     * completion dialog.
     */
    private fun onAnimNextClick(activity: MusicActivity, it: View?) {
        if (animStep == 0) {
            animStarted = false
            Constant.freeMusicIds.add(firstPlayItemId)
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.viewModel.saveFreeMusicId(activity, activity.firstPlayItemId)
            }
            step1Animation.visibility = View.GONE

            nextButton.translationY = DensityUtils.dpToPx(this, 40f).toFloat()
            animTitle2.translationY = DensityUtils.dpToPx(this, 40f).toFloat()
            animTitle2.translationY = DensityUtils.dpToPx(this, 40f).toFloat()
            animTitle2.alpha = 0f
            animTitle1.alpha = 0f
            nextButton.alpha = 0f

            animTitle1.text = getString(R.string.music_step2_title1)
            animTitle2.text = getString(R.string.music_step2_title2)

            step2Animation.visibility = View.VISIBLE
            step2Animation.addAnimatorUpdateListener(MusicAnimatorUpdateListener(activity))
            step2Animation.addAnimatorListener(MoveAnimatorListener(activity))
            step2Animation.playAnimation()
            animStep = 1
        } else {
            val freeMusicIds = Constant.freeMusicIds
            freeMusicIds.add("M10015")
            freeMusicIds.add("M10001")
            freeMusicIds.add("M04009")
            freeMusicIds.add("M10003")
            freeMusicIds.add("M10005")
            freeMusicIds.add("M10006")
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.viewModel.resetDefaultMusicInfo(activity)
            }
            animLayout.visibility = View.GONE
            animationRunning = false
            GuideCompleteDialog(activity, true).show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * The player is read at its position before removal so its mixId can go into the event.
     * refreshMixBar(true) then hides the bar if this was the last player, without releasing the
     * single-player service.
     */
    private fun removeMixItem(adapter: MixSettingAdapter, activity: MusicActivity, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val remove = MixPlayerUtils.mixPlayers.get(position)
        EventBus.getDefault().post(MusicMixEvent(mixId = remove.mixId))
        MixPlayerUtils.removeMixPlayer(remove)
        adapter.notifyDataSetChanged()
        activity.refreshMixBar(true)
    }

    private fun closeMixSettings(view: View) {
        mixSettingLayout.visibility = View.GONE
        topView.visibility = View.GONE
        bottomLayout.setBackgroundResource(R.drawable.out_app_bg)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * An empty mix hides the bar and panel and shows the mini bar if the service is bound.
     * Otherwise, unless playingBefore is true, the bar background is reset and the single-player
     * service released; then the bar shows the count and the names joined by commas, e.g. Rain and
     * Fire give "Rain,Fire".
     */
    fun refreshMixBar(playingBefore: Boolean = false) {
        if (MixPlayerUtils.mixPlayers.isEmpty()) {
            bottomLayout.visibility = View.GONE
            if (MusicPlayerUtils.isServiceBound) {
                soundPlayLayout.visibility = View.VISIBLE
            }
            mixSettingLayout.visibility = View.GONE
        } else {
            if (!playingBefore) {
                bottomLayout.setBackgroundResource(R.drawable.out_app_bg)
                if (MusicPlayerUtils.isServiceBound) {
                    MusicPlayerUtils.releaseService()
                }
            }
            bottomLayout.visibility = View.VISIBLE
            soundPlayLayout.visibility = View.GONE
            mixCount.setText(MixPlayerUtils.mixPlayers.size.toString())
            playState.setImageResource(if (MixPlayerUtils.playState) R.drawable.ic_mix_play else R.drawable.ic_mix_pause)
            var str = ""
            var i = 0
            for (mixPlayer in MixPlayerUtils.mixPlayers) {
                if (i != 0) {
                    str = "$str,"
                }
                str = str + mixPlayer.name
                i++
            }
            mixContent.setText(str)
        }
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_music
    }

    override fun getTag(): String {
        return localClassName
    }

    /**
     * Drops the player callbacks registered in initMusicPlayer and destroys the mix players along
     * with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicPlayerUtils.unregisterListener(MusicActivity::class.java)
        MixPlayerUtils.destroy()
    }

    override fun onBack() {
        // Back presses are ignored while the intro overlay runs.
        if (animationRunning) {
            return
        }
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is cleared before super.onCreate runs.
        super.setTitle("")
        super.onCreate(savedInstanceState)
    }

    /**
     * The item name is formatted into the step-one text; clicks on the overlay are only tracked
     * but are consumed, so the screen below stays untouchable.
     */
    fun showFirstPlayIntro(firstPlayItemId: String, firstPlayItemName: String) {
        this.firstPlayItemId = firstPlayItemId
        animLayout.visibility = View.VISIBLE
        animLayout.setOnClickListener { onAnimLayoutClick(it) }
        animTitle2.text = String.format(getString(R.string.music_step1_title2), firstPlayItemName)
        fadeInAnimLayout()
    }

    private fun onAnimLayoutClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A 600 ms linear fade; step one's Lottie starts only when it ends, and that animation's
     * progress listener then drives the texts.
     */
    private fun fadeInAnimLayout() {
        animationRunning = true
        val alpha = ObjectAnimator.ofFloat(animLayout, "alpha", 0f, 1f).setDuration(600)
        alpha.setInterpolator(LinearInterpolator())
        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                step1Animation.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        alpha.start()
    }

    /**
     * The new result arrives through the titleLiveData observer registered in onPreCreate.
     */
    private fun reloadData(activity: MusicActivity) {
        activity.loadingLayout.visibility = View.VISIBLE
        activity.viewModel.getMusicTitle(activity)
    }

    /**
     * OK reloads the titles; cancel clears MusicViewModelStoreOwner and then finishes the
     * activity.
     */
    private fun showNetErrorDialog() {
        GeneralTipsDialog(this)
            .setContentRes(R.string.net_error_dialog_content)
            .setOkButton(R.string.net_error_dialog_again) {
                reloadData(this)
            }
            .setCancelButton(R.string.net_error_dialog_later) {
                MusicViewModelStoreOwner.getInstance().clear()
                finish()
            }
            .show()
    }
}
