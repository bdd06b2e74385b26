/*
 * Loads sleep records from SectionDatabase on an IO coroutine and posts them through
 * SingleLiveData that the caller observes. loadFirstRecordTime posts the earliest stored section
 * date, or the current time when there is none. loadMonthData reads the sections around the chosen
 * month, groups them by sleep day using sleepDayKey, keeps the longest one for each day, and posts
 * one SleepDiaryEntity for every calendar day. Both loaders store their coroutine in the inherited
 * job and return the same LiveData instance on every call.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.SleepDiaryEntity
import com.evdavan.model.SectionDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.DateUtils
import java.util.Calendar
import java.util.Date

class SleepDiaryViewModel : BaseViewModel() {

    /**
     * Receives one list per loadMonthData call, with one entry per day of the requested month.
     */
    private val monthRecords = SingleLiveData<List<SleepDiaryEntity>>()
    private val firstRecordTime = SingleLiveData<Long>()

    fun loadFirstRecordTime(context: Context): SingleLiveData<Long> {
        job = CoroutineScope(Dispatchers.IO).launch {
            val time = SectionDatabase.getInstance(context).getEarliestRecentSectionDate()
            // -1 is the database's value for "no sections".
            if (time == -1L) {
                // If none logged, use current time
                firstRecordTime.postValue(System.currentTimeMillis())
            } else {
                firstRecordTime.postValue(time)
            }
        }
        return firstRecordTime
    }

    fun loadMonthData(context: Context, selectMonth: Int, year: Int): SingleLiveData<List<SleepDiaryEntity>> {
        job = CoroutineScope(Dispatchers.IO).launch {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            // selectMonth follows Calendar's zero-based months, so 0 is January.
            calendar.set(Calendar.MONTH, selectMonth)
            calendar.set(Calendar.DATE, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 20)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            val begin = calendar.getTimeInMillis()
            
            // Allow for sleeps that span into the next month
            calendar.add(Calendar.MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 7)
            val end = calendar.getTimeInMillis()
            
            val sections = SectionDatabase.getInstance(context).getSectionsInRange(begin, end)
            
            // Map to hold the "main sleep" for each day. Key is "MM-dd-yyyy"
            val sleepMap = HashMap<String, SectionModel>()

            for (s in sections) {
                val key = sleepDayKey(s.sectionStartDate)
                val existing = sleepMap[key]
                // Using <= means that, when two sections have equal duration, the one later in the
                // list wins.
                if (existing == null || existing.duration <= s.duration) {
                    sleepMap[key] = s
                }
            }

            calendar.setTimeInMillis(begin)
            // For example, a 30-day month gives 30 iterations and 30 entries.
            val maxDaysOfMonth = calendar.getActualMaximum(Calendar.DATE)
            val diaries = ArrayList<SleepDiaryEntity>()
            
            val calendarCursor = Calendar.getInstance()
            calendarCursor.setTimeInMillis(begin)

            for (k in 1..maxDaysOfMonth) {
                var sTime = 0L
                var eTime = 0L
                
                // The cursor sits at 20:00 of each day, and only the date part is formatted, so it
                // matches keys built by sleepDayKey.
                val s = sleepMap[DateUtils.DATE_FORMAT_MM_DD_YYYY.format(calendarCursor.getTimeInMillis())]
                if (s != null) {
                    sTime = s.sectionStartDate
                    eTime = s.sectionEndDate
                }

                // Days with no sleep keep both times at 0 and get 0 hours; for example, 23:00 to
                // 06:30 gives 27,000,000 ms, or 7.5 hours.
                val durationHours = (eTime - sTime) / (1000.0f * 60 * 60)
                diaries.add(
                    SleepDiaryEntity(
                        calendarCursor.getTimeInMillis(),
                        durationHours,
                        sTime,
                        eTime
                    )
                )
                calendarCursor.add(Calendar.DATE, 1)
            }
            monthRecords.postValue(diaries)
        }
        return monthRecords
    }

    /**
     * Maps a section start to its sleep day, formatted as MM-dd-yyyy; for example, 02:30 on the
     * 5th maps to the 4th, while 22:00 or 13:00 on the 5th maps to the 5th.
     */
    private fun sleepDayKey(sectionStartTime: Long): String {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(sectionStartTime)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        
        val date: Date
        // The boundary is 07:00, which is the hour the month window ends; a start at exactly 07:00
        // counts as the same day.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
            // Sleep started early in the morning (e.g., 2 AM) belongs to the day before
            calendar.set(Calendar.HOUR_OF_DAY, 20)
            calendar.add(Calendar.DATE, -1)
            date = calendar.time
        } else {
            // Sleep started in the evening (e.g., 10 PM) belongs to the current day
            calendar.set(Calendar.HOUR_OF_DAY, 20)
            date = calendar.time
        }
        return DateUtils.DATE_FORMAT_MM_DD_YYYY.format(date)
    }
}
