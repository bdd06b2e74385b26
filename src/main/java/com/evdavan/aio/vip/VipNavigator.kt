/*
 * Chooses and launches paywall, retention and web screens, picking each one from remote config
 * values read through FirebaseUtil and, for paywalls, from channel checks and a count-down time
 * window. startVipByConfig is the central route. It first asks isCountDownVipEnabled whether the
 * count-down family applies, then sends review builds or flagged channels to an audit screen, and
 * otherwise maps a remote integer to a variant, falling back to a default for unmatched values.
 * Every paywall launch goes through startVipActivity, so all of them get the same sound, event key
 * and music extras. The web helpers write FirebaseEvent.clickSource, a shared field, before
 * opening their page.
 */
package com.evdavan.aio.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.evdavan.aio.activity.WebViewActivity
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity
import com.evdavan.aio.vip.main.MainMenuVip2Activity
import com.evdavan.aio.vip.main.MainMenuVip3Activity
import com.evdavan.aio.vip.main.MainMenuVip4Activity
import com.evdavan.aio.vip.main.MainMenuVip5Activity
import com.evdavan.aio.vip.main.MainMenuVip6Activity
import com.evdavan.aio.vip.main.MainMenuVipAuditActivity
import com.evdavan.aio.vip.noise.NoiseVip1Activity
import com.evdavan.aio.vip.noise.NoiseVip2Activity
import com.evdavan.aio.vip.noise.NoiseVipAuditActivity
import com.evdavan.aio.vip.pay1closedialog.ClosePayVip2Activity
import com.evdavan.aio.vip.pay1closedialog.ClosePayVipActivity
import com.evdavan.aio.vip.pay1dialog.RetainPay2VipActivity
import com.evdavan.aio.vip.pay1dialog.RetainPay3VipActivity
import com.evdavan.aio.vip.pay1dialog.RetainPayVipActivity
import com.evdavan.aio.vip.pay2.CountDownAuditVip2Activity
import com.evdavan.aio.vip.pay2.CountDownVip2Activity
import com.evdavan.aio.vip.pay2.CountDownVip4Activity
import com.evdavan.aio.vip.pay2.CountDownVip5Activity
import com.evdavan.aio.vip.pay2.CountDownVip6Activity
import com.evdavan.aio.vip.pay2.CountDownVip7Activity

import util.ChannelUtils
import util.FirebaseEvent
import util.FirebaseUtil

object VipNavigator {

    /**
     * Returns false without launching anything when GuideClosePay1 is 0. A value of 2 opens the
     * variant-2 screen, and any other value, such as 1 or 3, opens ClosePayVipActivity; both then
     * return true so callers know a screen was shown.
     */
    fun showClosePayVip(context: Context): Boolean {
        val clv = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.GuideClosePay1)
        if (clv == 0L) {
            return false
        }

        if (clv == 2L) {
            context.startActivity(Intent(context, ClosePayVip2Activity::class.java))
        } else {
            context.startActivity(Intent(context, ClosePayVipActivity::class.java))
        }
        return true
    }

    /**
     * Always launches and always returns true. The origin extra is added only for a non-empty
     * mActivityFrom, so the target sees it missing rather than empty.
     */
    fun showRetainOldPayCloseVip(context: Context, mActivityFrom: String): Boolean {
        val intent = Intent(context, RetainOldPayCloseVipActivity::class.java)
        if (!TextUtils.isEmpty(mActivityFrom)) {
            intent.putExtra("extra_activity_from", mActivityFrom)
        }
        context.startActivity(intent)
        return true
    }

    /**
     * Pay1_CancelPopup picks the screen: 0 shows nothing, 2 and 3 pick their variants, and
     * anything else falls back to RetainPayVipActivity. Only the variant-3 screen receives source,
     * which is -1 when the caller omits it.
     */
    fun showRetainPayVip(context: Context, source: Int = -1) {
        val clv = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.Pay1_CancelPopup)
        if (clv == 0L) {
            return
        }

        if (clv == 2L) {
            context.startActivity(Intent(context, RetainPay2VipActivity::class.java))
        } else if (clv == 3L) {
            val intent = Intent(context, RetainPay3VipActivity::class.java)
            intent.putExtra("source", source)
            context.startActivity(intent)
        } else {
            context.startActivity(Intent(context, RetainPayVipActivity::class.java))
        }
    }

    /**
     * Shared launcher for every paywall here; the sound value is stored under both
     * extra_sound_name and eventKey, so the target can read it by either key.
     */
    fun startVipActivity(cls: Class<*>, activity: Activity, sound: String, music: Boolean = false) {
        val intent = Intent(activity, cls)
        intent.putExtra("extra_sound_name", sound)
        intent.putExtra("eventKey", sound)
        intent.putExtra("music", music)
        activity.startActivity(intent)
    }

    /**
     * Chooses in two stages: the count-down window selects between the CountDown and MainMenu
     * families, then the review/channel check and a remote value pick the screen. Values with no
     * branch fall back to a default; for example, goVipRoute2 = 3 opens CountDownVip2Activity and
     * vip_long = 1 opens MainMenuVip4Activity.
     */
    fun startVipByConfig(activity: Activity, sound: String, music: Boolean = false) {
        // Review builds and flagged channels always get the audit paywall
        val blackType = ChannelUtils.channel(activity)
        try {
            if (isCountDownVipEnabled(activity)) {
                if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L || blackType) {
                    startVipActivity(CountDownAuditVip2Activity::class.java, activity, sound, music)
                } else {
                    val topPayEnableLong = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute2)
                    if (topPayEnableLong == 4L) {
                        startVipActivity(CountDownVip4Activity::class.java, activity, sound, music)
                    } else if (topPayEnableLong == 5L) {
                        startVipActivity(CountDownVip5Activity::class.java, activity, sound, music)
                    } else if (topPayEnableLong == 6L) {
                        startVipActivity(CountDownVip6Activity::class.java, activity, sound, music)
                    } else if (topPayEnableLong == 7L) {
                        startVipActivity(CountDownVip7Activity::class.java, activity, sound, music)
                    } else {
                        startVipActivity(CountDownVip2Activity::class.java, activity, sound, music)
                    }
                }
            } else {
                if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L || blackType) {
                    startVipActivity(MainMenuVipAuditActivity::class.java, activity, sound, music)
                } else {
                    val vipLong = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.vip_long)
                    when (vipLong) {
                        2L -> {
                            startVipActivity(MainMenuVip2Activity::class.java, activity, sound, music)
                        }
                        3L -> {
                            startVipActivity(MainMenuVip3Activity::class.java, activity, sound, music)
                        }
                        5L -> {
                            startVipActivity(MainMenuVip5Activity::class.java, activity, sound, music)
                        }
                        6L -> {
                            startVipActivity(MainMenuVip6Activity::class.java, activity, sound, music)
                        }
                        else -> {
                            startVipActivity(MainMenuVip4Activity::class.java, activity, sound, music)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure inside the block, from config reads, prefs or startActivity, is only
            // printed; no paywall opens and the caller is not told.
            e.printStackTrace()
        }
    }

    /**
     * The one-time count-down offer is on while it runs: from its start (SecondVipPrefs, set when
     * the main screen first opens it) for the remote app_countdown_seconds, for a user not yet VIP.
     */
    private fun isCountDownVipEnabled(context: Context): Boolean {
        // A bypassed VIP check turns the count-down family off whatever start time is stored.
        if (VipStatusStore.isVipBypassed()) return false
        // -1 stands for no stored start, which keeps the offer off.
        val start = SecondVipPrefs.getCountdownStartTime(context, -1L)
        val now = System.currentTimeMillis()
        // Both ends are inclusive: with start 1000 and 60000 countdown millis, any now from 1000
        // to 61000 is on, and a clock earlier than start yields false.
        return start != -1L && now >= start && now <= start + SecondVipPrefs.getCountdownMillis()
    }

    /**
     * requireActivity throws if the fragment is detached, and that happens before
     * startVipByConfig's try block, so it is not caught.
     */
    fun startVipFromFragment(fragment: Fragment, sound: String, music: Boolean = false) {
        startVipByConfig(fragment.requireActivity(), sound, music)
    }

    /**
     * Unlike startVipByConfig, this checks ChannelUtils.blackList rather than channel and ignores
     * the count-down window; music is never passed, so it stays false. noise = 2 opens
     * NoiseVip2Activity, and any other value opens NoiseVip1Activity.
     */
    fun showNoiseVip(activity: Activity, source: String) {
        if (ChannelUtils.blackList(activity)) {
            startVipActivity(NoiseVipAuditActivity::class.java, activity, source)
        } else {
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L) {
                startVipActivity(NoiseVipAuditActivity::class.java, activity, source)
            } else {
                val noiseLong = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.noise)
                if (noiseLong == 2L) {
                    startVipActivity(NoiseVip2Activity::class.java, activity, source)
                } else {
                    startVipActivity(NoiseVip1Activity::class.java, activity, source)
                }
            }
        }
    }

    fun openWebPage(activity: Activity, url: String, source: String) {
        // clickSource is a single shared field, so it holds the source of the most recent web
        // launch from either helper.
        FirebaseEvent.clickSource = source
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    fun openPayWebPage(activity: Activity, url: String, source: String) {
        // Same flow as openWebPage, but targets PayWebViewActivity.
        FirebaseEvent.clickSource = source
        val intent = Intent(activity, PayWebViewActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }
}
