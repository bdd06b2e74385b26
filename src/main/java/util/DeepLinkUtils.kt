/*
 * Parses an incoming deep-link Intent into shared type, data and url fields, and later routes
 * MainActivity to the matching screen. analysis must run before startActivity. startActivity
 * clears type before dispatching, so each link is acted on once and isDeepLink then turns false.
 * mainDisplay changes only through show and destroy.
 */
package util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.evdavan.aio.activity.BreatheSettingActivity
import com.evdavan.aio.activity.ChallengeActivity
import com.evdavan.aio.activity.ChallengeExplain90Activity
import com.evdavan.aio.activity.ChallengeExplainActivity
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.activity.MusicActivity
import com.evdavan.aio.vip.PayWebViewActivity

object DeepLinkUtils {

   /**
    * An empty value means no pending link. Otherwise it holds "H5" or the router value from the
    * query.
    */
   var type = ""
   var data = ""
   var url = ""

   var mainDisplay = false

   //深度链接是否展示
   fun show() {
      mainDisplay = true
   }

   //深度链接结束
   fun destroy() {
      mainDisplay = false
   }
   //解析链接
   fun analysis(intent: Intent){
      intent.data?.let {
         // url always takes the raw link. If the isapp parameter is missing, type and data keep
         // their earlier values.
         url= it.toString()
         //清洗url
         val uri = Uri.parse(url.replace("/#",""))
         //0表示以H5打开链接
         uri.getQueryParameter("isapp")?.let { isapp->
            if (isapp=="0"){
               type = "H5"
            }else{
               uri.getQueryParameter("router")?.let { rt ->
                  type = rt
               }
               Logger.e("type$type")
               uri.getQueryParameter("data")?.let { data->
                  this.data = data
               }
            }
         }

      }
   }
   //是否deeplink
   fun isDeepLink():Boolean{
      return type.isNotEmpty()
   }
   //清空跳转标识
   fun clearType(){
      type = ""
   }

   //启动深度链接跳转目标页面
   fun startActivity(activity: MainActivity) {
      // The type is copied and cleared first so the pending link is consumed even for an unknown
      // target, which matches no branch and does nothing.
      val target = type
      clearType()
      when(target){
         "breathe"->{//轻呼吸
            activity.startActivity(Intent(activity, BreatheSettingActivity::class.java))
         }
         "record"->{//记录
            activity.selectTab(1)
         }
         "music"->{//音乐
            activity.startActivity(Intent(activity, MusicActivity::class.java))
         }
         "H5"->{//外链
            FirebaseEvent.clickSource = "deep_link"
            val intent = Intent(activity, PayWebViewActivity::class.java)
            // The H5 page gets the original url, not the cleaned one.
            intent.putExtra("url",url)
            activity.startActivity(intent)
         }
         "challenge21"->{
            // Both challenge routes treat an empty stored challengeInformationKey value as the
            // first visit, and set main_activityToAppInner to the opposite.
            val isFirst = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey ,""))
            MainActivity.main_activityToAppInner = !isFirst
            //第一次进入挑战时先展示说明页
            val intent = if (isFirst){
               Intent(activity, ChallengeExplainActivity::class.java).apply {
                  putExtra("show",true)
               }
            }else{
               Intent(activity, ChallengeActivity::class.java)
            }

            activity.startActivity(intent)
         }
         "challenge90"->{
            val isFirst = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey ,""))
            MainActivity.main_activityToAppInner = !isFirst
            //第一次进入挑战时先展示说明页
            val intent = if (isFirst){
               Intent(activity, ChallengeExplain90Activity::class.java).apply {
                  putExtra("show",true)
               }
            }else{
               Intent(activity, ChallengeActivity::class.java)
            }
            activity.startActivity(intent)
         }
      }
   }

}
