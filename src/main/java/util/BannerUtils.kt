/*
 * Assembles the home banner list from the VIP bypass state, remote config values and a stored
 * challenge record. Entries are appended in a fixed order: first an optional challenge banner,
 * then, when not bypassed, an optional activity banner and the discount banner, and in every case
 * the tips and breathing banners last. Each banner carries a distinct negative number from -1 to
 * -6.
 */
package util

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import com.evdavan.aio.R
import com.evdavan.aio.activity.ChallengeExplainActivity
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.ChallengeInformation
import com.evdavan.aio.bean.HomeBannerEntity
import com.evdavan.aio.bean.SleepBanner
import com.evdavan.aio.vip.VipStatusStore

object BannerUtils {
    fun getBannerData(mContext: Context): MutableList<HomeBannerEntity> {
        val info = mutableListOf<HomeBannerEntity>()

        // The remote value defaults to "0"; only the exact string "1" adds the non-bypassed
        // challenge banner below.
        val sleepBanner = FirebaseUtil.getFirebaseRemoteConfigString(FirebaseUtil.sleep_banner,"0")

        if (VipStatusStore.isVipBypassed()){
            val string = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey,"")
            if (!TextUtils.isEmpty(string)){
                val gson = GsonUtils.gson
                val information = gson.fromJson(string, ChallengeInformation::class.java)
                // Keeps the challenge banner only within 40 days of the stored time:
                // 40L*24*60*60*1000 is 3,456,000,000 ms, beyond the Int range, so the L keeps the
                // product in Long arithmetic.
                if (ServiceTimeUtils.getServiceNowTime() - information.time < 40L*24*60*60*1000){
                    info.add(HomeBannerEntity("",R.mipmap.challenge_explain5_banner,"",-6, mContext.getString(R.string.challenge5_buy_get__free),mContext.getString(R.string.challenge5_banner),
                        mContext.getString(R.string.title_more), Color.parseColor("#FFFFFF"), Color.parseColor("#87FFFFFF"), Color.parseColor("#1F1D2E"),Color.parseColor("#FFFFFF")))
                    // Side effect: building the list sets this shared MainActivity flag whenever
                    // this banner is added.
                    MainActivity.appVisible = true
                }
            }
        }else{
            if (sleepBanner == "1"){
                info.add(HomeBannerEntity("",R.mipmap.challenge_explain5_banner,"",-5, mContext.getString(R.string.challenge5_buy_get__free),mContext.getString(R.string.challenge5_banner),
                    mContext.getString(R.string.join), Color.parseColor("#FFFFFF"), Color.parseColor("#87FFFFFF"), Color.parseColor("#1F1D2E"),Color.parseColor("#FFFFFF")))
            }
        }


        if (!VipStatusStore.isVipBypassed()){
            val showBanner: SleepBanner = DialogUtils.verificationDialog()
            val review = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review)
            // Needs both the dialog check to report isShown and the app_Review remote value to
            // differ from 1.
            if (showBanner.isShown && (review!= 1L)){
                info.add(HomeBannerEntity("",R.mipmap.sleep_act_image,showBanner.url,-4, buyBgResource = R.drawable.activity_act_button, buy = mContext.getString(R.string.buy_now), buyBgColor = Color.parseColor("#FFE0A7"),clazz=showBanner.clazz))
            }
        }
        if (!VipStatusStore.isVipBypassed()){
            info.add(HomeBannerEntity("", R.mipmap.discount_banner,"https://d2obtd3dy3fvir.cloudfront.net/five/#/sm/discount-50",-1,
                mContext.getString(R.string.discount_banner_title),mContext.getString(R.string.breathings_content),
                mContext.getString(R.string.buy_now),Color.parseColor("#FFFFFF"),Color.parseColor("#80FFFFFF"),Color.parseColor("#00273E"), Color.parseColor("#FFFFFF"),
                0, 0, 0, 0, 0, true))
        }


        // The tips (-3) and breathing (-2) banners are added in every case; for example a bypassed
        // user with no stored challenge gets only these two.
        info.add(
            HomeBannerEntity("", R.mipmap.helpful_banner_mask,"",-3,
                mContext.getString(R.string.helpful_tips),mContext.getString(R.string.helpful_banner_content),
                mContext.getString(R.string.settings_now), Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"),Color.parseColor("#00273E"), Color.parseColor("#FFFFFF"))
        )
        info.add(
            HomeBannerEntity("", R.mipmap.ic_sleep_ad_image,"",-2,
                 mContext.getString(R.string.breathings_title),mContext.getString(R.string.discount_banner_content),
                mContext.getString(R.string.home_view_all), Color.parseColor("#FFFFFF"),Color.parseColor("#80FFFFFF"),Color.parseColor("#00273E"), Color.parseColor("#FFFFFF"))
        )

        return info
    }
}
