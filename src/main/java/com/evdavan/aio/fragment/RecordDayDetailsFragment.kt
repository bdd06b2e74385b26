package com.evdavan.aio.fragment

import androidx.fragment.app.Fragment
import com.evdavan.aio.bean.SectionModel
import java.io.IOException
import util.FirebaseUtil
import util.okhttp3.FileDownloader

class RecordDayDetailsFragment : Fragment() {

    private class SectionUpdateCoroutine(
        val fragment: RecordDayDetailsFragment,
        private val mo: SectionModel?
    ) {
        // Pushes the selected section to the audio views
        suspend fun invokeSuspend() {
            // The audio model takes the section before the backup regenerates it. A null section
            // is passed on as is.
            fragment.audioModel?.updateSection(mo)
            fragment.backupModel?.regenerateAudio(mo)
        }
    }

    class DownloadCallback(
        private val record: RecordDayDetailsFragment,
        private val emitter: io.reactivex.d0_2<Int>
    ) : FileDownloader.DownloadListener {
        override fun onDetail(
            index: Int,
            downloaded: Int,
            total: Int,
            finished: Boolean,
            saveFileName: String,
            rate: Float
        ) {
            // Not used
        }

        /**
         * Logs the event before ending the stream, because onError is terminal.
         */
        override fun onFailure() {
            FirebaseUtil.sendEvent(record.context, "Server_Noise_Download_Fail")
            emitter.onError(IOException("DownloadFailed"))
        }

        override fun onComplete(path: String) {
            FirebaseUtil.sendEvent(record.context, "Server_Noise_Download_Success")
            emitter.onComplete()
        }

        /**
         * Download progress is forwarded as stream items; only onFailure and onComplete end the
         * stream.
         */
        override fun onProgress(progress: Int) {
            emitter.onNext(progress)
        }
    }
}
