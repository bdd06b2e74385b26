/*
 * Runs two audio file tasks off the main thread. One copies a stored audio file into shared music
 * storage; the other resolves a URL for a locally present file. Each task wraps a static worker in
 * Observable.create, runs it on the io scheduler and hands the resulting string to a
 * ResultCallback on the main thread. Any error reaches the callback as an empty string. Each call
 * replaces the inherited disposable, so clearing the view model disposes only the most recent
 * task.
 */
package com.evdavan.aio.viewmodel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.data.uPs.FcAuVjyzI;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.control.play.AudioFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import app.fileutil.FileUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudioItemViewModel extends BaseViewModel {
    public interface ResultCallback {
        void onResult(String path);
    }

    /**
     * Emits an empty string when the local file is missing or when both URL lookups return empty.
     * The fallback lookup runs only if the first one yields nothing.
     */
    public static void resolveAudioPath(Context context, ManageAudioEntity.AudioEntity entity, ObservableEmitter<String> emitter) {
        String noisePath = AudioFileHelper.getFilePath(context, entity.fileName);
        File noiseFile = new File(noisePath);
        String realUrl = "";
        if (noiseFile.exists()) {
            realUrl = ApiHelper.getAudioUrl(context, noiseFile);
            if (TextUtils.isEmpty(realUrl)) {
                realUrl = ApiHelper.getAudioUrlFallback(context, noiseFile);
            }
        }
        emitter.onNext(realUrl);
        emitter.onComplete();
    }

    /**
     * The throwable is ignored, so callers cannot tell a failure apart from a file with no URL.
     */
    public static void handleLoadError(ResultCallback callback, Throwable throwable) {
        callback.onResult("");
    }

    public void saveAudioInBackground(ManageAudioEntity.AudioEntity audio, Context context, ResultCallback callback) {
        // subscribeOn moves the file copy onto an io thread, and observeOn delivers the callback
        // on the main thread. A FileNotFoundException thrown inside create arrives as onError and
        // ends in handleSaveError.
        this.disposable = Observable.<String>create(emitter -> saveAudioToDevice(audio, context, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback::onResult, throwable -> handleSaveError(callback, throwable));
    }

    public void exportAudioInBackground(ManageAudioEntity.AudioEntity audioEntity, Context context, ResultCallback callback) {
        this.disposable = Observable.<String>create(emitter -> resolveAudioPath(context, audioEntity, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback::onResult, throwable -> handleLoadError(callback, throwable));
    }

    public static void handleSaveError(ResultCallback callback, Throwable throwable) {
        callback.onResult("");
    }

    public static void saveAudioToDevice(ManageAudioEntity.AudioEntity audioEntity, Context context, ObservableEmitter<String> emitter) throws FileNotFoundException {
        String realUrl = "";
        // From API level 29 the copy goes through a MediaStore insert with a relative path. Older
        // releases write directly to a fixed external-storage directory.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(FcAuVjyzI.kdDtiddMMyhJbq, audioEntity.fileName);
            mContentValues.put("relative_path", Environment.DIRECTORY_MUSIC + "/evdavan/sleepnoises/");
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues);
            // If the insert returns no URI nothing is copied, and an empty string is emitted.
            if (uri != null) {
                FileInputStream is = new FileInputStream(AudioFileHelper.getFilePath(context, audioEntity.fileName));
                OutputStream os = resolver.openOutputStream(uri);
                boolean save2AudioFile = FileUtil.copyStream(is, os);
                if (save2AudioFile) {
                    realUrl = " " + Environment.DIRECTORY_MUSIC + "/evdavan/sleepnoises/" + audioEntity.fileName;
                }
            }
        } else {
            boolean ensureDir = FileUtil.createDirectory("/sdcard/evdavan/sleepnoises/");
            Logger.d("SaveTask, ensureDir = " + ensureDir);
            String srcPath = AudioFileHelper.getFilePath(context, audioEntity.fileName);
            String destPath = "/sdcard/evdavan/sleepnoises/" + audioEntity.fileName;
            // An existing destination file is never overwritten; that case also reports an empty
            // string.
            if (!FileUtil.exists2(destPath)) {
                boolean save2AudioFile = FileUtil.copyFile(srcPath, destPath);
                if (save2AudioFile) {
                    realUrl = " /evdavan/sleepnoises/" + audioEntity.fileName;
                }
            }
        }
        emitter.onNext(realUrl);
        emitter.onComplete();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
