/*
 * A camera-based heart rate measurement screen. A HeartRateOmeter watches a finger on the camera
 * preview. Each nonzero BPM reading it reports is smoothed by a Kalman filter and shown, and its
 * progress ticks drive a percentage label and a Lottie animation. Once elapsed time exceeds 1.1
 * times measureDuration and a reading exists, the meter stops, a HeartRateEntity is saved to
 * BiologyDb on the IO dispatcher, and a result dialog offers to finish or measure again. Losing
 * the finger clears the reading and restarts the timer, and resultShown keeps the result from
 * being produced twice.
 */
package com.evdavan.aio.activity

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.HeartRateEntity
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.sleepdb.BiologyDb
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.dialog.HeartRateResultDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.vallavan.heartrateometer.HeartRateOmeter
import net.vallavan.kalmanrx.jkalman.KalmanFilter
import util.DateUtils
import util.FirebaseUtil
import util.SPUtils
import util.android.support.CommonActivity
import Jama.Matrix

class HeartRateMeasureActivity : CommonActivity() {

    private lateinit var preview: SurfaceView

    var lottieView: LottieAnimationView? = null

    var bmpLayout: LinearLayoutCompat? = null

    private var bmpText: TextView? = null

    var tipsText: TextView? = null

    var loadingText: TextView? = null

    private var openDataOnFinish = false

    var heartRateMeter: HeartRateOmeter? = null

    /**
     * Set true once the result dialog is built. While it is true, onResume does not restart
     * measuring and progress ticks build no further result. Only the retry callback sets it back
     * to false.
     */
    var resultShown = false

    /**
     * This is the base for progress, and startMeasure and finger loss both reset it.
     */
    var startTime = System.currentTimeMillis()

    /**
     * A value of -1 means no reading yet, and the result is only produced once this holds a real
     * value.
     */
    var heartRate = -1

    /**
     * In milliseconds, progress reaches 100% at 15 s, but the result waits for progress above 1.1,
     * about 16.5 s.
     */
    private var measureDuration = 15000L

    override fun getContentViewLayoutRes() = R.layout.activity_heart_rate_measure

    override fun getTag() = HeartRateMeasureActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "open" extra decides whether confirming the result opens HeartRateDataActivity or
        // just returns result code 106.
        openDataOnFinish = intent.getBooleanExtra("open", false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        lottieView = findViewById(R.id.lottie)
        preview = findViewById(R.id.preview)
        bmpLayout = findViewById(R.id.bmp_layout)
        bmpText = findViewById(R.id.bmp)
        tipsText = findViewById(R.id.tips)
        loadingText = findViewById(R.id.measuring_loading)
        loadingText?.text = String.format(getString(R.string.measuring_loading), "(0%)")
        findViewById<ImageView>(R.id.heart_help).setOnClickListener { openHeartRateTips(it) }
        startMeasure()
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so on first launch the meter started there is stopped
        // and a fresh measurement started here.
        if (!resultShown) {
            heartRateMeter?.stop()
            startMeasure()
        }
    }

    override fun onPause() {
        super.onPause()
        heartRateMeter?.stop()
    }

    fun startMeasure() {
        startTime = System.currentTimeMillis()
        // Kalman filter smooths the raw BPM readings
        val filter = KalmanFilter(2, 1)
        val measurement = Matrix(1, 1)
        // Both the identity transition and the two-state, one-measurement filter model a heart
        // rate expected to stay constant between readings. A new filter is created on every
        // startMeasure call, while finger loss keeps the existing one.
        filter.setTransitionMatrix(
            Matrix(
                arrayOf(
                    doubleArrayOf(1.0, 0.0),
                    doubleArrayOf(0.0, 1.0)
                )
            )
        )
        // This sets the starting error covariance to an identity matrix of the covariance's own
        // size.
        filter.setErrorCovariance(filter.errorCovariance.let { Matrix.identity(it.rowDimension, it.columnDimension) })
        heartRateMeter = HeartRateOmeter().withAverageAfterSeconds(3)
            .setFingerDetectionListener { measuring ->
                runOnUiThread {
                    // On finger loss, the animation is rewound, the shown value is hidden, and
                    // startTime and the meter are reset, so progress starts again from 0%.
                    if (!measuring) {
                        tipsText?.setText(R.string.measuring_loading_tips)
                        if (lottieView?.isAnimating == true) {
                            lottieView?.pauseAnimation()
                            lottieView?.progress = 0f
                        }
                        heartRate = -1
                        bmpLayout?.visibility = View.GONE
                        loadingText?.text =
                            String.format(getString(R.string.measuring_loading), "(0%)")
                        startTime = System.currentTimeMillis()
                        heartRateMeter?.reset()
                    } else {
                        tipsText?.setText(R.string.measuring_loading_tips2)
                    }
                }
            }
            .setBpmListener { bpm ->
                if (bpm.value == 0) return@setBpmListener
                // The one measurement matrix is reused for every reading. predict runs before
                // correct, and state element (0,0), truncated to Int, becomes the shown BPM.
                measurement.set(0, 0, bpm.value.toDouble())
                filter.predict()
                val state = filter.correct(measurement)
                val newVal = state.get(0, 0).toInt()
                val rs = bpm.copy(value = newVal)
                runOnUiThread { showBmpValue(rs) }
            }
            .setProgressListener { updateLoadingProgress() }
        // If the camera cannot be started, a dialog appears whose OK button closes the screen.
        try {
            heartRateMeter?.start(preview)
        } catch (e: Exception) {
            GeneralTipsDialog(this)
                .setContentRes(R.string.camera_open_error)
                .setOkButton(R.string.sleeping_activity_low_battery_button) { finish() }
                .show()
        }
    }

    fun openHeartRateTips(view: View) {
        val intent = Intent()
        intent.setClass(this, HeartRateTipsActivity::class.java)
        intent.putExtra("tips", true)
        startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun updateLoadingProgress() {
        // For example, 7500 ms elapsed gives 0.5 and shows "(50%)". Anything past 15000 ms shows
        // "(100%)".
        val progress =
            (System.currentTimeMillis() - startTime) / (measureDuration * 1.0f)
        if (progress > 1f) {
            loadingText?.text =
                String.format(getString(R.string.measuring_loading), "(100%)")
        } else {
            loadingText?.text =
                String.format(
                    getString(R.string.measuring_loading),
                    "(" + (progress * 100).toInt() + "%)"
                )
        }
        // Because this runs on every tick, the animation resumes after finger loss has paused it.
        if (lottieView?.isAnimating == false) {
            lottieView?.playAnimation()
        }
        if (progress > 1.1f && heartRate != -1 && !resultShown) {
            resultShown = true
            heartRateMeter?.stop()
            Logger.e("bmpValue>>$heartRate")
            val entity = HeartRateEntity(
                bmp = heartRate,
                measureDate = DateUtils.DATE_FORMAT_YDS.format(System.currentTimeMillis()),
                heartState = when {
                    // The state is 0 for 61–100, 2 above 100, and 1 for 60 or below. For example,
                    // 58 gives 1 and 100 gives 0.
                    heartRate > 60 && heartRate <= 100 -> {
                        0
                    }
                    heartRate > 100 -> {
                        2
                    }
                    else -> {
                        1
                    }
                }
            )
            // The id returned by insert is stored on the entity, which the retry callback later
            // passes to delete.
            lifecycleScope.launch(Dispatchers.IO) {
                entity.id = BiologyDb.getInstance(applicationContext).heartRateDao().insert(entity)
            }
            // The event is sent only when isVipBypassed returns false.
            if (!VipStatusStore.isVipBypassed()) {
                FirebaseUtil.sendEvent(getContext(), "cy_heart_reshow")
            }
            HeartRateResultDialog(
                this,
                entity,
                {
                    // This is the confirm callback. It either opens the data screen and stores the
                    // "Heart_Rate" flag, or sets result 106, and then closes this screen.
                    if (openDataOnFinish) {
                        startActivity(Intent(getContext(), HeartRateDataActivity::class.java))
                        SPUtils.putBoolean("Heart_Rate", true)
                    } else {
                        setResult(106)
                    }
                    finish()
                },
                {
                    // This is the retry callback. It clears the state, deletes the record saved
                    // above, and starts a new measurement, since the meter was already stopped
                    // when the result was produced.
                    resultShown = false
                    bmpLayout?.visibility = View.GONE
                    heartRate = -1
                    lifecycleScope.launch(Dispatchers.IO) {
                        BiologyDb.getInstance(applicationContext).heartRateDao().delete(entity)
                    }
                    startMeasure()
                    loadingText?.text =
                        String.format(getString(R.string.measuring_loading), "(0%)")
                    FirebaseUtil.sendEvent(getContext(), "heart_dialog_try")
                }
            ).show()
            // The animation is rewound to its first frame while the dialog is shown.
            if (lottieView?.isAnimating == true) {
                lottieView?.pauseAnimation()
                lottieView?.progress = 0f
            }
        }
    }

    fun showBmpValue(bmpValue: HeartRateOmeter.Bpm) {
        // Because heartRate always holds the latest smoothed reading, the saved result is the last
        // value shown before the time ran out.
        heartRate = bmpValue.value
        bmpLayout?.visibility = View.VISIBLE
        bmpText?.text = heartRate.toString()
    }

}
