package com.evdavan.aio.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off results: each value set or posted is delivered once, to the observer
 * added last (the one that asked for it: callers observe again on each load call or tap), so an
 * observer that subscribes again (after a rotation, or a second load call) does not get the old
 * result.
 */
public class SingleLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);
    private Observer<? super T> latest;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        latest = observer;
        super.observe(owner, value -> {
            if (latest == observer && pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        latest = observer;
        super.observeForever(value -> {
            if (latest == observer && pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
