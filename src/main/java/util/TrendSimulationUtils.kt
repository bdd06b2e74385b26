package util

import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.TrendEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Sample data for the previews free users see (trend charts, noise chart, clip list of a demo
 * night). Each night follows one fixed pattern, so a preview always looks the same.
 */
object TrendSimulationUtils {
    private const val HOUR = 60 * 60 * 1000L
    private const val GOAL_HOURS = 8f

    // hours slept, bedtime and wake time (hours after 20:00), noise dB, sleep efficiency %
    private val DURATIONS = floatArrayOf(7.5f, 6.8f, 8.2f, 7.1f, 6.4f, 8.6f, 7.9f)
    private val BEDTIMES = floatArrayOf(3.2f, 3.6f, 2.9f, 3.4f, 4.1f, 2.7f, 3.0f)
    private val NOISES = floatArrayOf(38f, 42f, 35f, 40f, 45f, 33f, 37f)
    private val EFFICIENCIES = floatArrayOf(91f, 86f, 94f, 89f, 82f, 95f, 92f)

    /** The last seven days, ending today. */
    @JvmStatic
    fun week(): TrendEntity = simulate(7, SimpleDateFormat("EEE", Locale.getDefault()))

    /** The days of the current month. */
    @JvmStatic
    fun month(): TrendEntity {
        val days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        return simulate(days, SimpleDateFormat("d", Locale.getDefault()))
    }

    /** Per-minute average noise of a demo night: quiet with a louder stretch every hour. */
    @JvmStatic
    fun noiseSimulation(): List<Float> =
        (0 until 8 * 60).map { minute -> 30f + (minute % 60) / 6f + if (minute % 60 in 20..25) 20f else 0f }

    /** The clips of a demo night: one every hour and a half, alternating labels. */
    @JvmStatic
    fun audioMp3(): MutableList<ManageAudioEntity.AudioEntity> {
        val start = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -1)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 30)
        }.timeInMillis
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return (0 until 5).map { i ->
            ManageAudioEntity.AudioEntity().apply {
                mp3Id = -1L - i
                createDate = start + i * 90 * 60 * 1000L
                time = format.format(createDate)
                fileName = "demo_$i.mp3"
                totalDur = 8000L + i * 2000L
                avgDb = NOISES[i].toLong() + 10
                labelIndex = if (i % 2 == 0) 1 else 2
            }
        }.toMutableList()
    }

    private fun simulate(days: Int, labelFormat: SimpleDateFormat): TrendEntity {
        val entity = TrendEntity()
        val day = Calendar.getInstance()
        if (days == 7) day.add(Calendar.DAY_OF_MONTH, -(days - 1))
        else day.set(Calendar.DAY_OF_MONTH, 1)
        var total = 0f
        for (i in 0 until days) {
            val k = i % DURATIONS.size
            val hours = DURATIONS[k]
            entity.timeX.add(labelFormat.format(day.time))
            entity.sleepCount.add(hours)
            entity.sleepStart.add(BEDTIMES[k])
            entity.sleepEnd.add(BEDTIMES[k] + hours)
            entity.diffBar.add(hours - GOAL_HOURS)
            entity.targetBar.add(hours / GOAL_HOURS * 100f)
            entity.sleepRatioBar.add(EFFICIENCIES[k])
            entity.sleepNoise.add(NOISES[k])
            entity.sleepStay.add(if (BEDTIMES[k] > 3.5f) (BEDTIMES[k] - 3.5f) else 0f)
            entity.sleepIn.add(0.25f + k % 3 * 0.1f)
            entity.ratingBar.add((k % 5 + 1).toFloat())
            entity.noteBar.add((k % 2).toFloat())
            entity.sleepStateBar.add(floatArrayOf(hours * 0.25f, hours * 0.6f, hours * 0.15f))
            total += hours
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        entity.empty = false
        entity.sleepDurationCount = (total * HOUR).toLong()
        entity.durationAvg = (total / days * HOUR).toLong()
        entity.scoreAvg = entity.sleepRatioBar.average().toFloat() / 10f
        entity.sleepRatio = entity.sleepRatioBar.average().toInt()
        entity.fallSleepAvg = DateUtils.Y2Time(entity.sleepStart.average().toFloat())
        entity.wakeAvg = DateUtils.Y2Time(entity.sleepEnd.average().toFloat())
        return entity
    }
}
