/*
 * Turns a file download's callbacks into an RxJava stream: progress values go to onNext, success
 * to onComplete and failure to onError with an IOException; success and failure also log a
 * tracking event.
 */
package com.evdavan.aio.record

import io.reactivex.ObservableEmitter
import util.EventTracker
import util.okhttp3.FileDownloader.DownloadListener
import java.io.IOException

class ReportDownloadListener(
    private val activity: VipRecordDetailsActivity,
    private val emitter: ObservableEmitter<Int>,
    private val reportId: String,
) : DownloadListener {
    /**
     * Detailed progress is not passed on; only onProgress values reach subscribers.
     */
    override fun onDetail(
        code: Int,
        current: Int,
        total: Int,
        finished: Boolean,
        saveFileName: String,
        percent: Float
    ) {
    }

    override fun onProgress(progress: Int) {
        StringBuilder().append("onDownloading: ").append(progress)
        emitter.onNext(progress)
    }

    override fun onComplete(path: String) {
        StringBuilder().append("onDownloadSuccess: ").append(path)
        EventTracker.logEvent(activity.context, "Server_Noise_Download_Success")
        // After onComplete or onError the emitter is terminated, so later callbacks no longer
        // reach subscribers.
        emitter.onComplete()
    }

    override fun onFailure() {
        StringBuilder().append("onDownloadFailed: ").append(reportId)
        EventTracker.logEvent(activity.context, "Server_Noise_Download_Fail")
        emitter.onError(IOException("DownloadFailed"))
    }
}
