/*
 * Keeps AdMob state in a single object: at most one cached interstitial, one rewarded and one
 * app-open ad, each with its own loading flag and load time, while native ads are requested fresh
 * on every call. The show methods use a cached ad only if it loaded within the last hour;
 * otherwise they start a load instead. After an interstitial is shown, or an app-open or rewarded
 * ad is dismissed, the cache is cleared and a new load begins. The rewarded flow keeps the latest
 * caller's callbacks in shared fields until a reward, a skip or the next load request replaces
 * them. When isVip is true, every public entry point returns early.
 */
package com.evdavan.control.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.orhanobut.logger.Logger
import com.evdavan.aio.bean.AdmobEntity
import com.evdavan.aio.vip.VipStatusStore
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import util.FirebaseUtil
import util.GoogleMobileAdsConsentManager
import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils
import util.ServiceTimeUtils
import kotlin.random.Random

object AdMobManager {

    /**
     * 正式广告id
     */
    const val APP_OPEN_AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID"
    const val NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"
    const val INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    private const val REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID"

    const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"

    // 插屏广告id，随机选取其中一个
    private val adUnitIds = arrayOf(
        "",
        ""
    )

    // 为 true 时不加载也不展示任何广告
    private var isVip = false

    // 为 true 时使用空广告id请求
    private var isDebug = false

    /**
     * Non-null means an interstitial is ready for showInterstitial; it is set to null when the ad
     * is shown or fails to load.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Set before a request and cleared in both load callbacks, so only one interstitial request
     * runs at a time.
     */
    private var interstitialLoading = false

    const val APP_OPEN_AD_UNIT_ID_KEY = "app_open_key"

    //奖励广告
    const val REWARDED_AD_UNIT_ID_KEY = "rewarded_key"
    private var rewardedAd: RewardedAd? = null

    private var rewardedLoading = false

    /**
     * Wall-clock milliseconds of the last successful interstitial load, checked by
     * isLoadedWithinHour before showing.
     */
    private var interstitialLoadTime: Long = 0

    /**
     * Set from ServiceTimeUtils.getServiceNowTime when a rewarded ad loads, and compared in
     * isRewardedAdReady.
     */
    private var rewardedLoadTime: Long = 0


    /**
     * Holds onLoad from the most recent loadRewardedAd call; resetCallbacks replaces it with a
     * no-op, so only the latest caller is notified.
     */
    private var rewardedLoadCallback: (isLoaded: Boolean) -> Unit = { }


    /**
     * When true, the next showRewardedAd returns without showing and clears the callbacks;
     * requestSkipNextShow sets it and resetCallbacks clears it.
     */
    private var skipNextShow: Boolean = false
    private var appOpenLoading = false

    private var appOpenLoadTime: Long = 0

    private var appOpenAd: AppOpenAd? = null

    /**
     * Receives true when the user earns the reward and false when the ad fails to show.
     */
    private var rewardedShowCallback: (isReward: Boolean) -> Unit = { }

    // 每个界面的插屏显示标识字段
    var isMusicInterstitialShown = false
    /**
     * Set in onAdShowedFullScreenContent for the matching key and public, so screens can read or
     * reset them.
     */
    var isHomeInterstitialShown = false

    // 插屏广告显示标识
    const val HOME_INTERSTITIAL_KEY = "home_interstitial"
    const val MUSIC_INTERSTITIAL_KEY = "music_interstitial"
    const val NOISE_INTERSTITIAL_KEY = "noise_interstitial"


    /**
     * Builds the event name from the key and the action; for example, the home key with "click"
     * sends "ad_cy_home_click". Keys other than home and music send nothing here.
     */
    private fun sendInterstitialEvent(activity: Activity, key: String, action: String) {
        when (key) {
            HOME_INTERSTITIAL_KEY -> FirebaseUtil.sendEvent(
                activity,
                "ad_cy_home_$action"
            )
            MUSIC_INTERSTITIAL_KEY -> FirebaseUtil.sendEvent(
                activity,
                "ad_cy_music_$action"
            )
        }
    }





    /**
     * Checks presence only; showInterstitial checks the one-hour age separately.
     */
    fun isInterstitialReady(): Boolean {
        return interstitialAd != null
    }

    fun isRewardedAdReady(): Boolean {
        return rewardedAd != null && isLoadedWithinHour(rewardedLoadTime)
    }



    //初始化google广告sdk
    fun initMobileAds(context: Context) {
        if (isVip) {
            return
        }
        MobileAds.initialize(context)
        // Starts all ads from this SDK muted by default.
        MobileAds.setAppMuted(true)
    }

    //加载插页式广告
    fun loadInterstitialAd(activity: Activity, showOnLoaded: Boolean = false) {

        // Returns while a load is in flight, so a second caller's showOnLoaded request is dropped.
        if (isVip || interstitialLoading) {
            return
        }

        interstitialLoading = true
        val adRequest = AdRequest.Builder().build()

        val interstitialAdUnitId = if (isDebug) {
            ""
        } else {
            adUnitIds[Random.nextInt(adUnitIds.size - 1)]
        }

        InterstitialAd.load(
            activity,
            interstitialAdUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    AdMobManager.interstitialAd = interstitialAd
                    interstitialLoading = false
                    interstitialLoadTime = System.currentTimeMillis()
                    // Shows at once if the activity is still alive, clearing the cache first. This
                    // path sets no FullScreenContentCallback, so the show events and listener in
                    // showInterstitial do not fire for it.
                    if (showOnLoaded && !activity.isDestroyed) {
                        AdMobManager.interstitialAd = null
                        interstitialAd.show(activity)
                    }
                }

                override fun onAdFailedToLoad(interstitialAdError: LoadAdError) {
                    Logger.e(" interstitial" + interstitialAdError.message)
                    // Clearing the cache and the flag lets a later call retry the load.
                    AdMobManager.interstitialAd = null
                    interstitialLoading = false
                    FirebaseUtil.sendEvent(activity,"ad_failed_load")
                }
            })
    }

    //加载原生广告
    fun loadNativeAd(
        activity: Activity,
        adUnitId: String,
        show: () -> Unit,
        onUiBlockingNativeAdLoaded: (NativeAd) -> Unit
    ) {
        if (isVip) {
            return
        }

        // Passes a no-op click handler; consent is checked inside requestNativeAd.
        requestNativeAd(
            activity,
            adUnitId,
            show,
            onUiBlockingNativeAdLoaded
        ) {}


    }

    fun requestNativeAd(
        activity: Activity,
        adUnitId: String,
        show: () -> Unit,
        onUiBlockingNativeAdLoaded: (NativeAd) -> Unit,
        clicked: () -> Unit
    ) {
        // Consent is checked before isVip; without consent, nothing is requested and no callback
        // runs.
        if (!GoogleMobileAdsConsentManager.getInstance(activity)
                .canRequestAds
        ) {
            return
        }

        if (isVip) {
            return
        }
        val videoOptions: VideoOptions =
            VideoOptions.Builder().setStartMuted(true).build()
        val nativeAdUnitId = if (isDebug) "" else adUnitId
        // A loaded ad goes through deliverNativeAd, while show fires on impression rather than on
        // load.
        val adLoader = AdLoader.Builder(activity, nativeAdUnitId)
            .forNativeAd { nativeAd ->
                deliverNativeAd(activity,onUiBlockingNativeAdLoaded, nativeAd)
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Logger.e(" NativeAd" + adError.message)
                }

                override fun onAdClicked() {
                    clicked()
                }

                override fun onAdImpression() {
                    show()
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder().setVideoOptions(videoOptions)
                    .setRequestMultipleImages(false)
                    .build()
            )
            .build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    //加载开屏广告
    fun loadAppOpenAd(activity: Activity,) {
        if (isVip || appOpenLoading) {
            return
        }

        appOpenLoading = true
        val adRequest = AdRequest.Builder().build()
        val appOpenAdUnitId = if (isDebug) "" else ""
        AppOpenAd.load(
            activity,
            appOpenAdUnitId,
            adRequest,

            object : AppOpenAd.LoadCallback() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    Logger.e("appOpenAd" + p0.message)
                    appOpenLoading = false
                }

                // The dismiss callback is attached before appOpenLoading is cleared. It reloads
                // with the activity captured here, so the cache refills after each dismissal.
                override fun onAdLoaded(p0: AppOpenAd) {
                    Logger.e("开屏广告加载完成")
                    appOpenAd = p0
                    appOpenLoadTime = System.currentTimeMillis()
                    // When this callback's onAdDismissedFullScreenContent runs, the cache is cleared and a new load starts,
                    // so the next showAppOpenAd can find a fresh ad.
                    appOpenAd?.setFullScreenContentCallback(
                        object : FullScreenContentCallback() {
                            // Called when the ad is dismissed.


                            override fun onAdDismissedFullScreenContent() {
                                appOpenAd = null
                               loadAppOpenAd(activity)
                            }
                        })
                    appOpenLoading = false
                }
            }
        )

    }

    //加载奖励广告
    fun loadRewardedAd(
        activity: Activity,
        adUnitId: String,
        posId: String = "",
        showOnLoaded: Boolean = true,
        onLoad: (onLoad: Boolean) -> Unit = {},
        onShow: (isShow: Boolean) -> Unit
    ) {
        // The steps run in this order: check consent and VIP, drop the old callbacks, store the
        // new ones, then either show the cached ad or start a load. If a load is already in
        // flight, the new callbacks still replace the old ones, so that pending load reports to
        // this caller.
        if (!GoogleMobileAdsConsentManager.getInstance(activity)
                .canRequestAds || isVip
        ) {
            return
        }
        resetCallbacks()
        rewardedLoadCallback = onLoad
        rewardedShowCallback = onShow

        // With a fresh cached ad, the show is attempted and onLoad(true) is reported without any
        // network request.
        if (isRewardedAdReady()) {
            // Use the cached [RewardedAd].
            showRewardedAd(activity, adUnitId, posId)
            rewardedLoadCallback(true)
            return
        }

        if (rewardedLoading) {
            return
        }

        rewardedLoading = true
        val adRequest = AdRequest.Builder().build()
        val rewardedAdUnitId = if (isDebug) "" else adUnitId

        RewardedAd.load(
            activity,
            rewardedAdUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.e("RewardedAd" + error.message)
                    rewardedAd = null
                    rewardedLoading = false
                    rewardedLoadCallback(false)
                }

                // onLoad(true) is called before the show; with showOnLoaded false, as in the
                // reload after dismissal, the ad only refills the cache.
                override fun onAdLoaded(rewardedAdLocal: RewardedAd) {
                    rewardedAd = rewardedAdLocal
                    rewardedLoadTime = ServiceTimeUtils.getServiceNowTime()
                    rewardedLoadCallback(true)
                    if (showOnLoaded) {
                        showRewardedAd(activity, adUnitId, posId)

                    }
                    rewardedLoading = false
                }
            })

    }

    private fun showRewardedAd(
        activity: Activity,
        adUnitId: String,
        posId: String = ""
    ) {
        // The content callback is attached before the destroyed, VIP-bypass and skip checks, so it
        // is set even when the ad is not shown.
        rewardedAd?.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null

                    // The reload passes no-op callbacks, and loadRewardedAd calls resetCallbacks
                    // first. A dismissal without a reward therefore drops the caller's onShow
                    // without calling it.
                    loadRewardedAd(
                        activity = activity,
                        adUnitId = adUnitId,
                        posId = posId,
                        showOnLoaded = false,
                        onShow = {},
                    )
                }


                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.

                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null

                    // The ad is not reloaded here; the next loadRewardedAd call starts a new
                    // request.
                    rewardedShowCallback(false)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.

                    SensorsEventUtils.adShow(adUnit = posId, source = "rewarded_ads", type = adUnitId)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                }

                override fun onAdClicked() {

                    SensorsEventUtils.adClick(adUnit = posId, source = "rewarded_ads", type = adUnitId)
                }
            })

        if (activity.isDestroyed) {
            return
        }

        if (VipStatusStore.isVipBypassed()) {
            return
        }
        // Consumes the skip once and drops the callbacks, so the caller gets no show result; the
        // ad stays cached for a later call.
        if (skipNextShow) {
            skipNextShow = false
            resetCallbacks()
            return
        }

        rewardedAd?.show(activity) { rewardItem ->
            onRewardEarned(rewardItem)
        }
    }


    /**
     * Reports success, then clears the callbacks so later ads cannot reach this caller.
     */
    private fun onRewardEarned(rewardItem: RewardItem) {
        rewardedShowCallback(true)
        resetCallbacks()
    }

    private fun resetCallbacks() {
        rewardedLoadCallback = {}
        rewardedShowCallback = {}
        skipNextShow = false
    }

    /**
     * 3600000 ms is one hour; for example, an ad loaded 59 minutes ago passes and one loaded 61
     * minutes ago does not.
     */
    private fun isLoadedWithinHour(loadTime: Long): Boolean {
        return System.currentTimeMillis() - loadTime < 3600000
    }

    /**
     * loadRewardedAd clears this flag through resetCallbacks at its start, so it only takes effect
     * if called after that load request and before the ad is shown.
     */
    fun requestSkipNextShow() {
        skipNextShow = true
    }

    /**
     * Reads the JSON record stored under key, defaulting to "{}". If 24 hours or more have passed
     * since the record's time, the count is reset to 0, saved, and true is returned. Otherwise it
     * returns count < maxCount; for example, with maxCount 3, a count of 2 gives true and a count
     * of 3 gives false.
     */
    fun canShowByDailyLimit(key: String, maxCount: Int = 3): Boolean {
        if (isVip) {
            return false
        }
        val admobEntity =
            GsonUtils.gson.fromJson(SPUtils.getString(key, "{}"), AdmobEntity::class.java)
        // 重置次数
        if (ServiceTimeUtils.getServiceNowTime() - admobEntity.time >= 24L * 60 * 60 * 1000) {
            admobEntity.count = 0
            SPUtils.putString(key, GsonUtils.gson.toJson(admobEntity))
            return true
        }

        return admobEntity.count < maxCount
    }

    /**
     * 展示插页式广告
     */
    fun showInterstitialAd(activity: Activity, key: String, ready: Boolean) {
        showInterstitial(activity, key, ready) { }

    }

    /**
     * With no cached ad, or one older than an hour, it starts a load with ready as showOnLoaded
     * and returns. So ready = true shows the ad as soon as it loads, through the path in
     * loadInterstitialAd.
     */
    fun showInterstitial(
        activity: Activity,
        key: String,
        ready: Boolean,
        showListener: () -> Unit = {},
    ) {
        if (isVip) {
            return
        }
        if (!isInterstitialReady() || !isLoadedWithinHour(interstitialLoadTime)) {
            loadInterstitialAd(activity, ready)
            return
        }
        interstitialAd?.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                //广告点击时调用
                override fun onAdClicked() {
                    sendInterstitialEvent(activity, key, "click")
                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing the cache on show keeps the same ad from being shown twice. Then
                    // come the listener, the per-key flags and events, and a preload of the next
                    // interstitial.
                    interstitialAd = null
                    showListener()

                    // 设置插屏广告展示标识

                    when (key) {
                        HOME_INTERSTITIAL_KEY -> {
                            isHomeInterstitialShown = true
                        }
                        MUSIC_INTERSTITIAL_KEY -> {
                            isMusicInterstitialShown = true
                        }
                        NOISE_INTERSTITIAL_KEY -> FirebaseUtil.sendEvent(
                            activity,
                            "ad_cy_noise_show"
                        )// 噪音页广告显示

                    }

                    sendInterstitialEvent(activity, key, "show")
                    loadInterstitialAd(activity)
                    FirebaseUtil.sendEvent(activity, "ad_success_show")
                }
            }
        )
        interstitialAd?.show(activity)
        noteCachedAdUse(key)
    }

    /**
     * 展示开屏广告
     */
    fun showAppOpenAd(
        activity: Activity,
        ready: () -> Unit = {}
    ) {

        if (isVip) {
            return
        }
        // Shows the cached ad only if it is fresh. Otherwise it starts a load and returns without
        // showing, so the ad that loads is shown only by a later call.
        if (appOpenAd != null && isLoadedWithinHour(appOpenLoadTime)) {

            appOpenAd?.show(activity)
            noteCachedAdUse(APP_OPEN_AD_UNIT_ID_KEY)
        } else {

            loadAppOpenAd(activity, )
        }
    }

    private fun noteCachedAdUse(key: String) {

    }

    private fun deliverNativeAd(activity: Activity,onUiBlockingNativeAdLoaded: (NativeAd) -> Unit, nativeAd: NativeAd) {
        // A native ad that arrives after its Activity is destroyed is never passed to the UI
        // callback; it goes to nativeAd.destroy() instead.
        if (!activity.isDestroyed) {
            onUiBlockingNativeAdLoaded(nativeAd)
        } else {
            nativeAd.destroy()
        }
    }
}
