package util

import com.google.gson.reflect.TypeToken
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.SleepAudio
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel

/**
 * Label indices tried in this order; the first selected label that yields any audio is used.
 */
private var sort = listOf(2, 1, 3, 4, 11, 6, 5)

fun VipRecordDetailsViewModel.organizeAudio(
    time: Long,
    audios: List<ManageAudioEntity.AudioEntity>
): ArrayList<SleepAudio> {
    val sleepAudios = arrayListOf<SleepAudio>()
    val string = SPUtils.getString("select_audio", "[]")
    val type = object : TypeToken<List<Int>>() {}.type
    // An unset preference parses as an empty list, which goes straight to the label 2 fallback.
    val selectedItems = GsonUtils.gson.fromJson<List<*>>(string, type)
    if (selectedItems.isNotEmpty()) {
        // first selected label in sort order that yields audios wins; label 2 is the fallback
        for (name in sort) {
            if (selectedItems.contains(name)) {
                sleepAudios.clear()
                val genreAudios = audios.filter {
                    it.labelIndex == name
                }
                for (a in genreAudios) {
                    ShortCutsUtils.generateAudio(sleepAudios, a, time, name)
                }
                if (sleepAudios.isNotEmpty()) {
                    break
                }
            }
        }
        // None of the selected labels matched any audio, so label 2 is used instead.
        if (sleepAudios.isEmpty()) {
            val genreAudios = audios.filter {
                it.labelIndex == 2
            }
            for (a in genreAudios) {
                ShortCutsUtils.generateAudio(sleepAudios, a, time, 2)
            }
        }
    } else {
        sleepAudios.clear()
        val genreAudios = audios.filter {
            it.labelIndex == 2
        }
        for (a in genreAudios) {
            ShortCutsUtils.generateAudio(sleepAudios, a, time, 2)
        }
    }
    return sleepAudios
}
