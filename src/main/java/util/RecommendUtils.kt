package util

import android.app.Activity
import com.evdavan.aio.R
import com.evdavan.aio.activity.AboutActivity

/**
 * The one-time recommendation at a quiet start (MainActivity runs it when no banner, review or
 * in-app message shows): the user is asked to recommend the app to friends through the share
 * sheet, as More > Share does. "openRecommend1" marks it done; HomeFragment offers the Facebook
 * group only after it.
 */
object RecommendUtils {
    fun openRecommend(activity: Activity) {
        if (SPUtils.getBoolean("openRecommend1", false)) return
        SPUtils.putBoolean("openRecommend1", true)
        AboutActivity.shareText(activity, activity.getString(R.string.more_share_title), activity.getString(R.string.more_share_content))
    }
}
