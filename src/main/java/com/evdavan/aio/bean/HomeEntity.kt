/*
 * Holds one home-screen entry's text, cover, link and active window, and checks that window
 * against the server clock from ServiceTimeUtils.
 */
package com.evdavan.aio.bean

import android.text.TextUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import util.ServiceTimeUtils

data class HomeEntity(
    var sub_title: String = "",
    var title: String = "",
    var cover: String = "",
    var url: String = "",
    var start: String = "2022-06-01 00:00:00",
    var end: String = "2022-06-01 00:00:00",
    var location: Int = 0,
    var privilege: Int = 0,
    var click: Boolean = true,
    var event: String = "",
) {
    /**
     * An empty start or end gives false. Text that doesn't match the pattern makes parse throw,
     * and the catch turns that into false.
     */
    fun isServiceTimeActive(): Boolean {
        return try {
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            if (TextUtils.isEmpty(start)) {
                return false
            }
            if (TextUtils.isEmpty(end)) {
                return false
            }
            val startDateTime = formatter.parse(start).time //开始时间
            val endDateTime = formatter.parse(end).time // 终了时间
            val nowTime = ServiceTimeUtils.getServiceNowTime()
            // The current time must be strictly after start and before end. With start at T ms, a
            // time of T gives false, T+1 gives true, and end itself gives false.
            startDateTime + 1 <= nowTime && nowTime < endDateTime
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
