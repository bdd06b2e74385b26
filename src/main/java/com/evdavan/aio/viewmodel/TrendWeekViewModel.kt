/*
 * Builds the weekly and monthly sleep trend charts from stored sleep sections and their notes.
 * loadWeekTrend and loadMonthTrend run emitWeekTrend or emitMonthTrend on the io scheduler.
 * buildTrendMap reads the sections in the period's window, and buildTrendEntities drops short or
 * low-percent ones and keeps the best-scored section per night. buildTrendEntity turns that map
 * into one chart slot per day plus period averages, which are posted to weekTrend or monthTrend,
 * while errors are only logged. The first build also fills lastSyncTime, and each load replaces
 * the disposable field inherited from BaseViewModel.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.TrendEntity
import com.evdavan.aio.bean.TrendTempEntity
import com.evdavan.model.NoteRepository
import com.evdavan.model.SectionDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class TrendWeekViewModel : BaseViewModel() {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the array is read with Sunday at index 0.
     */
    private val weekNames = App.application.resources.getStringArray(R.array.week_string_array)
    private val weekTrend = SingleLiveData<TrendEntity>()
    private val monthTrend = SingleLiveData<TrendEntity>()
    /**
     * Posted by the first buildTrendMap call that finds it null or 0.
     */
    val lastSyncTime = SingleLiveData<Long>()

    /**
     * Returns weekTrend at once; it gets the entity later from the io thread, or nothing if
     * building throws, since errors are only logged.
     */
    fun loadWeekTrend(refTime: Long, context: Context): SingleLiveData<TrendEntity> {
        val observable = Observable.create(ObservableOnSubscribe<TrendEntity> { emitter -> emitWeekTrend(this, refTime, context, emitter) })
        disposable = observable.subscribeOn(Schedulers.io())
            .subscribe({ entity -> weekTrend.postValue(entity) }, { throwable -> Logger.e(throwable.message ?: throwable.toString()) })
        return weekTrend
    }

    fun loadMonthTrend(refTime: Long, context: Context): SingleLiveData<TrendEntity> {
        val observable = Observable.create(ObservableOnSubscribe<TrendEntity> { emitter -> emitMonthTrend(this, refTime, context, emitter) })
        disposable = observable.subscribeOn(Schedulers.io())
            .subscribe({ entity -> monthTrend.postValue(entity) }, { throwable -> Logger.e(throwable.message ?: throwable.toString()) })
        return monthTrend
    }

    private fun emitWeekTrend(model: TrendWeekViewModel, refTime: Long, context: Context, emitter: ObservableEmitter<TrendEntity>) {
        val map = model.buildTrendMap(refTime, context, 0)
        // Start day for the chart slots: the hour field is set to 7 and minutes and seconds are
        // cleared, but buildTrendEntity uses only the calendar day.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = refTime
            set(Calendar.HOUR, 7)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val startTime = calendar.timeInMillis
        // An empty map yields a default TrendEntity, so observers get one value followed by
        // completion.
        emitter.onNext(if (map.isNotEmpty()) model.buildTrendEntity(map, startTime, 0) else TrendEntity())
        emitter.onComplete()
    }

    private fun emitMonthTrend(model: TrendWeekViewModel, refTime: Long, context: Context, emitter: ObservableEmitter<TrendEntity>) {
        val map = model.buildTrendMap(refTime, context, 1)
        // Month slots start on day 1 of refTime's month, while buildTrendMap's window starts at
        // 20:00 on refTime's own day.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = refTime
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR, 7)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val startTime = calendar.timeInMillis
        emitter.onNext(if (map.isNotEmpty()) model.buildTrendEntity(map, startTime, 1) else TrendEntity())
        emitter.onComplete()
    }

    private fun buildTrendMap(refTime: Long, context: Context, dayOff: Int): Map<String, TrendTempEntity> {
        val last = lastSyncTime.value
        if (last == null || last == 0L) {
            val syncTime = SectionDatabase.getInstance(context).getEarliestRecentSectionDate()
            // -1 is taken to mean no recent section exists, so the current time is posted instead.
            if (syncTime == -1L) {
                lastSyncTime.postValue(System.currentTimeMillis())
            } else {
                lastSyncTime.postValue(syncTime)
            }
        }

        val beginHour = 20
        val endHour = 7

        // The query window runs from 20:00 on refTime's day. A week ends at 07:00 seven days
        // later; otherwise it ends at 07:00 on the first day of the next month. For refTime on the
        // 10th, a week covers 20:00 on the 10th to 07:00 on the 17th, which is seven nights.
        val startTime = Calendar.getInstance().apply {
            timeInMillis = refTime
            set(Calendar.HOUR_OF_DAY, beginHour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val startTimeMillis = startTime.timeInMillis

        if (dayOff == 0) {
            startTime.add(Calendar.DAY_OF_MONTH, 7)
        } else {
            // Moves to the last day of the month, then on to the first day of the next one
            getMaxDayOfMonth(startTime)
            startTime.add(Calendar.DAY_OF_MONTH, 1)
        }
        startTime.set(Calendar.HOUR_OF_DAY, endHour)
        startTime.set(Calendar.MINUTE, 0)
        startTime.set(Calendar.SECOND, 0)
        val endTimeMillis = startTime.timeInMillis

        val list = SectionDatabase.getInstance(context).getSectionsInRange(startTimeMillis, endTimeMillis)
        return buildTrendEntities(list, context)
    }

    private fun isWithinTrendWindow(sectionStartDate: Long, sectionEndDate: Long): Boolean {
        val windowStart = Calendar.getInstance().apply {
            timeInMillis = sectionStartDate
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val startTimeMillis = if (windowStart.get(Calendar.HOUR_OF_DAY) < 10) {

            windowStart.set(Calendar.HOUR_OF_DAY, 20)
            windowStart.add(Calendar.DAY_OF_MONTH, -1)
            windowStart.timeInMillis
        } else {

            windowStart.set(Calendar.HOUR_OF_DAY, 20)
            windowStart.timeInMillis
        }
        windowStart.set(Calendar.HOUR_OF_DAY, 10)
        windowStart.add(Calendar.DAY_OF_MONTH, 1)
        val endTimeMillis = windowStart.timeInMillis
        return sectionStartDate >= startTimeMillis && sectionEndDate <= endTimeMillis
    }

    /**
     * Clock time as milliseconds after midnight, to whole minutes: 23:45:30 gives 23*3,600,000 +
     * 45*60,000 = 85,500,000.
     */
    private fun millisOfDay(timeMillis: Long): Long {
        return Calendar.getInstance().run {
            this.timeInMillis = timeMillis
            val hour = get(Calendar.HOUR_OF_DAY)
            val minute = get(Calendar.MINUTE)
            hour * 60 * 60 * 1000L + minute * 60 * 1000L
        }
    }

    private fun buildTrendEntities(list: List<SectionModel>, context: Context): Map<String, TrendTempEntity> {
        // Keeps sections with percent above 30 that last at least two hours; abs makes the length
        // check independent of which date is larger.
        val filtered = list.filter { it.percent > 30 && abs(it.sectionStartDate - it.sectionEndDate) >= 2 * 60 * 60 * 1000 }
        val temps = filtered.map {
            val map = NoteRepository.getInstance(context).getCategoryCounts(it.section_id)
            // Slot 0 is always 0; slots 1 to 3 hold the deep, light and awake counts divided by
            // 60.
            val hypnogram = floatArrayOf(
                0f,
                it.deepCount / 60f,
                it.lightCount / 60f,
                it.awakeCount / 60f,
            )
            // The seventh argument is the asleep share in percent, truncated: 300 + 120 + 60 of
            // 600 gives 80. A zero totalCount yields NaN or infinity, which toInt turns into 0 or
            // Int.MAX_VALUE. The time key comes from formatSectionDate, so all sections of one
            // night share it.
            val tempEntity = TrendTempEntity(
                it.section_id,
                it.newScore,
                it.sectionStartDate,
                it.sectionEndDate,
                it.sectionEndDate - it.sectionStartDate,
                it.durationGoal,
                (((it.deepCount + it.lightCount + it.remCount) / (it.totalCount * 1.0f)) * 100).toInt(),
                formatSectionDate(it.sectionStartDate),
                it.baseDb,
                it.stayUp / 60f,
                it.relyBed / 60f,
                rating = it.rating.toInt(),
                sleepState = hypnogram
            )
            // Note counts keyed by category 1..5
            map.forEach { entry ->
                when (entry.key.toInt()) {
                    // Keys outside 1 to 5 match no branch and are ignored.
                    1 -> tempEntity.noteBathCount = entry.value.toInt()
                    2 -> tempEntity.noteDrinkCount = entry.value.toInt()
                    3 -> tempEntity.noteSexCount = entry.value.toInt()
                    4 -> tempEntity.noteDreamCount = entry.value.toInt()
                    5 -> tempEntity.noteBabyCount = entry.value.toInt()
                }
            }
            tempEntity
        }
        val map = HashMap<String, TrendTempEntity>()

        // Keeps the best-scored section for each night
        for (i in temps.indices) {
            val tempEntity = map[temps[i].time]
            // Uses <=, so on equal scores the section later in the list replaces the earlier one.
            if (tempEntity == null || tempEntity.score <= temps[i].score) {
                map[temps[i].time] = temps[i]
            }
        }
        return map
    }

    /**
     * Sets the hour and minute from splitHourMinute on a calendar for today and lets
     * DateUtils.buildHourFormatText render it; the other fields keep the current time's values.
     */
    private fun formatHourLabel(minutTime: Long): String {
        val t = splitHourMinute(minutTime)
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, t[0])
            set(Calendar.MINUTE, t[1])
        }
        return DateUtils.buildHourFormatText(calendar.timeInMillis)
    }

    private fun buildTrendEntity(map: Map<String, TrendTempEntity>, startTime: Long, dayOff: Int): TrendEntity {
        val entity = TrendEntity()
        if (map.isEmpty()) {
            return entity
        }

        entity.empty = false

        val calendar = Calendar.getInstance().apply { this.timeInMillis = startTime }
        // A week always gets 7 slots; a month gets as many as the days in startTime's month, such
        // as 28 or 31. getMaxDayOfMonth moves the calendar, hence the reset below.
        val range = if (dayOff == 0) 7 else getMaxDayOfMonth(calendar)
        calendar.timeInMillis = startTime

        var mDuration = 0L
        var mStartTime = 0L
        var mEndTime = 0L

        var mNightCount = 0
        var mDeepCount = 0
        var mLightCount = 0
        var mRemCount = 0
        var mAwakeCount = 0
        var mSymbolCount = 0
        var mAvgDb = 0f

        // Every list gets exactly one entry per day. Days without data get -1, goalDiff -100,
        // quality 0, and an empty hypnogram.
        for (i in 0 until range) {
            // Uses the same MM/dd/yyyy pattern as formatSectionDate, so a night is found under the
            // day its evening begins.
            val date = dayFormat().format(calendar.timeInMillis)
            val tempEntity = map[date]
            if (tempEntity == null) {
                entity.sleepStart.add(-1f)
                entity.targetBar.add(-1f)
                entity.sleepEnd.add(-1f)
                entity.sleepCount.add(-1f)
                entity.diffBar.add(-100f)
                entity.sleepRatioBar.add(-1f)
                entity.sleepStay.add(-1f)
                entity.sleepIn.add(-1f)
                entity.sleepNoise.add(-1f)
                entity.ratingBar.add(0f)
                entity.sleepStateBar.add(FloatArray(0))
            } else {
                entity.sleepStart.add(toSleepHour(tempEntity.sectionStartDate))
                entity.sleepEnd.add(toSleepHour(tempEntity.sectionEndDate))

                val sleepDuration = tempEntity.sectionEndDate - tempEntity.sectionStartDate
                // mAvgDb accumulates scores and becomes scoreAvg; mSymbolCount below sums asleep
                // percentages.
                mAvgDb += tempEntity.score
                mDuration += sleepDuration
                val sleepStart = millisOfDay(tempEntity.sectionStartDate)
                val sleepEnd = millisOfDay(tempEntity.sectionEndDate)
                // A start at or past the end's clock time began before midnight, so it counts as
                // negative. 23:00 to 07:00 adds -3,600,000 and 01:00 to 07:00 adds 3,600,000;
                // these average to 0, shown as 00:00, where plain clock averaging would give
                // 12:00.
                mStartTime += if (sleepStart >= sleepEnd) sleepStart - 24 * 3600 * 1000 else sleepStart
                mEndTime += sleepEnd
                entity.sleepCount.add(sleepDuration / 1000 / 60 / 60.0f)
                // Percentage of the goal reached; a zero goalDuration gives infinity or NaN.
                entity.targetBar.add(sleepDuration * 1.0f / tempEntity.goalDuration * 100)
                // Hours over the goal, negative when short: 6 h slept against an 8 h goal gives
                // -2.
                entity.diffBar.add((sleepDuration - tempEntity.goalDuration) / 3600000f)
                entity.sleepStay.add(tempEntity.stay)
                entity.sleepRatioBar.add(tempEntity.sleepRatio.toFloat())
                entity.sleepIn.add(tempEntity.sleepIn)
                mSymbolCount += tempEntity.sleepRatio
                // These five sums collect the note counts for categories 1 to 5 in that order,
                // which is the order they enter noteBar.
                mNightCount += tempEntity.noteBathCount
                mDeepCount += tempEntity.noteDrinkCount
                mLightCount += tempEntity.noteSexCount
                mRemCount += tempEntity.noteDreamCount
                mAwakeCount += tempEntity.noteBabyCount
                entity.sleepNoise.add(tempEntity.noise)
                entity.ratingBar.add(tempEntity.rating.toFloat())
                entity.sleepStateBar.add(tempEntity.sleepState)
            }
            if (dayOff == 0) {
                // DAY_OF_WEEK is 1 for Sunday, hence the minus one; the label is the weekday name
                // plus day and month, joined by StringConstants.doubleNewline.
                val index = calendar[Calendar.DAY_OF_WEEK]
                entity.timeX.add(weekNames[index - 1] + android.app.job.strings.StringConstants.doubleNewline + DateUtils.DATE_FORMAT_DD_MM.format(calendar.time))
            } else {
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                entity.timeX.add(day.toString())
            }

            // Adding by calendar day keeps each slot on its own date across month ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        entity.noteBar.add(mNightCount.toFloat())
        entity.noteBar.add(mDeepCount.toFloat())
        entity.noteBar.add(mLightCount.toFloat())
        entity.noteBar.add(mRemCount.toFloat())
        entity.noteBar.add(mAwakeCount.toFloat())

        // dataSize counts every night in the map, including any whose key no slot matched, while
        // the sums cover only matched nights. The map is not empty here, so dataSize is never
        // zero.
        val dataSize = map.values.toList().size
        entity.scoreAvg = mAvgDb / dataSize
        // Integer division: durationAvg and, below, sleepRatio drop any remainder.
        entity.durationAvg = mDuration / dataSize
        entity.fallSleepAvg = formatHourLabel(mStartTime / dataSize)
        entity.wakeAvg = formatHourLabel(mEndTime / dataSize)
        entity.sleepRatio = (mSymbolCount / dataSize)
        entity.sleepDurationCount = mDuration
        return entity
    }

    private fun getMaxDayOfMonth(calendar: Calendar): Int {
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month, such as 30 for April. The calendar is left on that day, which buildTrendMap
        // builds on.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        val maxDay = calendar.get(Calendar.DAY_OF_MONTH)
        return maxDay
    }

    private fun splitHourMinute(minutTime: Long): Array<Int> {
        // Non-positive values are added as minutes to today's midnight: -5,400,000 is -90 minutes,
        // giving 22:30. Positive values are split directly: 5,400,000 gives 1 and 30.
        return if (minutTime <= 0) {
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.MINUTE, (minutTime / (60 * 1000)).toInt())
            }
            arrayOf(calendar[Calendar.HOUR_OF_DAY], calendar.get(Calendar.MINUTE))
        } else {
            val minute = (minutTime / (60 * 1000)).toInt()
            val hour = minute / 60
            val min = minute % 60
            arrayOf(hour, min)
        }
    }

    // Hours elapsed since 20:00 of the evening the night starts
    private fun toSleepHour(timeMills: Long): Float {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMills
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // 20:00 maps to 0, 23:30 to 3.5 and 02:15 to 6.25; hours from 07 to 19 also get +4, so
        // 10:00 gives 14.
        hour = if (hour >= 20) {
            hour - 20
        } else {
            hour + 4
        }
        return hour.toFloat() + minute.toFloat() / 60f
    }

    private fun formatSectionDate(sectionStartdate: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = sectionStartdate
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val beginHour = 20
        val endHour = 7
        val time: Date
        // Sections starting before 07:00 belong to the previous evening's night. One starting at
        // 02:30 is keyed to the day before, and one at 21:00 to its own day.
        if (calendar.get(Calendar.HOUR_OF_DAY) < endHour) {
            calendar.set(Calendar.HOUR_OF_DAY, beginHour)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            time = calendar.time
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, beginHour)
            time = calendar.time
        }
        return dayFormat().format(time)
    }

    /**
     * DateUtils.DATE_FORMAT_MM_DD_YYYY's pattern in a format of its own: the night keys are made on io
     * threads while the other build and the main thread format too, and a shared one mixes their dates.
     */
    private fun dayFormat() = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
}
