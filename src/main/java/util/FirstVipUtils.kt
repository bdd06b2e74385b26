/*
 * Chooses which subscription page to open for new users (openVipPager) and returning users
 * (openVipOidPager), steering by Remote Config switches read through FirebaseUtil and by the
 * result of ChannelUtils.channel. Both public methods first build a Bundle with a version tag plus
 * the optional origin and guide SKU. They then send the user to MainActivity when
 * VipUtils.isVipBypassed is true. Otherwise the app_Review switch picks between a remotely routed
 * page and an audit page, and the private helpers map the remaining numeric switches to activity
 * classes.
 */
package util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import app.common.ContextUtil
import com.orhanobut.logger.Logger
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.vip.GuideVip23Activity
import com.evdavan.aio.vip.GuideVip50Activity
import com.evdavan.aio.vip.GuideVip51Activity
import com.evdavan.aio.vip.GuideVip52Activity
import com.evdavan.aio.vip.GuideVip54Activity
import com.evdavan.aio.vip.GuideVip55Activity
import com.evdavan.aio.vip.GuideVip56Activity
import com.evdavan.aio.vip.GuideVip57Activity
import com.evdavan.aio.vip.GuideVip58NActivity
import com.evdavan.aio.vip.GuideVipAudit1Activity
import com.evdavan.aio.vip.GuideVipAuditActivity
import com.evdavan.aio.vip.VipUtils
import com.evdavan.aio.vip.again_vip.GuideVipAuditOldActivity
import com.evdavan.aio.vip.again_vip.GuideVipOldV1Activity
import com.evdavan.aio.vip.again_vip.GuideVipOldV2Activity

object FirstVipUtils {

    /**
     * 根据firebase上的goVipRoute跳转到对应的vip页面
     */
    private fun openVip1(context: Context, bundle: Bundle) {
        // Route values 23, 50 to 52 and 54 to 58 open their matching guide page. Any other value,
        // including 53 or an unset 0, falls back to one of the two audit pages, picked by
        // hegui_guide_pay1 the same way as openVipPager's own fallback.
        val route = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute)
        ContextUtil.startActivityWithBundle(
            context, when (route) {
                23L -> GuideVip23Activity::class.java
                50L -> GuideVip50Activity::class.java
                51L -> GuideVip51Activity::class.java
                52L -> GuideVip52Activity::class.java
                54L -> GuideVip54Activity::class.java
                55L -> GuideVip55Activity::class.java
                56L -> GuideVip56Activity::class.java
                57L -> GuideVip57Activity::class.java
                58L -> GuideVip58NActivity::class.java
                else -> if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.hegui_guide_pay1) == 1L) GuideVipAudit1Activity::class.java else GuideVipAuditActivity::class.java
            }, bundle
        )
        Logger.e("goVipRoute>>$route")
    }

    /**
     * 根据开关值跳转到老用户的vip页面，1和2以外都跳转到审核版页面
     */
    private fun openVipOld(switch: Long, context: Context, bundle: Bundle) {

        // Example: switch 2 opens GuideVipOldV2Activity, while 0 or 3 opens
        // GuideVipAuditOldActivity.
        when (switch) {
            1L -> ContextUtil.startActivityWithBundle(
                context, GuideVipOldV1Activity::class.java, bundle
            )

            2L -> ContextUtil.startActivityWithBundle(
                context, GuideVipOldV2Activity::class.java, bundle
            )

            else -> ContextUtil.startActivityWithBundle(
                context, GuideVipAuditOldActivity::class.java, bundle
            )
        }

    }

    /**
     * 根据firebase进行渠道区分然后跳转到不同审核的页面，这个是用于老页面
     */
    fun openVipOidPager(
        checkOutFrom: String?,
        guideSku: String?,
        context: Context,
        ver: String = "g4"
    ) {
        ChannelUtils.channel(context)
        val bundle = Bundle()
        bundle.putString("ver", ver)
        if (!TextUtils.isEmpty(checkOutFrom)) {
            bundle.putString("extra_activity_from", checkOutFrom)
        }
        if (!TextUtils.isEmpty(guideSku)) {
            bundle.putString("extra_guide_sku", guideSku)
        }
        // Here the guide SKU is already in the bundle, so MainActivity receives it too, unlike in
        // openVipPager.
        if (VipUtils.isVipBypassed()) {
            ContextUtil.startActivityWithBundle(context, MainActivity::class.java, bundle)
            return
        }

        val reviewSwitch = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review)

        val oldSwitch = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.OldUser_Guide_Pay1)
        Logger.e("old>>>>$reviewSwitch")
        if (reviewSwitch == 2L) {
            openVipOld(oldSwitch, context, bundle)
            return
        }
        // reviewSwitch 1 always lands on the audit page, as does oldSwitch 0 or a true channel
        // result. For example, reviewSwitch 0, oldSwitch 1 and channel false open
        // GuideVipOldV1Activity.
        if (reviewSwitch != 1L && oldSwitch != 0L && !ChannelUtils.channel(context)) {
            openVipOld(oldSwitch, context, bundle)
        } else {
            ContextUtil.startActivityWithBundle(
                context, GuideVipAuditOldActivity::class.java, bundle
            )
        }
    }

    /**
     * 动态处理当前vip的跳转（老的），2，走openVip1；1，直接执行审核版的跳转；else，就需要根据渠道来动态控制
     */
    fun openVipPager(
        checkOutFrom: String?, guideSku: String?, context: Context, src: String = "v2"
    ) {
        ChannelUtils.channel(context)
        val bundle = Bundle()
        bundle.putString("src", src)
        if (!TextUtils.isEmpty(checkOutFrom)) {
            bundle.putString("extra_activity_from", checkOutFrom)
        }
        if (VipUtils.isVipBypassed()) {
            ContextUtil.startActivityWithBundle(context, MainActivity::class.java, bundle)
            return
        }
        // Added after the bypass check, so the MainActivity route gets only src and the origin.
        if (!TextUtils.isEmpty(guideSku)) {
            bundle.putString("extra_guide_sku", guideSku)
        }
        val isOpenNewVip = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review)
        Logger.e("pay1>>$isOpenNewVip")

        // 2 forces the remote route regardless of channel. Any value other than 1 or 2 uses the
        // remote route only when ChannelUtils.channel is false, and 1 always goes to an audit
        // page.
        if (isOpenNewVip == 2L) {
            openVip1(context, bundle)
        } else if (isOpenNewVip != 1L && !ChannelUtils.channel(context)) {
            openVip1(context, bundle)
        } else {
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.hegui_guide_pay1) == 1L) {
                ContextUtil.startActivityWithBundle(
                    context, GuideVipAudit1Activity::class.java, bundle
                )
            } else {
                ContextUtil.startActivityWithBundle(
                    context, GuideVipAuditActivity::class.java, bundle
                )
            }
        }
    }
}
