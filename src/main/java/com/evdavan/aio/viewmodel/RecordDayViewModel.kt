/*
 * Builds the calendar marks, day lists and backup state behind a sleep-record screen, and deletes
 * or uploads single sleep sessions. Each public loader runs its work on an RxJava io thread, which
 * may block on database, preference or network calls. Results are handed back through LiveData
 * fields that the method returns at once and fills later. The two mark loaders share the
 * "record_vip_time" preference cache and both write the companion startTime and endTime. The two
 * day loaders both write the shared sections field and post it to one LiveData. Each asynchronous
 * method stores its subscription in the inherited disposable field, replacing whatever reference
 * was held there.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.bean.CalendarServiceEntity
import com.evdavan.aio.bean.Digest
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.RecordDetailsEntity
import com.evdavan.aio.bean.Result
import com.evdavan.aio.bean.SectionEntity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.network.ApiClient
import com.evdavan.aio.sleeping.SleepingActivity
import com.evdavan.aio.sync.SyncHelper
import com.evdavan.aio.vip.ApiHelper
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.model.Mp3DbHelper
import com.evdavan.model.SectionDatabase
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import retrofit2.Response
import util.DateUtils
import util.FirebaseUtil
import util.GsonUtils
import util.SPUtils
import util.ServiceTimeUtils
import util.SettingsUtil
import util.android.widget.ToastUtils

/**
 * The LiveData fields are created once per instance, so repeated calls to a method hand back the
 * same object and observers added earlier also see later results.
 */
class RecordDayViewModel : BaseViewModel() {
    /**
     * Shared by loadSectionsByDay and syncSectionsByDay, so an observer of either one receives the
     * results of both.
     */
    private val sectionsLiveData = SingleLiveData<List<SectionModel>>()
    private val deleteResultLiveData = SingleLiveData<Boolean>()
    /**
     * Written on the io thread by both day loaders. The observers then post whatever this field
     * holds when their callback runs, not a copy taken when the work finished.
     */
    var sections: List<SectionModel> = ArrayList()

    /**
     * Filled only by loadCalendarMarks; getCalendarMarks returns this same instance without
     * starting a load.
     */
    private val calendarMarks = SingleLiveData<Map<String, com.haibin.calendarview.Calendar>>()
    /**
     * Shared by observeBackupStatusLive and backupDataSync. In both, true means unpushed sessions
     * remain or the backup failed, and false means nothing is left to back up.
     */
    private val backupResultLiveData = SingleLiveData<Boolean>()
    /**
     * Filled only by observeLocalCalendarMarks, which builds the same map as loadCalendarMarks but
     * posts it here.
     */
    private val backupCalendarMarks = SingleLiveData<Map<String, com.haibin.calendarview.Calendar>>()
    /**
     * A plain MutableLiveData rather than SingleLiveData; it holds the server's result code, or -1
     * when the upload errored.
     */
    private val syncStatusLiveData = MutableLiveData<Int>()

    /**
     * Copies one session into a SectionEntity and uploads it. The returned LiveData is empty until
     * the request finishes.
     */
    fun syncHealth(model: SectionModel, context: Context): MutableLiveData<Int> {

        val sectionInfo = SectionEntity()
        // Uses the Base64 form of the Android id, as syncCalendarDigest does; the day loaders send
        // getAndroidId instead.
        sectionInfo.aid = SettingsUtil.getAndroidIdBase64(context)
        sectionInfo.sectionId = "" + model.section_id
        sectionInfo.sectionStartDate = model.sectionStartDate
        sectionInfo.sectionEndDate = model.sectionEndDate
        // These conversions run on the calling thread before the request is built, so any
        // exception they raise reaches the caller instead of the -1 path.
        sectionInfo.appVcode = model.appVcode.toInt()
        sectionInfo.durationGoal = model.durationGoal.toInt()
        sectionInfo.fallAsleepDuration = model.fallAsleepDuration
        sectionInfo.baseDb = model.baseDb
        sectionInfo.totalCount = model.totalCount
        sectionInfo.remCount = model.remCount
        sectionInfo.lightCount = model.lightCount
        sectionInfo.deepCount = model.deepCount
        sectionInfo.awakeCount = model.awakeCount
        sectionInfo.stayUp = model.stayUp
        sectionInfo.relyBed = model.relyBed
        sectionInfo.volumeBars = model.volumeBars
        // There is no observeOn here, so postValue is called from the io thread; postValue accepts
        // that.
        disposable = ApiClient.getInstance().getApiService().uploadSection(sectionInfo)
            .subscribeOn(Schedulers.io())
            .subscribe({ jsonObjectResult ->
                syncStatusLiveData.postValue(jsonObjectResult.code)
            }) {
                // Any failure, whether network, parsing or server, is reported as -1 rather than
                // as a server code.
                syncStatusLiveData.postValue(-1)
            }
        return syncStatusLiveData
    }

    /**
     * Process-wide values shared by all instances. Each mark load that finds at least one time
     * overwrites them with its earliest and latest marked time; otherwise they keep the server
     * time read when the class was loaded.
     */
    companion object {
        var startTime = ServiceTimeUtils.getServiceNowTime()
        var endTime = ServiceTimeUtils.getServiceNowTime()
    }

    // A sleep day starts at 7:00, so earlier times belong to the previous day
    private fun formatToHour(time: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        // Example: 03:30 on the 10th moves to the 9th, while 08:00 on the 10th stays on the 10th.
        if (cal.get(Calendar.HOUR_OF_DAY) < 7) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        // The result is local midnight of the sleep day, not 7:00, so it only identifies a
        // calendar date.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }

    /**
     * Runs a blocking call and so must stay off the main thread; its only callers run inside
     * io-scheduled observables. It appends to the caller's list and never clears it.
     */
    private fun syncCalendarDigest(context: Context, serTimeList: MutableList<Long>) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("aid", SettingsUtil.getAndroidIdBase64(context))
            val result = ApiClient.getInstance().getApiService().getCalendarDates(jsonObject).execute().body()
            // A null body or a code other than 200 adds nothing. The caller then stores no cache
            // and asks the server again next time.
            if (result != null && result.code == 200) {
                for (itemData: CalendarServiceEntity in result.data) {
                    serTimeList.add(DateUtils.date2TimeStamp(itemData.date, DateUtils.DATE_TO_STRING_SHORT_PATTERN))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.e("syncCalendarDigest>>${e.message}")
        }
    }

    /**
     * VIP users get one "service" mark per cached or server date. All users then get "local" marks
     * from digests read with mark -1. Marks are keyed by the mark's toString(), and a local mark
     * written later replaces a service mark whose key matches.
     */
    fun observeLocalCalendarMarks(context: Context): SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> {
        disposable = Observable.create(ObservableOnSubscribe<Map<String, com.haibin.calendarview.Calendar>> { emitter ->
            val retMap: MutableMap<String, com.haibin.calendarview.Calendar> = HashMap()
            val calendar = Calendar.getInstance()
            val serTimeList = ArrayList<Long>()
            if (VipStatusStore.isVip()) {
                val vipTime = SPUtils.getString("record_vip_time", "")
                // A non-empty cache skips the server completely, so dates added on the server
                // after the first successful fetch are not picked up here.
                if (!TextUtils.isEmpty(vipTime)) {
                    serTimeList.addAll(GsonUtils.gson.fromJson<List<Long>>(vipTime, object : TypeToken<List<Long>>() {}.type))
                } else {
                    syncCalendarDigest(context, serTimeList)
                }
                for (time in serTimeList) {
                    calendar.timeInMillis = time
                    // java.util.Calendar months run from 0 to 11, so +1 hands the mark a month
                    // from 1 to 12.
                    val scheme1 = createCalendarMark(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), context.resources.getColor(R.color.status_record), "service")
                    retMap[scheme1.toString()] = scheme1
                }
                // At this point the list holds only server or cached times, because local digests
                // are added later, so the cache never contains them. An empty result is not
                // stored, so later calls query the server again.
                if (serTimeList.isNotEmpty()) {
                    SPUtils.putString("record_vip_time", GsonUtils.gson.toJson(serTimeList))
                }
            }
            // The query returns only digests whose mark is -1. deleteSectionLive sets a section's
            // mark to -4 before removing it.
            val synedList = SectionDatabase.getInstance(context).getDigestsByMark(-1)
            if (synedList.isNotEmpty()) {
                // Without VIP only the latest week of records is marked
                val digests = if (!VipStatusStore.isVip()) {
                    val calendar = Calendar.getInstance()
                    // The window is anchored on the first digest in the list, so the list's order
                    // decides which week is shown. Example: a start at 23:30 on the 10th has hour
                    // ≥ 7, so the window runs from 07:00 on the 4th to 07:00 on the 11th. A start
                    // at 02:15 on the 11th gives the same window.
                    calendar.timeInMillis = synedList[0].section_start_date
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    if (calendar[Calendar.HOUR_OF_DAY] < 7) {
                        calendar[Calendar.HOUR_OF_DAY] = 7
                    } else {
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        calendar[Calendar.HOUR_OF_DAY] = 7
                    }
                    val endTime = calendar.timeInMillis
                    calendar.add(Calendar.DAY_OF_MONTH, -7)
                    val startTime = calendar.timeInMillis
                    val filterDigest: MutableList<Digest> = java.util.ArrayList()
                    for (digest in synedList) {
                        val createTime: Long = digest.section_start_date
                        // Both ends are inclusive, so a digest starting exactly at 07:00 on either
                        // boundary is kept.
                        if (startTime <= createTime && createTime <= endTime) {
                            filterDigest.add(digest)
                        }
                    }
                    filterDigest
                } else {
                    synedList
                }
                for (digest in digests) {
                    // The mark is dated by sleep day, so a session starting at 02:00 is marked on
                    // the previous date. The same value is added to serTimeList so it counts
                    // toward the range.
                    calendar.timeInMillis = formatToHour(digest.section_start_date)
                    serTimeList.add(formatToHour(digest.section_start_date))
                    val rec = createCalendarMark(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), context.resources.getColor(R.color.status_record), "local")
                    retMap[rec.toString()] = rec
                }
            }
            // Here startTime and endTime are the companion fields. The vals of the same names
            // above are scoped to the non-VIP branch, so they do not shadow these.
            if (serTimeList.isNotEmpty()) {
                serTimeList.sort()
                startTime = serTimeList[0]
                endTime = serTimeList[serTimeList.size - 1]
            }
            // With no VIP dates and no digests this emits an empty map, and the companion times
            // stay unchanged.
            emitter.onNext(retMap)
            emitter.onComplete()
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                backupCalendarMarks.postValue(it)
            }) { throwable: Throwable? ->
            }
        return backupCalendarMarks
    }

    /**
     * Posts true when at least one section has not been pushed yet, and false when all have been
     * pushed.
     */
    fun observeBackupStatusLive(context: Context): SingleLiveData<Boolean> {
        disposable = Observable.create(
            ObservableOnSubscribe<Boolean> { emitter ->
                val pendingList = SectionDatabase.getInstance(context).sectionsExcludingPushed
                emitter.onNext(!pendingList.isEmpty())
                emitter.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                backupResultLiveData.postValue(it)
            }) { throwable: Throwable? ->
            }
        return backupResultLiveData
    }

    /**
     * Uploads every section not yet pushed. It then reports the outcome through a toast, an
     * analytics event and backupResultLiveData.
     */
    fun backupDataSync(context: Context): SingleLiveData<Boolean> {
        disposable = Observable.create(
            ObservableOnSubscribe<IntArray> { emitter ->
                val synedList = SectionDatabase.getInstance(context).sectionsExcludingPushed
                // Blocking helper call on the io thread; the contents of the array it returns are
                // read as described below.
                val counts = ApiHelper.updateSectionResult(context, synedList)
                // Slot 0 becomes the pending count minus the helper's slot 0. The observer below
                // reads slot 0 as the nights tried and slot 1 as those that failed. When none failed
                // the backup counts as complete whatever slot 0 holds, and only the analytics event
                // differs.
                counts[0] = synedList.size - counts[0]
                emitter.onNext(counts)
                emitter.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                val failed = it[1]
                val tried = it[0]
                // Examples for tried and failed: (0,0) is Already_Done, (5,0) is All_Success,
                // (5,5) is All_Fail, and (5,2) is Part_Success. Since failed == 0 is tested first,
                // (0,0) never reaches the all-fail branch.
                if (failed == 0) {
                    if (tried == 0) {
                        FirebaseUtil.sendEvent(context, "Backup_Already_Done")
                    } else {
                        FirebaseUtil.sendEvent(context, "Backup_All_Success")
                    }
                    ToastUtils.postText(
                        context,
                        context.resources.getString(R.string.record_toast_backup_all_success)
                    )
                    // False is posted on full and on partial success; only the all-fail and error
                    // paths post true.
                    backupResultLiveData.postValue(false)
                } else {
                    if (failed == tried) {
                        FirebaseUtil.sendEvent(context, "Backup_All_Fail")
                        ToastUtils.postText(
                            context,
                            context.resources.getString(R.string.record_toast_backup_all_fail)
                        )
                        backupResultLiveData.postValue(true)
                    } else {
                        FirebaseUtil.sendEvent(context, "Backup_Part_Success")
                        ToastUtils.postText(
                            context,
                            context.resources.getString(
                                R.string.record_toast_backup_fail,
                                tried - failed
                            )
                        )
                        backupResultLiveData.postValue(false)
                    }
                }
            }) {
                // An exception anywhere in the upload is reported exactly like every section
                // failing.
                ToastUtils.postText(context, context.resources.getString(R.string.record_toast_backup_all_fail))
                backupResultLiveData.postValue(true)
        }
        return backupResultLiveData
    }

    /**
     * Same algorithm as observeLocalCalendarMarks, including the shared preference cache and the
     * companion writes, but it posts to calendarMarks.
     */
    fun loadCalendarMarks(context: Context): SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> {
        disposable = Observable.create(ObservableOnSubscribe<Map<String, com.haibin.calendarview.Calendar>> { emitter ->
            val retMap: MutableMap<String, com.haibin.calendarview.Calendar> = HashMap()
            val calendar = Calendar.getInstance()
            val serTimeList = ArrayList<Long>()
            if (VipStatusStore.isVip()) {
                val vipTime = SPUtils.getString("record_vip_time", "")
                if (!TextUtils.isEmpty(vipTime)) {
                    // The cache is shared with observeLocalCalendarMarks, so whichever loader
                    // first gets a non-empty server result fills it for both.
                    serTimeList.addAll(GsonUtils.gson.fromJson<List<Long>>(vipTime, object : TypeToken<List<Long>>() {}.type))
                } else {
                    syncCalendarDigest(context, serTimeList)
                }
                for (time in serTimeList) {
                    calendar.timeInMillis = time
                    val scheme1 = createCalendarMark(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), context.resources.getColor(R.color.status_record), "service")
                    retMap[scheme1.toString()] = scheme1
                }
                if (serTimeList.isNotEmpty()) {
                    SPUtils.putString("record_vip_time", GsonUtils.gson.toJson(serTimeList))
                }
            }

            val synedList = SectionDatabase.getInstance(context).getDigestsByMark(-1)
            if (synedList.isNotEmpty()) {
                // Without VIP only the latest week of records is marked
                val digests = if (!VipStatusStore.isVip()) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = synedList[0].section_start_date
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    if (calendar[Calendar.HOUR_OF_DAY] < 7) {
                        calendar[Calendar.HOUR_OF_DAY] = 7
                    } else {
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        calendar[Calendar.HOUR_OF_DAY] = 7
                    }
                    val endTime = calendar.timeInMillis
                    calendar.add(Calendar.DAY_OF_MONTH, -7)
                    val startTime = calendar.timeInMillis
                    val filterDigest: MutableList<Digest> = java.util.ArrayList()
                    for (digest in synedList) {
                        val createTime = digest.section_start_date
                        if (startTime <= createTime && createTime <= endTime) {
                            filterDigest.add(digest)
                        }
                    }
                    filterDigest
                } else {
                    synedList
                }
                for (digest in digests) {
                    calendar.timeInMillis = formatToHour(digest.section_start_date)
                    serTimeList.add(formatToHour(digest.section_start_date))
                    val rec = createCalendarMark(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), context.resources.getColor(R.color.status_record), "local")
                    retMap[rec.toString()] = rec
                }
            }
            if (serTimeList.isNotEmpty()) {
                serTimeList.sort()
                startTime = serTimeList[0]
                endTime = serTimeList[serTimeList.size - 1]
            }
            emitter.onNext(retMap)
            emitter.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
            calendarMarks.postValue(it)
        }) { throwable: Throwable? ->
        }
        return calendarMarks
    }

    /**
     * Only returns the holder; a value appears after loadCalendarMarks completes.
     */
    fun getCalendarMarks(): SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> {
        return calendarMarks
    }

    /**
     * Only returns the holder; a value appears after observeLocalCalendarMarks completes.
     */
    fun getBackupCalendarMarks(): SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> {
        return backupCalendarMarks
    }

    /**
     * Loads the sessions of one day from the local database. Only when none are found locally does
     * it fetch them from the server, save them and read them back. It then adds snore and talk
     * counts from the stored audio labels.
     */
    fun loadSectionsByDay(context: Context, date: Long): SingleLiveData<List<SectionModel>> {
        disposable = Observable.create(
            ObservableOnSubscribe<Int> { emitter ->
                val sectionDatabase = SectionDatabase.getInstance(context)
                val dayCal = Calendar.getInstance()
                dayCal.timeInMillis = date
                // The day is keyed by 07:00 of date's own calendar day. Unlike formatToHour, an
                // hour before 7 is not moved to the previous day.
                dayCal[Calendar.HOUR_OF_DAY] = 7
                dayCal[Calendar.MINUTE] = 0
                dayCal[Calendar.SECOND] = 0
                val dayTime = dayCal.timeInMillis
                sections = sectionDatabase.getSectionsOfDay(dayTime)
                if (sections.isEmpty()) {
                    val params = JsonObject()
                    // Uses App.application rather than the passed context, and the plain Android
                    // id rather than the Base64 form.
                    params.addProperty("aid", SettingsUtil.getAndroidId(App.application))
                    params.addProperty("date", DateUtils.date2String(Date(dayTime), DateUtils.DATE_TO_STRING_SHORT_PATTERN))
                    try {
                        val service: Response<Result<List<RecordDetailsEntity>>> = ApiClient.getInstance().getApiService().getRecordDetails(params).execute()
                        // Both the HTTP status and the body's own code must be 200 before anything
                        // is saved.
                        if (service.code() == 200) {
                            val result = service.body()
                            if (result != null && result.code == 200) {
                                SyncHelper.saveSections(context, result.data)
                                // The list is read back from the database, so the result has the
                                // same shape as a local hit.
                                sections = sectionDatabase.getSectionsOfDay(dayTime)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (sections.isNotEmpty()) {
                    val dbHelper = Mp3DbHelper.getInstance(context)
                    for (model in sections) {
                        val labels: List<ManageAudioEntity.AudioEntity> = dbHelper.getSectionAudios(model.section_id, true, model.appVcode)
                        if (labels.isNotEmpty()) {
                            var snoreCount = 0
                            var talkCount = 0
                            for (audio in labels) {
                                // Label 1 counts as talk and label 2 as snore; every other label
                                // is ignored.
                                when (audio.labelIndex) {
                                    1 -> {
                                        ++talkCount
                                    }
                                    2 -> {
                                        ++snoreCount
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // With no snore or talk labels, noiseType is left as it was instead of
                            // being set to zeros.
                            if (snoreCount == 0 && talkCount == 0) continue
                            // The array order is snore first, then talk.
                            model.noiseType = intArrayOf(snoreCount, talkCount)
                        }
                    }
                }
                // The emitted count is not used; both callbacks post the sections field instead.
                emitter.onNext(sections.size)
                emitter.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                sectionsLiveData.postValue(sections)
            }) {
                // On error whatever sections holds is posted: the local result, an empty list, or
                // a list left by an earlier call.
                sectionsLiveData.postValue(sections)
            }
        return sectionsLiveData
    }

    /**
     * Same as loadSectionsByDay, except that before saving the server records it deletes local
     * sections carrying the same ids.
     */
    fun syncSectionsByDay(context: Context, date: Long): SingleLiveData<List<SectionModel>> {
        disposable = Observable.create(
            ObservableOnSubscribe<Int> { emitter ->
                val sectionDatabase = SectionDatabase.getInstance(context)
                val dayCal = Calendar.getInstance()
                dayCal.timeInMillis = date
                dayCal[Calendar.HOUR_OF_DAY] = 7
                dayCal[Calendar.MINUTE] = 0
                dayCal[Calendar.SECOND] = 0
                val dayTime = dayCal.timeInMillis
                sections = sectionDatabase.getSectionsOfDay(dayTime)
                if (sections.isEmpty()) {
                    val params = JsonObject()
                    params.addProperty("aid", SettingsUtil.getAndroidId(App.application))
                    params.addProperty("date", DateUtils.date2String(Date(dayTime), DateUtils.DATE_TO_STRING_SHORT_PATTERN))
                    try {
                        val service: Response<Result<List<RecordDetailsEntity>>> = ApiClient.getInstance().getApiService().getRecordDetails(params).execute()
                        if (service.code() == 200) {
                            val result = service.body()
                            if (result != null && result.code == 200) {
                                try {
                                    // The key type is Any, so a match needs entity.sectionId to be
                                    // equal in both type and value to the stored section_id.
                                    val localMap = HashMap<Any, SectionModel>()
                                    val records: MutableList<RecordDetailsEntity> = ArrayList()
                                    // Only the sections returned for a limit of 10000 are checked;
                                    // a local copy outside that set is not deleted before saving.
                                    for (local in sectionDatabase.getRecentSections(10000)) {
                                        localMap[local.section_id] = local
                                    }
                                    for (entity in result.data) {
                                        // Local copies of records returned by the server are replaced
                                        val local = localMap[entity.sectionId]
                                        if (local != null) {
                                            sectionDatabase.deleteSection(local.section_id)
                                        }
                                        records.add(entity)
                                    }
                                    SyncHelper.saveSections(context, records)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                sections = sectionDatabase.getSectionsOfDay(dayTime)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (sections.isNotEmpty()) {
                    val dbHelper = Mp3DbHelper.getInstance(context)
                    for (model in sections) {
                        val labels: List<ManageAudioEntity.AudioEntity> = dbHelper.getSectionAudios(model.section_id, true, model.appVcode)
                        if (labels.isNotEmpty()) {
                            var snoreCount = 0
                            var talkCount = 0
                            for (audio in labels) {
                                when (audio.labelIndex) {
                                    1 -> {
                                        ++talkCount
                                    }
                                    2 -> {
                                        ++snoreCount
                                    }
                                    else -> {
                                    }
                                }
                            }
                            if (snoreCount == 0 && talkCount == 0) continue
                            model.noiseType = intArrayOf(snoreCount, talkCount)
                        }
                    }
                }
                emitter.onNext(sections.size)
                emitter.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                sectionsLiveData.postValue(sections)
            }) {
                sectionsLiveData.postValue(sections)
            }
        return sectionsLiveData
    }

    /**
     * An unpushed session is deleted locally and reports true. A pushed session is first reported
     * to the server through uploadDigests and is removed locally only if that call returns true;
     * otherwise false is posted and the row stays.
     */
    fun deleteSectionLive(context: Context, model: SectionModel): SingleLiveData<Boolean> {
        disposable = Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            var result = true
            // The pushed flag is read from the database row rather than from the model that was
            // passed in.
            if (SectionDatabase.getInstance(context).getSectionById(model.section_id).pushed != 0) {
                val digests: MutableList<Digest> = ArrayList()
                val digest = Digest()
                digest.section_id = model.section_id
                digest.appVcode = model.appVcode
                digest.section_start_date = model.sectionStartDate
                digest.section_end_date = model.sectionEndDate
                digests.add(digest)
                result = SyncHelper.uploadDigests(context, digests, 0)
                if (result) {
                    // Order on success: set mark -4, clear the session's audio files, then delete
                    // the row.
                    SectionDatabase.getInstance(context).updateSectionMark(model.section_id, -4)
                    SleepingActivity.clearSectionMp3(context, model.section_id, model.appVcode)
                    SectionDatabase.getInstance(context).deleteSection(digest.section_id)

                }
            } else {
                SectionDatabase.getInstance(context).updateSectionMark(model.section_id, -4)
                SleepingActivity.clearSectionMp3(context, model.section_id, model.appVcode)
                SectionDatabase.getInstance(context).deleteSection(model.section_id)
            }
            emitter.onNext(result)
            emitter.onComplete()
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                deleteResultLiveData.postValue(it)
            }) {
                // An exception, including one raised by the database lookup, is reported as a
                // failed delete.
                deleteResultLiveData.postValue(false)
            }
        return deleteResultLiveData
    }

    /**
     * Expects a 1-based month. The scheme string records where the mark came from: "service" for
     * server or cached dates and "local" for database digests.
     */
    private fun createCalendarMark(year: Int, month: Int, day: Int, color: Int, scheme: String): com.haibin.calendarview.Calendar {
        val mark = com.haibin.calendarview.Calendar()
        mark.year = year
        mark.month = month
        mark.day = day
        mark.schemeColor = color
        mark.scheme = scheme
        return mark
    }

}
