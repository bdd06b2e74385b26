/*
 * Runs one timed step of the sleep ritual with a countdown, a circular progress view and optional
 * background audio. Setup runs once, on the first onResume or earlier through ensureInitialized,
 * and starts a Countdown that drives the progress and time views. When the countdown ends,
 * finishSession reports completion to the host. The next button either starts sleep after a
 * finished end step, or cancels the timer and audio and advances. Audio started here is stopped
 * and released either on destroy or when advancing.
 */
package com.evdavan.aio.fragment.ritual

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.activity.SleepRitualRunActivity
import com.evdavan.aio.fragment.CommonFragment
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.CircleProgressTimeView
import util.FirebaseUtil
import util.Util
import util.android.widget.RoundRectLayout

class SleepRitualTimeFragment : CommonFragment() {
    private var initialized = false
    private lateinit var progressView: CircleProgressTimeView
    private lateinit var timeView: TextView
    private lateinit var nextButton: RoundRectLayout
    private lateinit var quitTitleView: TextView
    private lateinit var titleView: TextView
    private var finished = false
    /**
     * Marks the last step: the next button is hidden and finishing shows the completed state.
     */
    private var endFlag = false
    private var countdown: CountDownTimer? = null
    private var finishRequested = false
    /**
     * Set only when a URL was played, so stop and release are called only for audio this step
     * started.
     */
    private var hasAudio = false

    override fun getContentViewLayoutRes(): Int {
        return R.layout.sleep_ritual_time_fragment_layout
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = Unit

    private fun init() {
        if (!initialized) {
            // Set before the work below, which ensureInitialized relies on to reset it after a
            // failure.
            initialized = true
            progressView = findViewById(R.id.progress)
            timeView = findViewById(R.id.tv_time)
            nextButton = findViewById(R.id.next)
            quitTitleView = findViewById(R.id.quit_title)
            titleView = findViewById(R.id.title)

            // Defaults are 10 minutes, not last, and empty url and title.
            val time = requireArguments().getInt("time", 10)
            endFlag = requireArguments().getBoolean("end", false)
            val url = requireArguments().getString("url", "")
            val title = requireArguments().getString("title", "")

            titleView.text = title
            if (endFlag) {
                nextButton.visibility = View.GONE
            }

            // Cancels any timer already in place, including one set through setCountdown, before
            // starting a new one.
            countdown?.cancel()
            // time is in minutes, so 10 becomes 600000 ms; the Long literal keeps large values
            // from overflowing Int.
            countdown = Countdown(time * 60000L, this).apply { start() }
            nextButton.setOnClickListener { onNextClick(it) }

            // An empty URL means no audio is played and hasAudio stays false.
            if (!TextUtils.isEmpty(url)) {
                hasAudio = true
                PlayerManager.getInstance().play(requireActivity(), Uri.parse(url), true)
            }
        }
    }

    /**
     * Reports completion at most once, and only when the host is a SleepRitualRunActivity.
     */
    private fun finishSession() {
        if (finishRequested) {
            return
        }
        finishRequested = true
        if (!endFlag) {
            if (requireActivity() is SleepRitualRunActivity) {
                (requireActivity() as SleepRitualRunActivity).updateCompletionState(true)
            }
        } else {
            if (requireActivity() is SleepRitualRunActivity) {
                (requireActivity() as SleepRitualRunActivity).showCompletedState()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so onTick and onFinish stop touching views after destroy.
        countdown?.cancel()
        if (hasAudio) {
            PlayerManager.getInstance().stop()
            PlayerManager.getInstance().release()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            init()
        }
    }

    /**
     * Lets the host start this step before it is resumed; unlike the breathing step, a failure is
     * swallowed and not passed to the caller.
     */
    fun ensureInitialized() {
        try{
            init()
        }catch (e: Exception){
            // initialization failures leave the fragment uninitialized so onResume retries
            initialized = false
        }
    }

    /**
     * Exposes the timer, but init cancels and replaces any timer set before it runs.
     */
    fun getCountdown(): CountDownTimer? = countdown

    fun setCountdown(countDownTimer: CountDownTimer?) {
        countdown = countDownTimer
    }

    /**
     * Ticks every 500 ms and writes to the fragment's lateinit views, so it must only be started
     * after init assigns them.
     */
    class Countdown(
        private val totalMillis: Long,
        private val fragment: SleepRitualTimeFragment,
    ) : CountDownTimer(totalMillis, 500) {
        override fun onTick(millisUntilFinished: Long) {
            // Progress uses whole seconds left over total seconds: with 600000 total and 299700
            // left, 299 / 600 gives about 0.5017.
            val progress = 1.0f - (millisUntilFinished / 1000.0f).toInt() / (totalMillis / 1000.0f)
            fragment.progressView.setProgress(progress)
            fragment.timeView.text = Util.formatDurationColon(millisUntilFinished)
            Logger.e("time>>${Util.formatDurationColon(millisUntilFinished)}")
        }

        /**
         * Forces the final state, full progress and 00:00, since the last tick may not land on
         * zero.
         */
        override fun onFinish() {
            fragment.finished = true
            fragment.progressView.setProgress(1.0f)
            fragment.timeView.text = "00:00"
            if (fragment.endFlag) {
                fragment.quitTitleView.setText(R.string.sleep_button)
            }
            fragment.finishSession()
        }
    }

    companion object Factory {

        /**
         * url defaults to empty, which means the step has no audio.
         */
        fun newInstance(time: Int, end: Boolean, url: String = "", title: String): SleepRitualTimeFragment {
            return SleepRitualTimeFragment().apply {
                arguments = Bundle().apply {
                    putInt("time", time)
                    putBoolean("end", end)
                    putString("url", url)
                    putString("title", title)
                }
            }
        }

        /**
         * Only a finished end step starts sleep; otherwise the timer and any audio are stopped
         * before the ritual advances.
         */
        private fun SleepRitualTimeFragment.onNextClick(view: View) {
            if (finished && endFlag) {
                FirebaseUtil.sendEvent(requireActivity(), "aritual_sleep")
                if (requireActivity() is SleepRitualRunActivity) {
                    (requireActivity() as SleepRitualRunActivity).startSleep()
                }
            } else {
                FirebaseUtil.sendEvent(requireActivity(), "aritual_next")
                countdown?.cancel()
                if (hasAudio) {
                    PlayerManager.getInstance().stop()
                    PlayerManager.getInstance().release()
                }
                (requireActivity() as SleepRitualRunActivity).advance()
            }
        }
    }
}
