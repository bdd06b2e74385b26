/*
 * Holds one RxJava disposable and one coroutine Job for subclasses to assign. When the view model
 * is cleared, the disposable is disposed if still active and the job is cancelled.
 */
package com.evdavan.aio.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.CancellationException;

import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {
    protected Disposable disposable;
    protected kotlinx.coroutines.Job job;

    @Override
    protected void onCleared() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (job != null) {
            job.cancel(new CancellationException("close"));
        }
    }
}
