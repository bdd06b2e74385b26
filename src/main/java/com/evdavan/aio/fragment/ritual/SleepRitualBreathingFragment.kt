/*
 * Runs one timed breathing step of the sleep ritual with a BreatheView and reports to its host
 * activity. Setup runs once, on the first onResume or earlier through ensureInitialized. It reads
 * the time, end, mode, title and dis arguments stored by newInstance, starts the view and then
 * only reacts to its callbacks. State callbacks set the prompt text and play a sound only when the
 * sound id changes, and position callbacks show the remaining time. State -2 finishes the step
 * once, and the next button either advances the ritual or starts sleep.
 */
package com.evdavan.aio.fragment.ritual

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.activity.SleepRitualRunActivity
import com.evdavan.aio.fragment.CommonFragment
import com.evdavan.view.widget.BreatheView
import util.FirebaseUtil
import util.Util
import util.android.widget.RoundRectLayout

class SleepRitualBreathingFragment : CommonFragment() {
    private var initialized = false
    private var breatheView: BreatheView? = null
    private var stateView: TextView? = null
    private var nextButton: RoundRectLayout? = null
    private var quitTitleView: TextView? = null
    private var timeView: TextView? = null
    private var titleView: TextView? = null
    private var disView: TextView? = null
    /**
     * Set on the first state -2 so the finish branch runs once; together with isEnd it makes the
     * next button start sleep.
     */
    private var finished = false
    /**
     * Marks the last step: the next button is hidden and finishing shows the completed state
     * instead of updating completion.
     */
    private var isEnd = false
    private var runActivity: SleepRitualRunActivity? = null
    /**
     * Guards finishSession on its own, so a second direct call does nothing even without the
     * finished check.
     */
    private var finishRequested = false
    private var phase = -1
    /**
     * Sound id last passed to playSound; -1 means nothing has played yet.
     */
    private var lastValue = -1

    override fun getContentViewLayoutRes(): Int {
        return R.layout.sleep_ritual_breathing_fragment_layout
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = Unit

    private fun init() {
        if (!initialized) {
            // When the host is another activity, runActivity stays null, and every sound,
            // completion and navigation call below does nothing.
            if (requireActivity() is SleepRitualRunActivity) {
                runActivity = requireActivity() as SleepRitualRunActivity
            }
            // The flag is set before the view lookups and argument reads, so ensureInitialized
            // must clear it again if any of them throws.
            initialized = true
            breatheView = findViewById(R.id.breathe)
            stateView = findViewById(R.id.state)
            nextButton = findViewById(R.id.next)
            quitTitleView = findViewById(R.id.quit_title)
            timeView = findViewById(R.id.tv_time)
            titleView = findViewById(R.id.title)
            disView = findViewById(R.id.dis)

            // These defaults (10, false, 1, empty strings) apply only when the arguments lack a
            // key.
            val time = requireArguments().getInt("time", 10)
            isEnd = requireArguments().getBoolean("end", false)
            val mode = requireArguments().getInt("mode", 1)

            titleView?.text = requireArguments().getString("title", "")
            disView?.text = requireArguments().getString("dis", "")
            breatheView?.setGradientColors(Color.parseColor("#A662B1FC"), Color.parseColor("#263B76FA"))

            if (isEnd) {
                nextButton?.visibility = View.GONE
            }

            breatheView?.setListener(object : BreatheView.BreatheListener {
                override fun onStateChanged(state: Int, countdown: Int) {
                    phase = state
                    when (state) {
                        -3 -> {
                            // State -3 only blanks the prompt.
                            stateView?.text = " "
                        }
                        -2 -> {
                            stateView?.text = " "
                            // The view may report -2 more than once, and this guard keeps the
                            // clock reset, button label and finishSession to the first time.
                            if (!finished) {
                                finished = true
                                timeView?.text = "00:00"
                                if (isEnd) {
                                    quitTitleView?.setText(R.string.sleep_button)
                                }
                                finishSession()
                            }
                        }
                        0 -> {
                            // States 0, 2 and 1/3 share one pattern: pick a label and the host's
                            // sound id, play it if new, then show the label with the countdown.
                            val text = getString(R.string.breathe_inhale)
                            applyValue(runActivity?.getInhaleSoundId())
                            // With an empty label only the number is shown, and a countdown of 0
                            // or less clears the prompt only when a label exists.
                            if (text.isEmpty()) {
                                stateView?.text = "$countdown"
                            } else {
                                if (countdown <= 0) {
                                    stateView?.text = ""
                                } else {
                                    // trimIndent drops the first and last blank lines and the
                                    // shared indent, so countdown 4 gives the label, a newline,
                                    // then "4".
                                    stateView?.text = "\n                $text\n                $countdown\n                ".trimIndent()
                                }
                            }
                        }
                        2 -> {
                            val text = getString(R.string.breathe_exhale)
                            applyValue(runActivity?.getExhaleSoundId())
                            if (TextUtils.isEmpty(text)) {
                                stateView?.text = "$countdown"
                            } else {
                                if (countdown <= 0) {
                                    stateView?.text = ""
                                } else {
                                    stateView?.text = "\n                $text\n                $countdown\n                ".trimIndent()
                                }
                            }
                        }
                        // States 1 and 3 both use the hold label and hold sound.
                        1, 3 -> {
                            val text = getString(R.string.breathe_hold)
                            applyValue(runActivity?.getHoldSoundId())
                            if (TextUtils.isEmpty(text)) {
                                stateView?.text = "$countdown"
                            } else {
                                if (countdown <= 0) {
                                    stateView?.text = ""
                                } else {
                                    stateView?.text = "\n                $text\n                $countdown\n                ".trimIndent()
                                }
                            }
                        }
                        else -> {
                            // Any other state shows only the bare countdown.
                            stateView?.text = "$countdown"
                        }
                    }
                }

                override fun onPositionChanged(elapsed: Int, total: Int) {
                    // Negative elapsed values are ignored, leaving the last shown time.
                    if (elapsed < 0) {
                        return
                    }
                    Logger.e("t>>$elapsed count>>$total")
                    // Shows what is left, e.g. total 600 and elapsed 30 pass 570 to
                    // formatDurationColon.
                    timeView?.text = Util.formatDurationColon((total - elapsed).toLong())
                }
            })

            // The time argument is multiplied by 60, so the default 10 gives 600.
            breatheView?.setMode(mode, time * 60)
            // The listener is installed before start, so the handlers are already in place once
            // the view begins reporting.
            breatheView?.start()
            nextButton?.setOnClickListener { onNextClick(it) }
        }
    }

    /**
     * Plays a sound only when its id differs from the last one, so a state reported again with
     * countdowns 4, 3, 2 plays once. Two phases that share an id in a row also play once; a null
     * id changes nothing.
     */
    private fun applyValue(
        valueId: Int?
    ) {
        if (valueId == null) {
            return
        }
        if (lastValue != valueId) {
            lastValue = valueId
            runActivity?.playSound(valueId)
        }
    }

    /**
     * Completion is reported at most once: normal steps call updateCompletionState(true), the end
     * step calls showCompletedState.
     */
    private fun finishSession() {
        if (finishRequested) {
            return
        }
        finishRequested = true
        if (!isEnd) {
            runActivity?.updateCompletionState(true)
        } else {
            runActivity?.showCompletedState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the view on destroy so its run ends along with the fragment.
        breatheView?.reset()
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            init()
        }
    }

    /**
     * Lets the host start this step before it is resumed. Calls after the first that succeeds do
     * nothing; a failed one leaves the step for onResume to start.
     */
    fun ensureInitialized() {
        try {
            init()
        } catch (e: Exception) {
            // Clears the flag that init set early so onResume can try again, then rethrows to the
            // caller.
            initialized = false
            throw e
        }
    }

    companion object Factory {

        /**
         * Packs the arguments under the keys that init reads back.
         */
        fun newInstance(time: Int, end: Boolean, mode: Int, title: String, dis: String): SleepRitualBreathingFragment {
            return SleepRitualBreathingFragment().apply {
                val bundle = Bundle()
                bundle.putInt("time", time)
                bundle.putBoolean("end", end)
                bundle.putInt("mode", mode)
                bundle.putString("title", title)
                bundle.putString("dis", dis)
                arguments = bundle
            }
        }

        /**
         * As an extension inside the class it can read the fragment's private fields. Only a
         * finished end step starts sleep; any other click resets the breathing view before
         * advancing.
         */
        private fun SleepRitualBreathingFragment.onNextClick(view: View) {
            if (finished && isEnd) {
                FirebaseUtil.sendEvent(requireActivity(), "aritual_sleep")
                runActivity?.startSleep()
            } else {
                FirebaseUtil.sendEvent(requireActivity(), "aritual_next")
                breatheView?.reset()
                runActivity?.advance()
            }
        }
    }
}
