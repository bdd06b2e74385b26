/*
 * Runs a sleep ritual as a fixed sequence of steps, one page per step. onCreate reads a JSON list
 * of SleepRitualEntity from the "data" extra and builds one fragment per entity: breathing types
 * 7..10 get SleepRitualBreathingFragment and every other type gets SleepRitualTimeFragment. These
 * pages sit in a ViewPager2 with swiping turned off, so advance() is the only code here that
 * changes the page. updateCompletionState(true) shows an overlay whose button calls advance(),
 * while showCompletedState() shows the final overlay whose button starts sleep. Breathing cues are
 * loaded into a SoundPool and played through playSound().
 */
package com.evdavan.aio.activity

import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepRitualEntity
import com.evdavan.aio.fragment.CommonFragment
import com.evdavan.aio.fragment.ritual.SleepRitualBreathingFragment
import com.evdavan.aio.fragment.ritual.SleepRitualTimeFragment
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.view.dialog.GeneralTipsDialog

import util.ActivityMangerUtils
import util.FirebaseEvent
import util.GsonUtils
import util.SleepStartUtils
import util.StatusBarUtils
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout

class SleepRitualRunActivity : CommonActivity() {
    /**
     * Plays the asset tone each time an overlay appears. The completion listener set in onCreate
     * rewinds it to 0, so the next start() replays the tone from the beginning.
     */
    private var tipPlayer: MediaPlayer? = null

    private val sleepStartUtils = SleepStartUtils()
    private lateinit var viewPager: ViewPager2
    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var completedLayout: RelativeLayout
    private lateinit var lottiePlay: LottieAnimationView
    private lateinit var lottiePlay2: LottieAnimationView
    private lateinit var lottiePlayBg: LottieAnimationView
    private lateinit var lottieLight: LottieAnimationView
    private lateinit var contentView: TextView
    private lateinit var tipsView: TextView
    private lateinit var goTitleView: TextView
    private lateinit var goLayout: RoundRectLayout
    /**
     * Stays empty when the "data" extra is missing or empty. In that case no pages are built and
     * the step title is never set.
     */
    private var entities: List<SleepRitualEntity> = ArrayList()
    private val fragments: MutableList<CommonFragment> = ArrayList()
    /**
     * Zero-based index of the page on screen. The title shows it plus one, so index 2 of 5
     * entities reads "3/5".
     */
    private var stepIndex: Int = 0
    /**
     * Set only by showCompletedState(). Once it is true, showExitDialog() finishes without asking.
     */
    private var completed: Boolean = false
    private var tipCompleted: Boolean = false

    // Shared sound pool for breathing guidance cues
    private var soundPool: SoundPool? = null
    /**
     * Ids returned by SoundPool.load in onCreate, and 0 until then. The public getters and setters
     * below expose them.
     */
    private var inhaleSoundId: Int = 0
    private var holdSoundId: Int = 0
    private var exhaleSoundId: Int = 0

    /**
     * Becomes true on the pool's first load-complete callback, for whichever sample finishes
     * first. It is not tracked per sound.
     */
    private var soundEnabled = false

    override fun enableNavigationMode(): Boolean = false

    override fun enableImmersiveMode(): Boolean = false

    override fun getContentViewLayoutRes(): Int = R.layout.activity_sleep_ritual_run

    fun getExhaleSoundId() = exhaleSoundId

    fun getHoldSoundId() = holdSoundId

    fun getInhaleSoundId() = inhaleSoundId

    fun getStepIndex() = stepIndex

    override fun getTag(): String = SleepRitualRunActivity::class.java.name

    private fun getEntityTitle(entity: SleepRitualEntity): String {
        // A negative title selects the literal name. Otherwise the title comes from the string
        // resource nameResId.
        return if (entity.title < 0) {
            entity.name
        } else getString(entity.nameResId)
    }

    /**
     * Plays at full volume on both channels, with priority 1, no loop and normal rate. Nothing
     * plays before soundEnabled is set or if the pool is null.
     */
    fun playSound(soundId: Int) {
        if (soundEnabled) {
            soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    private fun setIconForStep(stepIndex: Int) {
        // Uses the same type split as the page builder. Breathing types 7..10 each have their own
        // icon, and every other type shares ritual_time_bg.
        val resId = when (entities[stepIndex].type) {
            7 -> R.mipmap.deep_breathing_icon
            8 -> R.mipmap.box_breathing_icon
            9 -> R.mipmap.calming_breathing_icon
            10 -> R.mipmap.snore_breathing_icon
            else -> R.mipmap.ritual_time_bg
        }
        imageView.setImageResource(resId)
    }

    fun setExhaleSoundId(exhaleSoundId: Int) {
        this.exhaleSoundId = exhaleSoundId
    }

    fun setHoldSoundId(holdSoundId: Int) {
        this.holdSoundId = holdSoundId
    }

    fun setInhaleSoundId(inhaleSoundId: Int) {
        this.inhaleSoundId = inhaleSoundId
    }

    fun setStepIndex(stepIndex: Int) {
        this.stepIndex = stepIndex
    }

    /**
     * Final overlay. It swaps lottiePlay for the other three animations and replaces the texts. It
     * also rebinds the go button so it starts sleep instead of advancing, and marks the ritual
     * completed so back exits directly.
     */
    fun showCompletedState() {
        tipPlayer?.start()
        completedLayout.visibility = View.VISIBLE
        lottiePlay.visibility = View.INVISIBLE
        lottiePlay2.visibility = View.VISIBLE
        lottiePlayBg.visibility = View.VISIBLE
        lottieLight.visibility = View.VISIBLE
        contentView.setText(R.string.success_ritual)
        tipsView.setText(R.string.now_start_sleep)
        lottiePlay2.playAnimation()
        lottiePlayBg.playAnimation()
        lottieLight.playAnimation()
        goTitleView.setText(R.string.breathe_start_sleep)
        goLayout.setOnClickListener { view ->
            startSleep()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        FirebaseEvent.sendShowSource(this, "aritual_next", "congratulations")
        completed = true
    }

    /**
     * With the default false, nothing happens. With true, it reuses completedLayout and its
     * current texts, and the go button hides the overlay before advancing one step.
     */
    fun updateCompletionState(completed: Boolean = false) {
        if (completed) {
            tipPlayer?.start()
            completedLayout.visibility = View.VISIBLE
            lottiePlay.playAnimation()
            goLayout.setOnClickListener { view ->
                completedLayout.visibility = View.GONE
                advance()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    fun advance() {
        // Move to the next fragment/step
        try {
            // The increment happens before the bounds check, so stepIndex moves even when no page
            // follows.
            if (++stepIndex <= fragments.size) {
                viewPager.setCurrentItem(stepIndex)
                titleView.text = "${stepIndex + 1}/${entities.size}"
                setIconForStep(stepIndex)
                // The cast relies on onCreate building only these two fragment types.
                if (fragments[stepIndex] is SleepRitualTimeFragment) (fragments[stepIndex] as SleepRitualTimeFragment).ensureInitialized()
                else (fragments[stepIndex] as SleepRitualBreathingFragment).ensureInitialized()
            }
        } catch (e: Exception) {
            // Any exception from the step lookup is printed and not rethrown, so advance() never
            // fails its caller.
            e.printStackTrace()
        }
    }

    /**
     * Before completion, exit needs confirmation in the dialog; its cancel button does nothing.
     */
    private fun showExitDialog() {
        if (completed) finish()
        else {
            GeneralTipsDialog(this).setContentRes(R.string.sure_to_exit).setContentGravity(Gravity.CENTER)
                .setContentStyle(20f, Color.WHITE).setCancelButton { }.setOkButton(R.string.menu_item_exit) {
                    finish()
                }.show()
        }
    }

    fun startSleep() {
        FirebaseEvent.sendClickSource(this, "aritual_next", "start_sleep")
        // Registers this activity with ActivityMangerUtils before handing off to sleepStartUtils.
        ActivityMangerUtils.getInstance().add(this)
        sleepStartUtils.startSleep(this, false)
    }

    override fun onBack() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBarContainer: View = findViewById(R.id.title_bar_container)
        StatusBarUtils.setStatusPadding(titleBarContainer)
        viewPager = findViewById(R.id.viewPager)
        StatusBarUtils.setNavigationMargin(viewPager)
        titleView = findViewById(R.id.title)
        imageView = findViewById(R.id.image)
        completedLayout = findViewById(R.id.completed_layout)
        StatusBarUtils.setAllPadding(completedLayout)
        lottiePlay = findViewById(R.id.lottie_play)
        lottiePlay2 = findViewById(R.id.lottie_play2)
        lottiePlayBg = findViewById(R.id.lottie_play_bg)
        lottieLight = findViewById(R.id.lottie_light)
        contentView = findViewById(R.id.content)
        tipsView = findViewById(R.id.tips)
        goTitleView = findViewById(R.id.go_title)
        goLayout = findViewById(R.id.go)
        // Pauses MusicPlayerUtils playback when the ritual screen opens.
        MusicPlayerUtils.pausePlayback()
        sleepStartUtils.register(this)
        tipPlayer = MediaPlayer()
        val assets = resources.assets
        val tipsFd = assets.openFd("tishiyin.mp3")
        // The prepared listener is attached before prepareAsync, so the callback cannot fire
        // before a listener exists.
        tipPlayer?.setOnPreparedListener { tipCompleted = true }
        tipPlayer?.setDataSource(tipsFd.fileDescriptor, tipsFd.startOffset, tipsFd.length)
        tipPlayer?.prepareAsync()
        tipPlayer?.setOnCompletionListener { player -> player.seekTo(0) }

        val closeButton: ImageView = findViewById(R.id.close)
        // Unlike back and the back image, the close button finishes at once with no dialog.
        closeButton.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Initialize SoundPool for breathing cues
        soundPool = SoundPool.Builder().setMaxStreams(3).setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build()
        ).build()
        // Load breathing sounds from assets
        soundPool?.let { pool ->
            val am = resources.assets
            var fd = am.openFd("inhale.mp3")
            inhaleSoundId = pool.load(fd.fileDescriptor, fd.startOffset, fd.length, 1)
            fd = am.openFd("hold.mp3")
            holdSoundId = pool.load(fd.fileDescriptor, fd.startOffset, fd.length, 1)
            fd = am.openFd("exhale.mp3")
            exhaleSoundId = pool.load(fd.fileDescriptor, fd.startOffset, fd.length, 1)

            // The listener is attached after the three load calls and flips soundEnabled on its
            // first callback.
            pool.setOnLoadCompleteListener { _, _, _ -> soundEnabled = true }
        }

        val jsonString = intent.getStringExtra("data")
        // isEmpty treats a null extra and an empty string alike, leaving entities empty.
        if (!TextUtils.isEmpty(jsonString)) {
            entities = GsonUtils.gson.fromJson(jsonString, object : TypeToken<List<SleepRitualEntity>>() {}.type)
        }
        // Only sets the first step's title and icon when there is at least one entity.
        if (entities.isNotEmpty()) {
            titleView.text = "${stepIndex + 1}/${entities.size}"
            setIconForStep(stepIndex)
        }
        // Build steps from provided entities
        run {
            for ((i, data) in entities.withIndex()) {
                when (data.type) {
                    1, 2, 3, 4, 5, 6 -> {
                        // Types 1..6 and the else branch build the same time fragment. The
                        // last-step flag is true only when i is the final index.
                        fragments.add(SleepRitualTimeFragment.newInstance(data.time, i == entities.size - 1, title = getEntityTitle(data)))
                    }

                    // Breathing types 7..10 are passed to the fragment as 0..3, so type 9 becomes
                    // 2. Only the final entity gets the last-step flag.
                    7, 8, 9, 10 -> {
                        fragments.add(
                            SleepRitualBreathingFragment.newInstance(
                                data.time, i == entities.size - 1, data.type - 7, title = getEntityTitle(data), dis = getString(
                                    data.descriptionResId
                                )
                            )
                        )
                    }

                    else -> {
                        fragments.add(SleepRitualTimeFragment.newInstance(data.time, i == entities.size - 1, title = getEntityTitle(data)))
                    }
                }
            }
        }

        // Setup adapter and page behavior
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        // With user input off, pages change only through setCurrentItem in advance().
        viewPager.setUserInputEnabled(false)
        // ViewPager2 rejects a page limit below 1, so the limit is held at 1 or more. Keeping
        // every page alive means a step's fragment already exists when advance() calls
        // ensureInitialized on it.
        viewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
        // The adapter hands back the prebuilt fragments by position instead of creating new ones.
        viewPager.setAdapter(object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): CommonFragment = fragments[position]
        })

        val backImageView: ImageView = findViewById(R.id.back_image)
        // Routes through the same exit confirmation as the system back action.
        backImageView.setOnClickListener { view ->
            showExitDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both audio players after the base teardown, freeing the loaded samples and the
        // tone.
        soundPool?.release()
        tipPlayer?.release()
    }
}
