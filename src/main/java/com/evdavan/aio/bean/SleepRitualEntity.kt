/*
 * Holds one sleep-ritual entry whose numeric type picks its name, description and icon resources
 * through three getters, each with a fallback for unmatched types. Only event and add carry Gson's
 * Expose mark, so a Gson built to require it serializes just those two.
 */
package com.evdavan.aio.bean

import com.google.gson.annotations.Expose
import com.evdavan.aio.R

data class SleepRitualEntity(
    var title: Int = -1,
    var name: String = "",
    var describe: Int = 0,
    var selectPos: Int = -1,
    var time: Int = 10,
    var icon: Int = -1,
    var type: Int = -1,
    @Expose
    var event: String = "",
    var id: String = "",
    @Expose
    var add: Boolean = false,
) {
    /**
     * Types 1 through 10 each map to their own name; any other value, including the default -1,
     * yields the sleep-sounds string.
     */
    val nameResId: Int
        get() = when (type) {
            1 -> R.string.sleep_ritual_read
            2 -> R.string.sleep_ritual_wash
            3 -> R.string.sleep_ritual_room
            4 -> R.string.sleep_ritual_care
            5 -> R.string.sleep_ritual_yoge
            6 -> R.string.sleep_ritual_todo
            7 -> R.string.deep_breathing
            8 -> R.string.box_breathing
            9 -> R.string.calming_breathing
            10 -> R.string.snore_breathing
            else -> R.string.vip23_sleep_sounds
        }

    /**
     * Only types 7 through 10 get a distinct description, so type 3 falls through to
     * sleep_ritual_sound_des like any unknown type.
     */
    val descriptionResId: Int
        get() = when (type) {
            7 -> R.string.deep_breathing_title
            8 -> R.string.box_breathing_title
            9 -> R.string.calming_breathing_title
            10 -> R.string.snore_breathing_other_des
            else -> R.string.sleep_ritual_sound_des
        }

    /**
     * Unmatched types, such as the default -1, show the custom ritual icon.
     */
    val iconResId: Int
        get() = when (type) {
            1 -> R.mipmap.ic_reading
            2 -> R.mipmap.ic_washing
            3 -> R.mipmap.ic_tidy_up
            4 -> R.mipmap.ic_skin_care
            5 -> R.mipmap.ic_yoge
            6 -> R.mipmap.ic_to_do_list
            7 -> R.mipmap.ic_breathing
            8 -> R.mipmap.ic_box_breathing
            9 -> R.mipmap.ic_calming_breathing
            10 -> R.mipmap.ic_snoring_breathing
            else -> R.mipmap.ritual_custom_icon
        }
}
