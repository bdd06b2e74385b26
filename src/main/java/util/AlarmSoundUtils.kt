/*
 * Supplies the built-in alarm sounds as path and localized-name pairs, and maps a stored path back
 * to its display name. getSoundName rebuilds the whole list from string resources on each call, so
 * it needs a Context and scans up to 17 entries every time.
 */
package util

import android.content.Context

import com.evdavan.aio.R

import java.util.ArrayList

object AlarmSoundUtils {
    /**
     * Builds a fresh list of 17 entries in a fixed order; the resource numbers do not follow that
     * order, since item_17 sits second and items 14 to 16 follow item_4.
     */
    fun getAlarmSoundList(context: Context): MutableList<SoundModel> {
        val list = ArrayList<SoundModel>()
        var name = context.getString(R.string.alarm_sound_item_1)
        // This path is the only one without a file extension.
        list.add(SoundModel("exciting", name))
        name = context.getString(R.string.alarm_sound_item_17)
        list.add(SoundModel("Light_up.mp3", name))
        name = context.getString(R.string.alarm_sound_item_2)
        list.add(SoundModel("memories.mp3", name))
        name = context.getString(R.string.alarm_sound_item_3)
        list.add(SoundModel("picnic.mp3", name))
        name = context.getString(R.string.alarm_sound_item_4)
        list.add((SoundModel("waltz.mp3", name)))
        name = context.getString(R.string.alarm_sound_item_14)
        list.add((SoundModel("Journey_Going_On.mp3", name)))
        name = context.getString(R.string.alarm_sound_item_15)
        list.add((SoundModel("Refreshing_Forest.mp3", name)))
        name = context.getString(R.string.alarm_sound_item_16)
        list.add((SoundModel("Close_to_the_Sea.mp3", name)))
        name = context.getString(R.string.alarm_sound_item_5)
        list.add(SoundModel("morning.mp3", name))
        name = context.getString(R.string.alarm_sound_item_6)
        list.add(SoundModel("birds.wav", name))
        name = context.getString(R.string.alarm_sound_item_7)
        list.add(SoundModel("A_Happy_Day.mp3", name))
        name = context.getString(R.string.alarm_sound_item_8)
        list.add(SoundModel("Autum_wind.mp3", name))
        name = context.getString(R.string.alarm_sound_item_9)
        list.add(SoundModel("Blue_Sky.mp3", name))
        name = context.getString(R.string.alarm_sound_item_10)
        list.add(SoundModel("Butterflies.mp3", name))
        name = context.getString(R.string.alarm_sound_item_11)
        list.add(SoundModel("Dancing_Cat.mp3", name))
        name = context.getString(R.string.alarm_sound_item_12)
        list.add(SoundModel("Happy_Time_Back.mp3", name))
        name = context.getString(R.string.alarm_sound_item_13)
        list.add(SoundModel("Heartbeat.mp3", name))
        return list;
    }
    /**
     * Matches by exact path equality; for example "birds.wav" yields the name from
     * alarm_sound_item_6, and a path not in the list yields the empty string.
     */
    fun getSoundName(path: String, context: Context): String {
        for (item in AlarmSoundUtils.getAlarmSoundList(context)) {
            if (path == item.path) {
                return item.mName
            }
        }
        return ""
    }
    /**
     * Holds 13 of the 17 list paths; it leaves out Light_up.mp3, Journey_Going_On.mp3,
     * Refreshing_Forest.mp3 and Close_to_the_Sea.mp3.
     */
    val oldSoundPath = arrayOf(
        "exciting",
        "memories.mp3",
        "picnic.mp3",
        "waltz.mp3",
        "morning.mp3",
        "birds.wav",
        "A_Happy_Day.mp3",
        "Autum_wind.mp3",
        "Blue_Sky.mp3",
        "Butterflies.mp3",
        "Dancing_Cat.mp3",
        "Happy_Time_Back.mp3",
        "Heartbeat.mp3"
    )
}
