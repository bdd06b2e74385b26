package util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evdavan.aio.sleeping.DurGoalTimeDialog
import com.evdavan.aio.sleeping.SleepingActivity
import com.evdavan.control.SleepSamplingService
import com.evdavan.model.SectionDatabase
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.SleepAudio
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel

/**
 * Label indices tried in this order; the first selected label that yields any audio is used.
 */
private var sort = listOf(2, 1, 3, 4, 11, 6, 5)

fun VipRecordDetailsViewModel.organizeAudio(
    time: Long,
    audios: List<ManageAudioEntity.AudioEntity>
): ArrayList<SleepAudio> {
    val sleepAudios = arrayListOf<SleepAudio>()
    val string = SPUtils.getString("select_audio", "[]")
    val type = object : TypeToken<List<Int>>() {}.type
    // An unset preference parses as an empty list, which goes straight to the label 2 fallback.
    val selectedItems = GsonUtils.gson.fromJson<List<*>>(string, type)
    if (selectedItems.isNotEmpty()) {
        // first selected label in sort order that yields audios wins; label 2 is the fallback
        for (name in sort) {
            if (selectedItems.contains(name)) {
                sleepAudios.clear()
                val genreAudios = audios.filter {
                    it.labelIndex == name
                }
                for (a in genreAudios) {
                    ShortCutsUtils.generateAudio(sleepAudios, a, time, name)
                }
                if (sleepAudios.isNotEmpty()) {
                    break
                }
            }
        }
        // None of the selected labels matched any audio, so label 2 is used instead.
        if (sleepAudios.isEmpty()) {
            val genreAudios = audios.filter {
                it.labelIndex == 2
            }
            for (a in genreAudios) {
                ShortCutsUtils.generateAudio(sleepAudios, a, time, 2)
            }
        }
    } else {
        sleepAudios.clear()
        val genreAudios = audios.filter {
            it.labelIndex == 2
        }
        for (a in genreAudios) {
            ShortCutsUtils.generateAudio(sleepAudios, a, time, 2)
        }
    }
    return sleepAudios
}

/**
 * Sleep started and stopped from outside the sleep button (launcher shortcut, widget, router):
 * the section row of the night, its end mark, and the clips of a night placed on its chart.
 */
object ShortCutsUtils {
    private val handler = Handler(Looper.getMainLooper())

    /** How long a stop asked for by the "run" extra waits, so the sleep screen is up first. */
    private const val STOP_DELAY_MS = 500L

    /** The sound labels picked in the settings ("select_audio", a JSON list of label indices). */
    fun getSelectAudio(): List<Int> {
        val type = object : TypeToken<List<Int>>() {}.type
        return GsonUtils.gson.fromJson<List<Int>>(SPUtils.getString("select_audio", "[]"), type) ?: emptyList()
    }

    /** Adds the clip to the night's chart at its minute from the night's start, with its label. */
    fun generateAudio(sleepAudios: ArrayList<SleepAudio>, audio: ManageAudioEntity.AudioEntity, startTime: Long, type: Int) {
        val sleepAudio = SleepAudio()
        sleepAudio.time = DateUtils.DATE_FORMAT_HH_MM.format(audio.createDate)
        sleepAudio.longTime = audio.createDate
        sleepAudio.mp3Id = audio.mp3Id
        sleepAudio.pos = ((audio.createDate - startTime) / 60000).toInt()
        sleepAudio.type = type
        sleepAudios.add(sleepAudio)
    }

    /**
     * A night started without the sleep button gets its section row here; when the stored
     * section is still open (mark 1, written by the sleep button's path), nothing is added.
     */
    fun startSleep(activity: Activity) {
        try {
            val sectionDatabase = SectionDatabase.getInstance(activity)
            val stored = SleepingActivity.readSectionStartId(activity, -1)
            if (stored != -1L && sectionDatabase.getSectionMark(stored) == 1L) {
                return
            }
            val start = Calendar.getInstance()
            start.set(Calendar.SECOND, 0)
            start.set(Calendar.MILLISECOND, 0)
            val time = start.timeInMillis
            val sectionId = SnowflakeIdWorker(0, 0).nextId()
            val startSampleId = sectionDatabase.lastSampleId + 1
            SleepingActivity.writeStartTime(activity, time)
            // No factor dialog runs on this path, so the night has no factors.
            sectionDatabase.insertSection(
                sectionId, time, -1, 1, startSampleId, -1, "[]", "[]", 0,
                PackageUtil.getVersionCode(activity).toLong(), DurGoalTimeDialog.readTime(activity),
                ServiceTimeUtils.getServiceNowTime()
            )
            SleepingActivity.writeSectionStartId(activity, sectionId)
            EventBus.getDefault().post(SleepSamplingService.SectionInfo(startSampleId, time, 1))
            SPUtils.putInt("SleepingActivity_create_count", 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** Runs the stop shortly after, on the main thread. */
    fun delayStopSleep(context: Context, stop: () -> Unit) {
        handler.postDelayed({ stop() }, STOP_DELAY_MS)
    }

    /**
     * Closes the open section with the given mark (-1 kept, -2 over 24 h, -3 under 30 min,
     * -5 abandoned) at the current minute, then hands its id to the callback on the main thread.
     */
    fun addSectionDbEndMark(mark: Int, context: Context, done: (Long) -> Unit) {
        val sectionId = SleepingActivity.readSectionStartId(context, -1)
        Thread {
            if (sectionId != -1L) {
                val end = Calendar.getInstance()
                end.set(Calendar.SECOND, 0)
                end.set(Calendar.MILLISECOND, 0)
                val sectionDatabase = SectionDatabase.getInstance(context)
                sectionDatabase.updateSectionEnd(
                    sectionId, end.timeInMillis, mark.toLong(), sectionDatabase.lastSampleId,
                    ServiceTimeUtils.getServiceNowTime()
                )
            }
            handler.post { done(sectionId) }
        }.start()
    }
}
