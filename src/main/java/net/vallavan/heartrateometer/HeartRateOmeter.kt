package net.vallavan.heartrateometer

import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Measures the pulse from the camera with the flash on and a fingertip over the lens
 * (photoplethysmography): each heart beat pushes blood into the fingertip, which darkens the red
 * that the camera sees for a moment.
 *
 * Every preview frame's mean red, smoothed over the last four frames, is compared with its mean
 * over the 30 frames before (about a second); a drop below that mean after a stretch above it starts
 * a beat, unless it comes within 300 ms of the last beat. The rate is 60 000 ms over the mean
 * time between the recent beats, reported once beats have been seen for the averaging time and
 * again on every beat after that. A mean red below [FINGER_RED_MIN] means no finger is on the lens:
 * the finger listener hears each change, and beats are counted only with a finger on. Listeners
 * are called on the thread that delivers the frames (the camera's), and [reset] starts afresh.
 */
@Suppress("DEPRECATION")
class HeartRateOmeter {

    /** A reported rate: beats per minute, and whether the frame that gave it was in a beat. */
    data class Bpm(val value: Int, val type: PulseType)

    enum class PulseType { OFF, ON }

    private var averageAfterSeconds = 3
    private var fingerListener: ((Boolean) -> Unit)? = null
    private var bpmListener: ((Bpm) -> Unit)? = null
    private var progressListener: (() -> Unit)? = null

    private var camera: Camera? = null
    private var holderCallback: SurfaceHolder.Callback? = null
    private var surfaceView: SurfaceView? = null

    private var fingerDetected: Boolean? = null
    private val recentReds = ArrayDeque<Int>()
    private val baseline = ArrayDeque<Double>()
    private var pulseType = PulseType.OFF
    private var firstBeatTime = 0L
    private val beatTimes = ArrayDeque<Long>()

    fun withAverageAfterSeconds(seconds: Int): HeartRateOmeter = apply { averageAfterSeconds = seconds }

    fun setFingerDetectionListener(listener: (Boolean) -> Unit): HeartRateOmeter = apply { fingerListener = listener }

    fun setBpmListener(listener: (Bpm) -> Unit): HeartRateOmeter = apply { bpmListener = listener }

    /** Called after every processed frame, finger or not. */
    fun setProgressListener(listener: () -> Unit): HeartRateOmeter = apply { progressListener = listener }

    /**
     * Opens the back camera with the torch on and feeds its preview frames to [onPreviewFrame].
     * Throws when the camera cannot be opened.
     */
    fun start(preview: SurfaceView) {
        stop()
        val cam = Camera.open()
        camera = cam
        surfaceView = preview
        val params = cam.parameters
        if (params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
            params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        }
        cam.parameters = params
        val holder = preview.holder
        val callback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(h: SurfaceHolder) = startPreview(h)
            override fun surfaceChanged(h: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(h: SurfaceHolder) = stop()
        }
        holderCallback = callback
        holder.addCallback(callback)
        if (holder.surface?.isValid == true) startPreview(holder)
    }

    private fun startPreview(holder: SurfaceHolder) {
        val cam = camera ?: return
        cam.setPreviewDisplay(holder)
        cam.setPreviewCallback { data, c ->
            val size = c.parameters.previewSize
            onPreviewFrame(data, size.width, size.height, System.currentTimeMillis())
        }
        cam.startPreview()
    }

    /** Stops the preview, turns the torch off and releases the camera. */
    fun stop() {
        holderCallback?.let { surfaceView?.holder?.removeCallback(it) }
        holderCallback = null
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    /** Forgets the beats seen so far, so the next rate is measured afresh. */
    fun reset() {
        recentReds.clear()
        baseline.clear()
        beatTimes.clear()
        firstBeatTime = 0L
        pulseType = PulseType.OFF
    }

    /** One NV21 (YUV420SP) preview frame taken at [timeMillis]. */
    fun onPreviewFrame(yuv: ByteArray, width: Int, height: Int, timeMillis: Long) {
        val red = redAverage(yuv, width, height)
        val finger = red >= FINGER_RED_MIN
        if (finger != fingerDetected) {
            fingerDetected = finger
            fingerListener?.invoke(finger)
        }
        if (finger) detectBeat(red, timeMillis)
        progressListener?.invoke()
    }

    private fun detectBeat(red: Int, timeMillis: Long) {
        // The red is first smoothed over the last few frames, then compared with its mean over
        // about a second of frames.
        recentReds.addLast(red)
        if (recentReds.size > SMOOTH_WINDOW) recentReds.removeFirst()
        val smoothed = recentReds.average()
        if (baseline.size >= SMOOTH_WINDOW) {
            val mean = baseline.average()
            val type = when {
                smoothed < mean -> PulseType.ON
                smoothed > mean -> PulseType.OFF
                else -> pulseType
            }
            if (type == PulseType.ON && pulseType == PulseType.OFF) onBeat(timeMillis, type)
            pulseType = type
        }
        baseline.addLast(smoothed)
        if (baseline.size > BASELINE_WINDOW) baseline.removeFirst()
    }

    private fun onBeat(timeMillis: Long, type: PulseType) {
        // A dip this soon after the last beat is noise around the same beat (above 200 bpm).
        if (beatTimes.isNotEmpty() && timeMillis - beatTimes.last() < MIN_BEAT_INTERVAL) return
        if (firstBeatTime == 0L) firstBeatTime = timeMillis
        beatTimes.addLast(timeMillis)
        if (beatTimes.size > BEAT_WINDOW) beatTimes.removeFirst()
        if (beatTimes.size < 2 || timeMillis - firstBeatTime < averageAfterSeconds * 1000L) return
        val meanInterval = (beatTimes.last() - beatTimes.first()).toDouble() / (beatTimes.size - 1)
        val bpm = Bpm(Math.round(60_000.0 / meanInterval).toInt(), type)
        bpmListener?.invoke(bpm)
    }

    companion object {
        /** Mean red (0..255) from which a fingertip lit by the flash is taken to cover the lens. */
        const val FINGER_RED_MIN = 160
        private const val SMOOTH_WINDOW = 4
        private const val BASELINE_WINDOW = 30
        private const val BEAT_WINDOW = 10
        private const val MIN_BEAT_INTERVAL = 300L

        /** Mean red of an NV21 frame: the BT.601 red of each pixel from its luma and V chroma. */
        fun redAverage(yuv: ByteArray, width: Int, height: Int): Int {
            val frameSize = width * height
            if (frameSize == 0 || yuv.size < frameSize) return 0
            var sum = 0L
            for (j in 0 until height) {
                val uvRow = frameSize + (j shr 1) * width
                for (i in 0 until width) {
                    val y = ((yuv[j * width + i].toInt() and 0xff) - 16).coerceAtLeast(0)
                    val vIndex = uvRow + (i and 1.inv())
                    val v = if (vIndex < yuv.size) (yuv[vIndex].toInt() and 0xff) - 128 else 0
                    sum += (1.164 * y + 1.596 * v).toInt().coerceIn(0, 255)
                }
            }
            return (sum / frameSize).toInt()
        }
    }
}
