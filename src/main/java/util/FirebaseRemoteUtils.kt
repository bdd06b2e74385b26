/*
 * Loads Firebase Remote Config and copies its values into app state. fetchAndActivateRemoteConfig
 * sets a one-hour minimum fetch interval and XML defaults, then fetches; only after a successful
 * fetch does it activate the values and call initAppCountdownSecondsOnce. That method reads the
 * A/B and review flags into Constant, seeds a stored countdown once, and passes the three SKU
 * config objects to RemoteSkuUtils.
 */
package util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.data.uPs.FcAuVjyzI
import com.evdavan.aio.R

object FirebaseRemoteUtils {
    /**
     * 读取firebase的配置，倒计时只在本地没有值时保存一次
     */
    private fun initAppCountdownSecondsOnce() {
        val countTime = FirebaseRemoteConfig.getInstance()
            .getLong(FcAuVjyzI.YWkXJDMNU)
        Constant.guideAbTest = FirebaseRemoteConfig.getInstance().getLong("newuser_guide")
        Logger.e("guideAbTest>" + Constant.guideAbTest)
        Constant.oldGuideAbTest = FirebaseRemoteConfig.getInstance().getLong("reguide_code")
        Constant.reGuideSkip = FirebaseRemoteConfig.getInstance().getBoolean("Reguide_Skip")
        Constant.audit = FirebaseRemoteConfig.getInstance().getLong("App_Review")

        // -1 marks a missing preference, so the countdown is written on the first activation only;
        // later remote changes never overwrite a stored value.
        if (SPUtils.getLong("app_countdown_seconds", -1L) == -1L)
            SPUtils.putLong("app_countdown_seconds", countTime)
        //sku的获取
        RemoteSkuUtils.querySku(FirebaseUtil.getFirebaseRemoteConfigObject(FirebaseUtil.SkuForTest))

        RemoteSkuUtils.queryDialogSku(FirebaseUtil.getFirebaseRemoteConfigObject(FirebaseUtil.SkuForPopup))

        RemoteSkuUtils.queryChannelSku(
            FirebaseUtil.getFirebaseRemoteConfigObject(FirebaseUtil.SkuForChannel)
        )
    }

    /**
     * firebase拉取
     */
    fun fetchAndActivateRemoteConfig() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            //设置配置
            remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
            )
            //默认从本地读取
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            val fetchAndActivateTask = remoteConfig.fetch()
            fetchAndActivateTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The callback runs when activation completes, whether or not it succeeded.
                    // The log below runs as soon as activate is requested, before that callback.
                    remoteConfig.activate().addOnCompleteListener { initAppCountdownSecondsOnce() }
                    Logger.e("Firebase拉取成功");
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
