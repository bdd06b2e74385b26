/*
 * Adapts a FileDownloader listener to an RxJava emitter. Progress values go to onNext, success
 * completes the stream, and failure ends it with an IOException. Each outcome also sends an
 * analytics event, and detail reports are ignored.
 */
package com.evdavan.aio.activity;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import util.FirebaseUtil;
import util.okhttp3.FileDownloader;

class AudioDownloadCallback implements FileDownloader.DownloadListener {
    final ManageAudioActivity activity;
    final ObservableEmitter<Integer> emitter;
    final String fileName;

    AudioDownloadCallback(ManageAudioActivity activity, ObservableEmitter<Integer> emitter, String filename) {
        this.activity = activity;
        this.emitter = emitter;
        this.fileName = filename;
    }

    @Override
    public void onFailure() {
        FirebaseUtil.sendEvent(activity.getContext(), "Server_Noise_Download_Fail");
        // tryOnError drops the error quietly if the subscriber has already been disposed, for
        // example after the activity was destroyed.
        emitter.tryOnError(new IOException("DownloadFailed"));
    }

    @Override
    public void onComplete(String path) {
        FirebaseUtil.sendEvent(activity.getContext(), "Server_Noise_Download_Success");
        emitter.onComplete();
    }

    @Override
    public void onProgress(int progress) {
        emitter.onNext(progress);
    }

    @Override
    public void onDetail(int useStep, int totalStep, int speedStep, boolean isSuccess, String path, float progress) {
    }
}
