/*
 * Runs the startup work for the splash screen. It configures Adjust attribution and third-party
 * sharing, loads the alarm and music playlist, and refreshes the UpgradeHelper token at most once
 * every 24 hours before calling a callback. getUpgradeResult does the heavier setup on an RxJava
 * IO thread: it records first-open times, publishes the VIP flags, sets sleepMonitoring, and
 * applies the stored music clock config. It then posts true, or false on any error, to
 * upgradeResult. Most results go into shared state such as Constant fields, SPUtils preferences
 * and VipStatusStore, rather than being returned.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnAttributionReadListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.internal.sql.OiQu.NaEu
import com.google.gson.reflect.TypeToken
import com.google.type.Sj.vKYBXNYETZX
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.bean.MusicClockConfig
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.utils.ClockSongUtils
import com.evdavan.aio.sleeping.SleepingActivity
import com.evdavan.aio.vip.VipManager
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.alarm.AlarmController
import com.evdavan.control.boot.BootEventReceiver
import com.evdavan.model.SectionDatabase
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import upgrade.UpgradeHelper
import util.ChannelUtils
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.GsonUtils
import util.PackageUtil
import util.SPUtils
import util.SettingsUtil

class SplashViewModel : BaseViewModel() {

    /**
     * Set from the IO thread inside getUpgradeResult before true is emitted, so it is valid once
     * upgradeResult reports success.
     */
    var sleepMonitoring: Boolean = false
    val upgradeResult = SingleLiveData<Boolean>()

    /**
     * Every sharing option and global callback parameter is registered before Adjust.initSdk is
     * called at the end.
     */
    fun initAdjust(context: Context) {
        val partnerSharing = AdjustThirdPartySharing(null)
        partnerSharing.addGranularOption(
            "google_dma",
            "eea",
            FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.Country_EEA,
            ).toString(),
        )
        partnerSharing.addGranularOption("google_dma", "ad_personalization", "1")
        partnerSharing.addGranularOption("google_dma", "ad_user_data", "1")
        Adjust.trackThirdPartySharing(partnerSharing)
        val adjustConfig: AdjustConfig = AdjustConfig(
            context,
            "YOUR_ADJUST_APP_TOKEN",
            vKYBXNYETZX.MDhjpYNrjAq,
        )
        adjustConfig.setLogLevel(LogLevel.SUPPRESS)
        adjustConfig.setOnAttributionChangedListener(object : OnAttributionChangedListener {
            override fun onAttributionChanged(attribution: AdjustAttribution?) {
                // attribution is force-unwrapped, so a null attribution throws here.
                if ("Organic" != attribution!!.network) {
                    Constant.organicApp = true
                } else {
                    Constant.organicApp = false
                }
                // The ad channel is refreshed after organicApp changes, whichever branch ran.
                ChannelUtils.adChannel()
            }
        })
        Adjust.addGlobalCallbackParameter("aid", SettingsUtil.getAndroidId(App.application))
        Adjust.addGlobalCallbackParameter("user-type", "1")
        Adjust.getAttribution(object : OnAttributionReadListener {
            override fun onAttributionRead(attribution: AdjustAttribution?) {
                ChannelUtils.setAttribution(attribution)
            }
        })
        Adjust.initSdk(adjustConfig)
    }

    fun initMusicAndAlarm(context: Context) {
        AlarmController.init(context)
        // When nothing is stored under "music_new", the default playlist JSON comes from the
        // R.string.defaultMusic resource.
        val newMusicString = SPUtils.getString("music_new", context.resources.getString(R.string.defaultMusic))
        // The TypeToken subclass keeps the List<MusicSong> element type for Gson.
        val playlist = GsonUtils.gson.fromJson<List<MusicSong>>(newMusicString, MusicSongListType().type)
        MusicPlayerUtils.setPlaylist(playlist, 0)
        BootEventReceiver.setup(context)
        // This adapter reports every priority as not loggable, so it discards all Logger messages
        // passed to it.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean = false
        })
    }

    /**
     * Because of subscribeOn, the block runs on an IO thread, and results are delivered on the
     * main thread; any exception thrown in the block reaches the error consumer, which posts
     * false.
     */
    fun getUpgradeResult(context: Context): SingleLiveData<Boolean> {
        disposable = Observable.create<Boolean> { emitter ->
            run {
                reportUserProperties(context)
                VipManager.init(context)
                VipManager.startConnection()
                val sp2 = context.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE)
                // Each first-open timestamp is written only while its key still holds the -1
                // default, so later launches keep the first value.
                if (sp2.getLong("AppFirstOpenTime", -1L) == -1L) sp2.edit()
                    .putLong("AppFirstOpenTime", System.currentTimeMillis()).apply()
                // 记录首次启动时间
                try {
                    if (SPUtils.getLong("AppFirstOpenTime_v161", -1L) == -1L) {
                        SPUtils.putLong("AppFirstOpenTime_v161", System.currentTimeMillis())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                VipStatusStore.vipLiveData.postValue(SPUtils.getInt("key_int_is_vip", 0) == 1)
                // 噪音监测 VIP 状态
                VipStatusStore.noiseVipLiveData.postValue(SPUtils.getInt("key_noise_is_vip", 0) == 1)
                sleepMonitoring = checkSleepMonitoring(context)
                val musicConfigJson = SPUtils.getString("musicConfig", "")
                // An empty stored JSON gives a default MusicClockConfig; the chosen config is then
                // copied field by field into ClockSongUtils.
                Constant.musicConfig = if (TextUtils.isEmpty(musicConfigJson)) MusicClockConfig() else
                    GsonUtils.gson.fromJson(musicConfigJson, MusicClockConfig::class.java)
                ClockSongUtils.setTime(Constant.musicConfig.time)
                ClockSongUtils.setClock(Constant.musicConfig.clock)
                ClockSongUtils.setCompletePlay(Constant.musicConfig.completePlay)
                ClockSongUtils.setSmartClock(Constant.musicConfig.smartClock)
                // Emitted only after every step above has finished, so observers see all of the
                // shared state already set.
                emitter.onNext(true)
                emitter.onComplete()
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { aBoolean ->
                    upgradeResult.postValue(aBoolean)
                },
                Consumer { throwable: Throwable? -> upgradeResult.postValue(false) })
        return upgradeResult
    }

    /**
     * Also refreshes Constant.haveRecord, Constant.have3Record and the stored record count as side
     * effects; any exception makes the result false.
     */
    fun checkSleepMonitoring(context: Context): Boolean {
        var isSleep = false
        try {
            val sectionDB = SectionDatabase.getInstance(context)
            val size = sectionDB.getActiveSectionCount()
            
            // 更新 haveRecord 状态
            Constant.haveRecord = size != 0
            // With a non-negative count, this gives the same value as haveRecord.
            Constant.have3Record = size >= 1
            
            val recordCount = SPUtils.getInt(Constant.KEY_RECORD_COUNT, 0)
            // The stored record count is seeded only when it is still 0 and sections exist; a
            // non-zero count is never overwritten.
            if (recordCount == 0 && size != 0) {
                SPUtils.putInt(Constant.KEY_RECORD_COUNT, size)
            }
            
            // A last-section mark of 1 counts as in-progress sleep only if the stored start time
            // is less than 86,400,000 ms (24 hours) old.
            if (sectionDB.getLastSectionMark() == 1L) {
                val startTime = SleepingActivity.readStartTime(context, 0)
                val durationDay = System.currentTimeMillis() - startTime >= 24L * 60 * 60 * 1000
                if (!durationDay) {
                    isSleep = true
                }
            }
        } catch (e: Exception) {
            Logger.e("res>>" + e.message)
            isSleep = false
        }
        Logger.e("res>>" + isSleep)
        if (isSleep) {
            Logger.e("\u67e5\u8be2\u7761\u7720\u6b63\u5728\u8fdb\u884c\u4e2d")
        }
        return isSleep
    }

    /**
     * Catches Throwable, so any failure, such as an unavailable signature, just skips the report.
     */
    fun reportUserProperties(context: Context) {
        try {
            val androidId = SettingsUtil.getAndroidIdBase64(context)
            FirebaseCrashlytics.getInstance().setUserId(androidId)

            val isVip = VipStatusStore.isVipBypassed()
            val isVipSignature = PackageUtil.getSignatureMd5(context).contains("5a4ab6eaf")
            // The user type is "free" without VIP; with VIP, it is "vip" or "crk", depending on
            // whether the signature MD5 contains the fragment.
            val userType = if (isVip) {
                if (isVipSignature) "vip" else "crk"
            } else {
                "free"
            }
            FirebaseEvent.setUserProperty(context, "user", userType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * clockRecord always runs exactly once: on the main thread after a refresh, whether it
     * succeeds or fails, or right away on the caller's thread when no refresh is due.
     */
    fun checkUpgradeTokenThen(clockRecord: () -> Unit = {}) {
        // Upgrade Helper,每24小时认证一次
        val preTokenTime = SPUtils.getLong("UpgradeHelpertoken_time", 0L)
        // The stored time defaults to 0, so the first launch always refreshes; after that, a
        // refresh needs more than 86,400,000 ms since the stored time.
        if (System.currentTimeMillis() - preTokenTime > 24 * 60 * 60 * 1000) {
            disposable = Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                run {
                    SPUtils.putString("UpgradeHelper_token", UpgradeHelper.getToken())
                    SPUtils.putLong(NaEu.TlADNJxBc, System.currentTimeMillis())
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                    Consumer { aBoolean ->
                        clockRecord()
                    },
                    Consumer { throwable ->
                        clockRecord()
                    }
                )
        } else {
            clockRecord()
        }
    }

    /**
     * An anonymous-style TypeToken subclass, so the generic element type survives erasure when
     * Gson parses the playlist.
     */
    private class MusicSongListType : TypeToken<List<MusicSong>>()

}
