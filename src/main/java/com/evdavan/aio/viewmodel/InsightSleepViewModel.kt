/*
 * Loads sleep sections from SectionDatabase on an io thread and turns them into day, week and
 * month comparisons, which are posted to three LiveData holders. Each public load method wraps a
 * private builder in Observable.create. That builder emits one of three results: placeholder
 * figures when VipStatusStore.isVipBypassed() returns false, an empty result when either compared
 * period lacks data, or entities built from the sections. Periods are bounded at 07:00, and
 * alignToSleepDay moves a section starting before 07:00 to the previous day's slot. The week and
 * month builders group sections into one entry per day keyed by a DateUtils formatter, keep the
 * entry with the largest totalCount and pad days without data with time-only entries. The calendar
 * field is shared by the placeholder builders and buildWeekEntity, which all run on io-scheduler
 * threads.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.bean.InsightSleepEntity
import com.evdavan.aio.bean.InsightSleepWeekEntity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.model.SectionDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import util.DateUtils
import java.util.Calendar

/**
 * 睡眠分析ViewModel类
 * 继承自BaseViewModel，用于管理睡眠分析相关的数据和业务逻辑
 */
class InsightSleepViewModel : BaseViewModel() {
    
    // 分别用于存储日、周、月睡眠数据的LiveData
    private val dayListLiveData = SingleLiveData<List<InsightSleepEntity>>()
    /**
     * Holds the latest week comparison. loadWeekEntity returns this same instance on every call,
     * so an observer registered once sees each later result.
     */
    private val weekLiveData = SingleLiveData<InsightSleepWeekEntity>()
    /**
     * Month results reuse the InsightSleepWeekEntity type, with one entry per calendar day instead
     * of seven.
     */
    private val monthLiveData = SingleLiveData<InsightSleepWeekEntity>()
    
    // 日历实例，用于日期相关计算
    private val calendar = Calendar.getInstance()

    /**
     * 加载周数据
     * @param context 上下文对象
     * @param date 指定日期
     * @return 返回包含周数据的SingleLiveData对象
     */
    fun loadWeekEntity(context: Context, date: Long): SingleLiveData<InsightSleepWeekEntity> {
        // Each load replaces disposable, so only the latest subscription is held there. The work
        // runs on the Schedulers.io() scheduler.
        disposable = Observable.create<InsightSleepWeekEntity> { emitter ->
            buildWeekEntities(date, this, context, emitter)
        }.subscribeOn(Schedulers.io())
            .subscribe({ weekLiveData.postValue(it) }) { throwable ->
                Logger.e(throwable.message ?: throwable.toString())
            }
        // Returns before the background work finishes, and the value arrives later through
        // postValue. Nothing is posted when the builder throws, because the error branch only
        // logs.
        return weekLiveData
    }

    /**
     * 根据日期构建周数据实体
     * @param context 上下文对象
     * @param date 指定日期
     * @param emitter 发射器，用于发送构建完成的周数据实体
     */
    private fun buildWeekEntities(
        date: Long,
        viewModel: InsightSleepViewModel,
        context: Context,
        emitter: ObservableEmitter<InsightSleepWeekEntity>
    ) {
        // The current week runs from the Sunday at 07:00 of the week containing date up to the
        // following Sunday at 07:00. For example, a Wednesday at 14:30 gives the preceding Sunday
        // 07:00 as start and the Sunday seven days later as end.
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = date
        calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
        // With firstDayOfWeek set to SUNDAY, the actual minimum of DAY_OF_WEEK is SUNDAY, so this
        // moves back to the Sunday of the same week rather than forward.
        calendar.set(java.util.Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 7)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        val currentStartTime = calendar.timeInMillis
        calendar.add(java.util.Calendar.DAY_OF_MONTH, 7)
        val currentEndTime = calendar.timeInMillis
        // When isVipBypassed() is false, the database is not read and the entity from
        // createWeekPlaceholder is emitted instead.
        if (!VipStatusStore.isVipBypassed()) {
            emitter.onNext(viewModel.createWeekPlaceholder())
            emitter.onComplete()
            return
        }

        // getSectionsInRange is queried twice: once for the current week and once for the seven
        // days before it.
        val database = SectionDatabase.getInstance(context)
        val sections = database.getSectionsInRange(currentStartTime, currentEndTime)
        // Whole hours are taken by integer division before the comparison. A section of 2 h 59 min
        // counts as 2 and is dropped, while one of exactly 3 h is kept.
        val currentSectionList = sections.filter { ((it.sectionEndDate - it.sectionStartDate) / (60 * 60 * 1000)).toInt() >= 3 }
        calendar.timeInMillis = currentStartTime
        // The previous week is the seven days ending where the current week starts, so the two
        // ranges meet at currentStartTime.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, -7)
        val lastStartTime = calendar.timeInMillis
        val sections2 = database.getSectionsInRange(lastStartTime, currentStartTime)
        val lastSectionList = sections2.filter { ((it.sectionEndDate - it.sectionStartDate) / (60 * 60 * 1000)).toInt() >= 3 }
        // A default InsightSleepWeekEntity is emitted when either week has no section of three
        // hours or more, so a comparison needs data on both sides.
        if (currentSectionList.isEmpty() || lastSectionList.isEmpty()) {
            emitter.onNext(InsightSleepWeekEntity())
            emitter.onComplete()
        } else {
            // currentEndTime is passed as the exclusive next-Sunday bound, and buildWeekEntity
            // moves it back one day before storing it.
            val weekEntity = viewModel.buildWeekEntity(
                currentSectionList,
                lastSectionList,
                currentStartTime,
                currentEndTime,
                lastStartTime,
                R.string.insight_sleep_week_title1,
                R.string.insight_sleep_week_title2
            )
            emitter.onNext(weekEntity)
            emitter.onComplete()
        }
    }

    /**
     * 加载日睡眠数据列表
     * @param context 上下文对象
     * @param date 指定日期
     * @param isManual 为true时，早上7点前的时间不归到前一天
     * @return 返回包含日睡眠数据列表的SingleLiveData对象
     */
    fun loadDayList(
        context: Context,
        date: Long,
        isManual: Boolean
    ): SingleLiveData<List<InsightSleepEntity>> {
        // The posted list holds the chosen day first and the comparison day second, or is empty
        // when either is missing.
        disposable = Observable.create<List<InsightSleepEntity>> { emitter ->
            buildDayList(
                this,
                context,
                date,
                isManual,
                emitter
            )
        }.subscribeOn(Schedulers.io())
            .subscribe({ dayListLiveData.postValue(it) }) { throwable ->
                Logger.e(throwable.message ?: throwable.toString())
            }
        return dayListLiveData
    }

    /**
     * 构建日睡眠数据列表
     * @param context 上下文对象
     * @param date 指定日期
     * @param isManual 为true时，早上7点前的时间不归到前一天
     * @param emitter 发射器，用于发送构建完成的日睡眠数据列表
     */
    private fun buildDayList(
        viewModel: InsightSleepViewModel,
        context: Context,
        date: Long,
        isManual: Boolean,
        emitter: ObservableEmitter<List<InsightSleepEntity>>
    ) {
        // Unlike the week and month builders, this gate is checked before any date work, and the
        // placeholder list comes from createDayPlaceholder.
        if (!VipStatusStore.isVipBypassed()) {
            emitter.onNext(viewModel.createDayPlaceholder())
            emitter.onComplete()
            return
        }
        val database = SectionDatabase.getInstance(context)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // The hour is read after the minutes are zeroed, so any time before 08:00 has an hour of
        // at most 7. Unless isManual is true, a time such as 06:30 or 07:45 is assigned to the
        // previous day's window, which then starts at 07:00.
        if (calendar[Calendar.HOUR_OF_DAY] <= 7 && !isManual) {
            calendar.add(Calendar.DATE, -1)
        }
        calendar[Calendar.HOUR_OF_DAY] = 7
        // The latest section date before this day's 07:00 start picks the comparison day. A -1
        // result is treated as no earlier section and ends with an empty list.
        val lastDate = database.getLatestSectionDateBefore(calendar.timeInMillis)
        if (lastDate == -1L) {
            emitter.onNext(ArrayList())
            emitter.onComplete()
            return
        }
        var currentDate = calendar.timeInMillis
        // The current window spans one calendar day from currentDate, and it must contain sections
        // or an empty list is emitted.
        calendar.add(Calendar.DATE, 1)
        val sections = database.getSectionsInRange(currentDate, calendar.timeInMillis)
        if (sections.isEmpty()) {
            emitter.onNext(ArrayList())
            emitter.onComplete()
            return
        }
        // lastDate is aligned with the same <= 7 test, so a section dated 07:30 lands in the
        // window starting the previous day at 07:00, while one at 08:00 keeps its own day.
        calendar.timeInMillis = lastDate
        if (calendar[Calendar.HOUR_OF_DAY] <= 7) {
            calendar.add(Calendar.DATE, -1)
        }
        calendar[Calendar.HOUR_OF_DAY] = 7
        var lastPreDate = calendar.timeInMillis
        calendar.add(Calendar.DATE, 1)
        // The comparison window is the one calendar day starting at lastPreDate. If it has no
        // sections, the result is empty even though lastDate was found.
        val sections2 = database.getSectionsInRange(lastPreDate, calendar.timeInMillis)
        if (sections2.isEmpty()) {
            emitter.onNext(ArrayList())
            emitter.onComplete()
            return
        }
        // The non-null assertions hold because both lists were checked non-empty above. The
        // section with the longest start-to-end span represents each day, and no three-hour filter
        // is applied here.
        val todaySectionModel = sections.maxByOrNull { it.sectionEndDate - it.sectionStartDate }!!
        val lastSectionModel = sections2.maxByOrNull { it.sectionEndDate - it.sectionStartDate }!!
        // Entry times are the 07:00 window starts, not section times.
        val list = ArrayList<InsightSleepEntity>()
        list.add(
            InsightSleepEntity(
                currentDate,
                todaySectionModel.totalCount,
                todaySectionModel.deepCount,
                todaySectionModel.lightCount,
                todaySectionModel.remCount,
                todaySectionModel.awakeCount
            )
        )
        list.add(
            InsightSleepEntity(
                lastPreDate,
                lastSectionModel.totalCount,
                lastSectionModel.deepCount,
                lastSectionModel.lightCount,
                lastSectionModel.remCount,
                lastSectionModel.awakeCount
            )
        )
        // onComplete right after the single onNext ends the Observable, so each load delivers
        // exactly one list.
        emitter.onNext(list)
        emitter.onComplete()
    }

    /**
     * 加载月睡眠实体数据
     * @param context 上下文对象
     * @param date 指定日期
     * @return 返回包含月睡眠实体数据的SingleLiveData对象
     */
    fun loadMonthEntity(context: Context, date: Long): SingleLiveData<InsightSleepWeekEntity> {
        disposable = Observable.create<InsightSleepWeekEntity> { emitter ->
            emitMonthEntities(
                date,
                this,
                context,
                emitter
            )
        }.subscribeOn(Schedulers.io())
            .subscribe({ monthLiveData.postValue(it) }) { throwable ->
                Logger.e(throwable.message ?: throwable.toString())
            }
        return monthLiveData
    }

    /**
     * 发射月睡眠实体数据
     * @param date 指定日期
     * @param context 上下文对象
     * @param emitter 发射器，用于发送构建完成的月睡眠实体数据
     */
    private fun emitMonthEntities(
        date: Long,
        viewModel: InsightSleepViewModel,
        context: Context,
        emitter: ObservableEmitter<InsightSleepWeekEntity>
    ) {
        // The current month runs from day 1 at 07:00 of date's month up to day 1 at 07:00 of the
        // next month. The previous month is the same span shifted back one month, ending at
        // currentStartTime.
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = date
        calendar.set(java.util.Calendar.DATE, 1)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 7)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        val currentStartTime = calendar.timeInMillis
        calendar.add(java.util.Calendar.MONTH, 1)
        val currentEndTime = calendar.timeInMillis
        // This uses the same gate as the week path, with createMonthPlaceholder as the fallback.
        if (!VipStatusStore.isVipBypassed()) {
            emitter.onNext(viewModel.createMonthPlaceholder())
            emitter.onComplete()
            return
        }

        val database = SectionDatabase.getInstance(context)
        val sections = database.getSectionsInRange(currentStartTime, currentEndTime)
        // This is the same whole-hour filter as for weeks: (end − start) / 3,600,000 must be at
        // least 3.
        val currentSectionList = sections.filter { ((it.sectionEndDate - it.sectionStartDate) / (60 * 60 * 1000)).toInt() >= 3 }

        calendar.timeInMillis = currentStartTime
        calendar.add(java.util.Calendar.MONTH, -1)
        val lastStartTime = calendar.timeInMillis
        val sections2 = database.getSectionsInRange(lastStartTime, currentStartTime)
        val lastSectionList = sections2.filter { ((it.sectionEndDate - it.sectionStartDate) / (60 * 60 * 1000)).toInt() >= 3 }

        // If either month lacks a qualifying section, a default entity is emitted.
        if (currentSectionList.isEmpty() || lastSectionList.isEmpty()) {
            emitter.onNext(InsightSleepWeekEntity())
            emitter.onComplete()
        } else {
            // No end time is passed, and buildMonthEntity does not set currentEndTime or
            // lastEndTime.
            val monthEntity = viewModel.buildMonthEntity(
                currentSectionList,
                lastSectionList,
                currentStartTime,
                lastStartTime,
                R.string.insight_sleep_month_title1,
                R.string.insight_sleep_month_title2
            )
            emitter.onNext(monthEntity)
            emitter.onComplete()
        }
    }

    /**
     * 创建月睡眠占位数据
     * @return 返回月睡眠占位实体数据
     */
    private fun createMonthPlaceholder(): InsightSleepWeekEntity {
        // This uses the shared calendar field set to now, so start and end are both the current
        // instant rather than period bounds.
        calendar.timeInMillis = System.currentTimeMillis()
        val currentStartTime = calendar.timeInMillis
        val currentEndTime = calendar.timeInMillis
        // Day counts come from getActualMaximum, for example 30 for the current month and 31 for
        // the previous one. They set how many random entries each list receives.
        val currentDayCount = calendar.getActualMaximum(Calendar.DATE)
        calendar.add(Calendar.MONTH, -1)
        val lastStartTime = calendar.timeInMillis
        val lastDayCount = calendar.getActualMaximum(Calendar.DATE)
        val weekEntity = InsightSleepWeekEntity(
            empty = false,
            currentStartTime = currentStartTime,
            currentEndTime = currentEndTime,
            lastStartTime = lastStartTime,
            lastEndTime = currentStartTime,
            currentTitle = R.string.insight_sleep_month_title1,
            lastTitle = R.string.insight_sleep_month_title2
        )
        weekEntity.lastCount = lastDayCount
        weekEntity.currentCount = currentDayCount
        // The cast requires currentData to be a MutableList at runtime; otherwise it throws
        // ClassCastException.
        for (i in 0 until currentDayCount) {
            val sectionEntity = randomSleepEntity()
            (weekEntity.currentData as MutableList<InsightSleepEntity>).add(sectionEntity)
        }
        for (i in 0 until lastDayCount) {
            val sectionEntity = randomSleepEntity()
            (weekEntity.lastData as MutableList<InsightSleepEntity>).add(sectionEntity)
        }
        return weekEntity
    }

    /**
     * 随机生成睡眠实体数据
     * @return 返回随机生成的睡眠实体对象
     */
    private fun randomSleepEntity(): InsightSleepEntity {
        // Bounds are inclusive, so totalCount ranges from 240 (20+20+100+100) to 585
        // (65+100+210+210). sleepDuration always equals the sum of the four parts, and no time is
        // passed.
        val awake = (20..65).random()
        val remCount = (20..100).random()
        val lightCount = (100..210).random()
        val deepCount = (100..210).random()
        val totalCount = awake + remCount + lightCount + deepCount

        return InsightSleepEntity(
            sleepDuration = totalCount,
            deepDuration = deepCount,
            lightDuration = lightCount,
            remDuration = remCount,
            awakeDuration = awake
        )
    }

    /**
     * 创建周睡眠占位数据
     * @return 返回周睡眠占位实体数据
     */
    private fun createWeekPlaceholder(): InsightSleepWeekEntity {
        // The shared calendar keeps the current time of day and only moves the day to this week's
        // Sunday. The end is then six days later, on Saturday.
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
        val currentStartTime = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val currentEndTime = calendar.timeInMillis
        // Moving −13 days from that Saturday lands on the previous week's Sunday, seven days
        // before currentStartTime.
        calendar.add(Calendar.DAY_OF_MONTH, -(7 * 2) + 1)
        val lastTime = calendar.timeInMillis

        val weekEntity = InsightSleepWeekEntity(
            empty = false,
            currentStartTime = currentStartTime,
            currentEndTime = currentEndTime,
            lastStartTime = lastTime,
            lastEndTime = currentStartTime,
            currentTitle = R.string.insight_sleep_week_title1,
            lastTitle = R.string.insight_sleep_week_title2
        )
        // Both counts are fixed at 7, matching the seven fixed entries added to each list below,
        // all with time 0.
        weekEntity.lastCount = 7
        weekEntity.currentCount = 7
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 438,
                deepDuration = 125,
                lightDuration = 215,
                remDuration = 60,
                awakeDuration = 38
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 516,
                deepDuration = 175,
                lightDuration = 231,
                remDuration = 70,
                awakeDuration = 40
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 384,
                deepDuration = 102,
                lightDuration = 125,
                remDuration = 89,
                awakeDuration = 68
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 492,
                deepDuration = 136,
                lightDuration = 195,
                remDuration = 98,
                awakeDuration = 63
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 462,
                deepDuration = 187,
                lightDuration = 198,
                remDuration = 53,
                awakeDuration = 24
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 529,
                deepDuration = 167,
                lightDuration = 264,
                remDuration = 45,
                awakeDuration = 52
            )
        )
        (weekEntity.currentData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 546,
                deepDuration = 189,
                lightDuration = 275,
                remDuration = 53,
                awakeDuration = 29
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 450,
                deepDuration = 174,
                lightDuration = 195,
                remDuration = 51,
                awakeDuration = 38
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 378,
                deepDuration = 134,
                lightDuration = 152,
                remDuration = 57,
                awakeDuration = 35
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 468,
                deepDuration = 147,
                lightDuration = 203,
                remDuration = 84,
                awakeDuration = 34
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 486,
                deepDuration = 163,
                lightDuration = 192,
                remDuration = 102,
                awakeDuration = 29
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 462,
                deepDuration = 157,
                lightDuration = 183,
                remDuration = 94,
                awakeDuration = 28
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 498,
                deepDuration = 177,
                lightDuration = 213,
                remDuration = 62,
                awakeDuration = 46
            )
        )
        (weekEntity.lastData as MutableList<InsightSleepEntity>).add(
            InsightSleepEntity(
                time = 0,
                sleepDuration = 408,
                deepDuration = 154,
                lightDuration = 167,
                remDuration = 54,
                awakeDuration = 23
            )
        )
        return weekEntity
    }

    /**
     * 创建日睡眠占位数据
     * @return 返回日睡眠占位实体数据列表
     */
    private fun createDayPlaceholder(): List<InsightSleepEntity> {
        // The order, today then one day back, mirrors buildDayList's current-then-previous order.
        val list = ArrayList<InsightSleepEntity>()
        val calendar = Calendar.getInstance()
        list.add(
            InsightSleepEntity(
                time = calendar.timeInMillis,
                sleepDuration = 510,
                deepDuration = 165,
                lightDuration = 165,
                remDuration = 90,
                awakeDuration = 90
            )
        )
        calendar.add(Calendar.DATE, -1)
        list.add(
            InsightSleepEntity(
                time = calendar.timeInMillis,
                sleepDuration = 420,
                deepDuration = 135,
                lightDuration = 195,
                remDuration = 50,
                awakeDuration = 90
            )
        )
        return list
    }

    /**
     * 构建月睡眠实体数据
     * @param thisMonthList 本月睡眠数据列表
     * @param lastMonthList 上个月睡眠数据列表
     * @param currentStart 当前月开始时间
     * @param lastStart 上个月开始时间
     * @param title1 标题1的资源ID
     * @param title2 标题2的资源ID
     * @return 返回构建完成的月睡眠实体数据
     */
    private fun buildMonthEntity(
        thisMonthList: List<SectionModel>,
        lastMonthList: List<SectionModel>,
        currentStart: Long,
        lastStart: Long,
        title1: Int,
        title2: Int
    ): InsightSleepWeekEntity {
        // Unlike the week builder, neither end time is passed here.
        val mMonthEntity = InsightSleepWeekEntity(
            empty = false,
            currentStartTime = currentStart,
            lastStartTime = lastStart,
            currentTitle = title1,
            lastTitle = title2
        )
        // Keys come from DateUtils.DATE_FORMAT_YMD applied to the aligned start time, so sections
        // aligned to the same day share one slot. Only a strictly larger totalCount replaces the
        // stored entry, so on a tie the first section seen stays.
        val currentMap = HashMap<String, InsightSleepEntity>()
        thisMonthList.forEach {
            // A section starting at 02:00 on the 5th is filed under the 4th. One starting before
            // 07:00 on the 1st falls under the previous month's last day, a key the current-month
            // loop does not visit.
            val result = alignToSleepDay(it.sectionStartDate)
            val entity = currentMap[DateUtils.DATE_FORMAT_YMD.format(result)]
            if (entity == null) {
                currentMap[DateUtils.DATE_FORMAT_YMD.format(result)] = InsightSleepEntity(
                    time = result,
                    sleepDuration = it.totalCount,
                    deepDuration = it.deepCount,
                    lightDuration = it.lightCount,
                    remDuration = it.remCount,
                    awakeDuration = it.awakeCount
                )
            } else {
                if (entity.sleepDuration < it.totalCount) {
                    currentMap[DateUtils.DATE_FORMAT_YMD.format(result)] = InsightSleepEntity(
                        time = result,
                        sleepDuration = it.totalCount,
                        deepDuration = it.deepCount,
                        lightDuration = it.lightCount,
                        remDuration = it.remCount,
                        awakeDuration = it.awakeCount
                    )
                }
            }
        }
        // The previous month is grouped the same way, in its own map.
        val lastMap = HashMap<String, InsightSleepEntity>()
        lastMonthList.forEach {
            val result = alignToSleepDay(it.sectionStartDate)
            val entity = lastMap[DateUtils.DATE_FORMAT_YMD.format(result)]
            if (entity == null) {
                lastMap[DateUtils.DATE_FORMAT_YMD.format(result)] = InsightSleepEntity(
                    time = result,
                    sleepDuration = it.totalCount,
                    deepDuration = it.deepCount,
                    lightDuration = it.lightCount,
                    remDuration = it.remCount,
                    awakeDuration = it.awakeCount
                )
            } else {
                if (entity.sleepDuration < it.totalCount) {
                    lastMap[DateUtils.DATE_FORMAT_YMD.format(result)] = InsightSleepEntity(
                        time = result,
                        sleepDuration = it.totalCount,
                        deepDuration = it.deepCount,
                        lightDuration = it.lightCount,
                        remDuration = it.remCount,
                        awakeDuration = it.awakeCount
                    )
                }
            }
        }
        // Counts are the number of distinct day keys with data, not the days in the month. For
        // example, 12 recorded nights in a 31-day month give 12.
        mMonthEntity.currentCount = currentMap.size
        mMonthEntity.lastCount = lastMap.size
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentStart
        // The loop walks every day of the current month from currentStart and looks each one up
        // with the same formatter. Days without data get an entity carrying only the time.
        val currentCount = calendar.getActualMaximum(Calendar.DATE)
        for (i in 0 until currentCount) {
            val sectionEntity = currentMap[DateUtils.DATE_FORMAT_YMD.format(calendar.timeInMillis)]
            if (sectionEntity == null) {
                (mMonthEntity.currentData as MutableList<InsightSleepEntity>).add(
                    InsightSleepEntity(time = calendar.timeInMillis)
                )
            } else {
                (mMonthEntity.currentData as MutableList<InsightSleepEntity>).add(sectionEntity)
            }
            calendar.add(Calendar.DATE, 1)
        }
        // This restarts from lastStart so the previous month uses its own day count, for example
        // 28 or 29 for February, with days added in calendar order.
        calendar.timeInMillis = lastStart
        val lastCount = calendar.getActualMaximum(Calendar.DATE)
        for (i in 0 until lastCount) {
            val sectionEntity = lastMap[DateUtils.DATE_FORMAT_YMD.format(calendar.timeInMillis)]
            if (sectionEntity == null) {
                (mMonthEntity.lastData as MutableList<InsightSleepEntity>).add(
                    InsightSleepEntity(time = calendar.timeInMillis)
                )
            } else {
                (mMonthEntity.lastData as MutableList<InsightSleepEntity>).add(sectionEntity)
            }
            calendar.add(Calendar.DATE, 1)
        }
        return mMonthEntity
    }

    /**
     * 构建周睡眠实体数据
     * @param thisMonthList 本周睡眠数据列表
     * @param lastMonthList 上周睡眠数据列表
     * @param currentStart 当前周开始时间
     * @param currentEnd 当前周结束时间
     * @param lastStart 上周开始时间
     * @param title1 标题1的资源ID
     * @param title2 标题2的资源ID
     * @return 返回构建完成的周睡眠实体数据
     */
    private fun buildWeekEntity(
        thisMonthList: List<SectionModel>,
        lastMonthList: List<SectionModel>,
        currentStart: Long,
        currentEnd: Long,
        lastStart: Long,
        title1: Int,
        title2: Int
    ): InsightSleepWeekEntity {
        // Stepping back one day from the shared calendar turns the exclusive next-Sunday bound
        // into the Saturday at 07:00 that is stored as currentEndTime.
        calendar.timeInMillis = currentEnd
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        // This is read before the day maps are built further down.
        val end = calendar.timeInMillis
        val mWeekEntity = InsightSleepWeekEntity(
            empty = false,
            currentStartTime = currentStart,
            currentEndTime = end,
            lastStartTime = lastStart,
            lastEndTime = currentStart,
            currentTitle = title1,
            lastTitle = title2
        )
        // Days are keyed by DateUtils.FORMAT_E applied to the aligned start. The largest
        // totalCount per key wins, and ties keep the first section.
        val currentMap = HashMap<String, InsightSleepEntity>()
        thisMonthList.forEach {
            val result = alignToSleepDay(it.sectionStartDate)
            val entity = currentMap[DateUtils.FORMAT_E.format(result)]
            if (entity == null) {
                currentMap[DateUtils.FORMAT_E.format(result)] = InsightSleepEntity(
                    time = result,
                    sleepDuration = it.totalCount,
                    deepDuration = it.deepCount,
                    lightDuration = it.lightCount,
                    remDuration = it.remCount,
                    awakeDuration = it.awakeCount
                )
            } else {
                if (entity.sleepDuration < it.totalCount) {
                    currentMap[DateUtils.FORMAT_E.format(result)] = InsightSleepEntity(
                        time = result,
                        sleepDuration = it.totalCount,
                        deepDuration = it.deepCount,
                        lightDuration = it.lightCount,
                        remDuration = it.remCount,
                        awakeDuration = it.awakeCount
                    )
                }
            }
        }
        val lastMap = HashMap<String, InsightSleepEntity>()
        lastMonthList.forEach {
            val result = alignToSleepDay(it.sectionStartDate)
            val entity = lastMap[DateUtils.FORMAT_E.format(result)]
            if (entity == null) {
                lastMap[DateUtils.FORMAT_E.format(result)] = InsightSleepEntity(
                    time = result,
                    sleepDuration = it.totalCount,
                    deepDuration = it.deepCount,
                    lightDuration = it.lightCount,
                    remDuration = it.remCount,
                    awakeDuration = it.awakeCount
                )
            } else {
                if (entity.sleepDuration < it.totalCount) {
                    lastMap[DateUtils.FORMAT_E.format(result)] = InsightSleepEntity(
                        time = result,
                        sleepDuration = it.totalCount,
                        deepDuration = it.deepCount,
                        lightDuration = it.lightCount,
                        remDuration = it.remCount,
                        awakeDuration = it.awakeCount
                    )
                }
            }
        }
        // Counts are the number of distinct keys that received data.
        mWeekEntity.currentCount = currentMap.size
        mWeekEntity.lastCount = lastMap.size
        
        // This local calendar shadows the field, so the day loop starts from currentStart without
        // touching the shared instance.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentStart
        for (i in 0 until 7) {
            // Both maps are read with the key of the current-week day. A previous-week entry is
            // shown only when its FORMAT_E key equals that of the current-week day in the same
            // position.
            val entityCurrent = currentMap[DateUtils.FORMAT_E.format(calendar.timeInMillis)]
            val entityLast = lastMap[DateUtils.FORMAT_E.format(calendar.timeInMillis)]
            // Missing days become time-only entities stamped with the current-week day in both
            // lists, so each list always ends with seven entries.
            if (entityCurrent == null) {
                (mWeekEntity.currentData as MutableList<InsightSleepEntity>).add(
                    InsightSleepEntity(time = calendar.timeInMillis)
                )
            } else {
                (mWeekEntity.currentData as MutableList<InsightSleepEntity>).add(entityCurrent)
            }
            if (entityLast == null) {
                (mWeekEntity.lastData as MutableList<InsightSleepEntity>).add(
                    InsightSleepEntity(time = calendar.timeInMillis)
                )
            } else {
                (mWeekEntity.lastData as MutableList<InsightSleepEntity>).add(entityLast)
            }
            calendar.add(Calendar.DATE, 1)
        }
        return mWeekEntity
    }

    /**
     * 对齐到睡眠日，早上7点前的时间算作前一天
     * @param sleepDate 睡眠日期时间戳
     * @return 返回对齐后的日期时间戳
     */
    private fun alignToSleepDay(sleepDate: Long): Long {
        // This uses its own calendar, so the shared instance is left untouched.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = sleepDate
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        // Only hours 0 through 6 move back a day, and the time of day is kept. So 06:59 becomes
        // the previous day at 06:59, and 07:00 stays unchanged.
        if (hourOfDay < 7) {
            calendar.add(Calendar.DATE, -1)
        }
        return calendar.timeInMillis
    }
}
