/*
 * Connects the main screen to the backend and to the local record and audio stores. Home and
 * discover data come from Rx calls on the io scheduler and are posted into LiveData. A day-gated
 * background sync first pulls server digests to fill in local records, then uploads unsent reports
 * and local digests, and finally replaces the all-history year table. Separate entry points upload
 * mark -4 digests and purge unfavorited audio files older than a chosen retention. Each Rx chain
 * is stored in the shared disposable, so a later call replaces the handle of an earlier one.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.bean.Digest
import com.evdavan.aio.bean.DiscoverEntity
import com.evdavan.aio.bean.HomeEntity
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.MoreDaysEntity
import com.evdavan.aio.bean.RecordDetailsEntity
import com.evdavan.aio.bean.Result
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.bean.YearData
import com.evdavan.aio.network.ApiClient
import com.evdavan.aio.sync.SyncHelper
import com.evdavan.aio.vip.ApiHelper
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.model.Mp3DbHelper
import com.evdavan.model.SectionDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import util.Constant
import util.FirebaseUtil
import util.PromiscuousTools
import util.SPUtils
import util.SettingsUtil
import java.io.File
import java.io.IOException
import java.util.Calendar

class MainViewModel : BaseViewModel() {
    private val homeData = MutableLiveData<List<HomeEntity>>()
    /**
     * Set before the daily sync starts and cleared in both of its callbacks, so a second
     * syncReportsIfDue call made while an upload is still running returns at once.
     */
    var isSyncing: Boolean = false

    private var moreDaysData: SingleLiveData<MoreDaysEntity> = SingleLiveData()

    val discoverData = MutableLiveData<Result<DiscoverEntity>>()

    /**
     * Sends the given digests to getRecordDetails as {aid, sections:[{section_id,
     * section_start_date, section_end_date}]}, stores the returned details through SyncHelper and
     * posts an UpdateEvent so listeners can refresh. execute() blocks, so this runs on the
     * caller's thread; syncDigestsFromServer calls it from the io scheduler. Unlike the other
     * requests here, aid uses getAndroidId rather than the Base64 form.
     */
    fun uploadDigests(context: Context?, data: List<Digest>) {
        try {

            val sectionList = JsonArray()
            for (digest in data) {
                val object1 = JsonObject()
                object1.addProperty(
                    "section_id",
                    digest.section_id
                )
                object1.addProperty(
                    "section_start_date", digest.section_start_date
                )
                object1.addProperty(
                    "section_end_date", digest.section_end_date
                )
                sectionList.add(object1)
            }

            val json = JsonObject()
            json.addProperty(
                "aid", SettingsUtil.getAndroidId(App.application)
            )
            json.add("sections", sectionList)

            val response: Response<Result<List<RecordDetailsEntity>>> =
                ApiClient.getInstance().getApiService().getRecordDetails(json).execute()

            // Sections are saved and the event is posted only when both the HTTP status and the
            // body code are 200. Any other outcome is dropped silently, and a thrown exception is
            // only logged below.
            if (response.code() == 200 && response.body() != null && response.body()!!.code == 200) {

                val sections = response.body()!!.data
                SyncHelper.saveSections(context, sections)

                EventBus.getDefault().post(UpdateEvent())

            }

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(e.message ?: e.toString())

        }

    }

    /**
     * Each call starts a new request but returns the same LiveData, so observers see each result
     * as it arrives. postValue is used because the subscriber runs on an io thread. A non-200 body
     * code or an error both post an empty list, so observers never receive null from this path.
     */
    fun loadHomeData(): MutableLiveData<List<HomeEntity>> {
        disposable =
            ApiClient.getInstance().getApiService().getHomeData().subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        if (result.code == 200) {
                            homeData.postValue(result.data)
                        } else {
                            homeData.postValue(emptyList())
                        }
                    }) { homeData.postValue(emptyList()) }
        return homeData
    }

    /**
     * 从服务器拉取记录摘要，补全本地缺少的记录
     */
    fun syncDigestsFromServer(context: Context) {
        try {

            val json = JsonObject()
            json.addProperty(
                "aid",
                SettingsUtil.getAndroidIdBase64(context)
            )
            val response: Response<Result<List<Digest>>> =
                ApiClient.getInstance()
                    .getApiService().getDigests(json)
                    .execute()
            if (response.body() == null || response.code() != 200) {
                return
            }
            // With 35 entries, the loop below drops the first five and keeps the last 30 in server
            // order.
            val list = response.body()!!.data as MutableList<Digest>
            if (list.size > 0) {
                // 最多保留最近的 30 条
                while (list.size > 30) {
                    list.removeAt(0)
                }
                // Server digests are removed when their start and end dates both match a local
                // digest with mark -1. Only the remaining entries are sent to uploadDigests, which
                // requests their details.
                val sameDigests =
                    SectionDatabase.getInstance(
                        context
                    ).getDigestsByMark(-1)
                val it = list.iterator()
                while (it.hasNext()) {
                    val digest = it.next()
                    for (sameDigest in sameDigests) {
                        if (digest.section_start_date == sameDigest.section_start_date
                            && digest.section_end_date == sameDigest.section_end_date
                        ) {
                            it.remove()
                        }
                    }
                }
                if (list.size > 0) {
                    // Set only when at least one server digest is still missing locally after
                    // filtering.
                    Constant.haveRecord = true
                    uploadDigests(context, list)
                }
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
            ignored.toString()
        }
    }

    fun syncYearData(context: Context) {
        try {
            val json = JsonObject()
            json.addProperty(
                "aid",
                SettingsUtil.getAndroidIdBase64(context)
            )

            val response: Response<Result<List<YearData>>> =
                ApiClient.getInstance()
                    .getApiService().getYearData(json).execute()
            // The body code and a non-null data list are checked before anything is cleared, so a
            // failed request leaves the existing year table untouched.
            if (response.body() == null || response.code() != 200 || response.body()!!.code != 200 || response.body()!!.data == null) {
                return
            }

            // The table is emptied first and then refilled, so it ends up holding exactly the
            // server's list rather than a merge with older rows.
            SectionDatabase.getInstance(context).clearSectionAll()
            SectionDatabase.getInstance(context).insertYearDataAll(
                response.body()!!.data
            )

        } catch (ignored: Throwable) {
            ignored.printStackTrace()
            ignored.toString()
        }
    }

    /**
     * On error an empty Result() is posted, so observers must handle a result whose fields are
     * left at their defaults.
     */
    fun loadSummary() {
        disposable = ApiClient.getInstance().getApiService().getDiscover()
            .subscribeOn(Schedulers.io())
            .subscribe({ result -> discoverData.postValue(result) }) {
                discoverData.postValue(Result())
            }
    }

    /**
     * Reads local section durations on the io scheduler and posts a MoreDaysEntity built from
     * PromiscuousTools.countDay and the mean duration. The error consumer is empty, so a failed
     * read posts nothing.
     */
    fun loadAverageDuration(): SingleLiveData<MoreDaysEntity> {
        disposable =
            Observable.create<MoreDaysEntity> { emitter ->
                val moreDays = MoreDaysEntity(PromiscuousTools.countDay.toInt(), 0L)
                val sectionDurationList: List<Long> =
                    SectionDatabase.getInstance(App.application).getLongSectionDurations()
                if (!sectionDurationList.isEmpty()) {
                    var totalDuration = 0L
                    for (duration in sectionDurationList) {
                        totalDuration += duration
                    }
                    // Integer division: durations 3000, 4000 and 5000 give 12000 / 3 = 4000. An
                    // empty list leaves the average at 0L.
                    val averageDuration: Long = totalDuration / sectionDurationList.size
                    moreDays.setAverageDuration(averageDuration)
                }
                emitter.onNext(moreDays)
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .subscribe({ moreDays -> moreDaysData.postValue(moreDays) }) { }
        return moreDaysData
    }

    fun syncReportsIfDue(act: Context) {
        val now = System.currentTimeMillis()

        // Holds the time of the last successful sync. It is written only in the success callback,
        // so a failed run is retried on the next call.
        val last = SPUtils.getLong("syncing_Report", 0L)

        // 每天最多同步一次
        if (now - last < (1000 * 60 * 60 * 24) || this.isSyncing) {
            return
        }

        this.isSyncing = true

        // 切到后台线程，做耗时上传
        disposable =
            Observable.create<Boolean> { emitter -> uploadPendingDigests(act, emitter) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    isSyncing = false
                    SPUtils.putLong(
                        "syncing_Report",
                        System.currentTimeMillis()
                    )
                }) {
                    isSyncing = false
                }
    }

    /**
     * Runs in viewModelScope, so the upload of mark -4 digests is cancelled if the view model is
     * cleared before it finishes.
     */
    fun synDeleteRecord(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val baseDigest =
                    SectionDatabase.getInstance(context)
                        .getDigestsByMark(-4)
                if (!baseDigest.isEmpty()) {
                    SyncHelper.uploadDigests(context, baseDigest, 0)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 删除老的录音语音文件
     */
    fun deleteOldRecords(context: Context) {
        try {
            // Installs a process-wide no-op handler, so Rx errors that cannot be delivered are
            // dropped. The try covers the IllegalStateException that RxJavaPlugins throws once its
            // hooks are locked down.
            RxJavaPlugins.setErrorHandler(Functions.emptyConsumer())
        } catch (e: Exception) {

        }
        var deleteType = SPUtils.getInt("delete_audio_type", 0)
        if (deleteType == 0) {
            // 未设置时：会员不自动删除，非会员按默认时长删除
            if (VipStatusStore.isVipBypassed()) {
                return
            }
            // -1 falls through to the else branch of the when in deleteExpiredAudio, which uses
            // the default retention.
            deleteType = -1
        }

        // 将文件删除操作移动到子线程
        disposable = Observable.create<Boolean> { emitter -> deleteExpiredAudio(deleteType, context, emitter) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ }) { }

    }

    private fun deleteExpiredAudio(deleteType: Int, context: Context, emitter: ObservableEmitter<Boolean>) {
        // 保留天数，默认 7 天
        val dayInterval = when (deleteType) {
            1 -> -10
            2 -> -20
            3 -> -30
            4 -> -100
            else -> -7
        }
        val calendar = Calendar.getInstance()
        // Sets the clock fields to zero (and the millisecond to 1) before shifting the date back,
        // so the cutoff lands on a fixed time of day rather than the current moment.
        calendar.set(Calendar.HOUR, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 1)
        calendar.add(Calendar.DATE, dayInterval)
        val date = calendar.timeInMillis

        val dbHelper = Mp3DbHelper.getInstance(context)
        val noLoveRecordList: List<ManageAudioEntity.AudioEntity> =
            dbHelper.getUnfavoritedBefore(date)
        Logger.e("删除数量》》》》${noLoveRecordList.size}")

        // Emits false when nothing is old enough, so a subscriber can tell this case apart from a
        // run that found files to remove.
        if (noLoveRecordList.isEmpty()) {
            emitter.onNext(false)
            emitter.onComplete()

            return
        }
        // In this branch the server is told to delete the files first, and local files and rows
        // are removed only when it answers with code 200. On any other reply everything stays in
        // place, but true is still emitted below.
        if (VipStatusStore.isVipBypassed()) {
            val json = JsonArray()
            for (noLove in noLoveRecordList) {
                json.add(noLove.fileName)
            }
            val obj = JsonObject()
            obj.addProperty(
                "aid",
                SettingsUtil.getAndroidIdBase64(context)
            )
            obj.add("filename", json)
            obj.addProperty("auto", true)
            val response = ApiClient.getInstance().getApiService()
                .deleteAudio(obj).execute()
            if (response.code() == 200 && response.body() != null && response.body()!!.code == 200) {
                for (noLove in noLoveRecordList) {
                    File(
                        AudioFileHelper.getFilePath(
                            context, noLove.fileName
                        )
                    )
                        .delete()
                }
                // Database rows are deleted by the same cutoff after the files, using the date
                // filter rather than the list that was read earlier.
                dbHelper.deleteUnfavoritedBefore(date)
                Logger.e("删除》》》》$obj")
            }
        } else {
            for (noLove in noLoveRecordList) {
                File(
                    AudioFileHelper.getFilePath(
                        context, noLove.fileName
                    )
                )
                    .delete()
            } // 免费用户删除未收藏录音，不记录上报，会员才上报数据
            dbHelper.deleteUnfavoritedBefore(date)
            Logger.e("删除》》》》免费")
        }
        emitter.onNext(true)
        emitter.onComplete()
    }

    /**
     * Runs the whole daily sync in order on the subscribing io thread. It pulls server digests
     * first, uploads each unpushed section report, then uploads local digests, and then refreshes
     * the year data. It always ends by emitting false, so the success callback in syncReportsIfDue
     * runs whenever no exception escapes.
     */
    private fun uploadPendingDigests(
        act: Context,
        emitter: ObservableEmitter<Boolean>
    ) {
        syncDigestsFromServer(act)
        val localPushed =
            SectionDatabase.getInstance(act).getUnpushedDigests()
        for (item in localPushed) {
            val digest: SectionModel? =
                SectionDatabase.getInstance(act).getSectionById(item.section_id)
            // A digest whose section row is missing is skipped and stays unpushed, so it is tried
            // again on the next daily sync.
            if (digest != null) {
                try {
                    val json =
                        ApiHelper.buildSyncReportJson(
                            act, digest, -1L,
                            -1L, false
                        )
                    FirebaseUtil.sendEvent(act, "Upload_Server_Sent")
                    val response =
                        ApiClient.getInstance().getApiService()
                            .uploadReport(json)
                            .execute()
                    // On body code 200 the section is marked pushed with 2. A -1 result from
                    // updatePushed is reported to Crashlytics, and the section stays unpushed for
                    // the next run.
                    if (response.body()!!.code == 200) {
                        val result = SectionDatabase.getInstance(act)
                            .updatePushed(item.section_id, 2L)
                        if (result == -1) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(
                                    Exception(
                                        "SyncDbHelper updatePushed result is " + result
                                    )
                                )
                        }
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        val digestList = SectionDatabase.getInstance(act).getLocalDigests()
        // Local digests are marked deleted with 1 only when SyncHelper reports that the batch
        // upload succeeded. A failed upload leaves them for the next run.
        if (digestList.size > 0 && SyncHelper.uploadDigests(act, digestList, 1)) {
            for (item in digestList) {
                SectionDatabase.getInstance(act)
                    .updateDeleted(item.section_id, 1L)
            }
        }
        // The year data of what the server now holds, for the all-history page (tb_section_all).
        syncYearData(act)
        emitter.onNext(false)
        emitter.onComplete()
    }
}
