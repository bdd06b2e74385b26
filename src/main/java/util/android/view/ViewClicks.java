/*
 * Forwards at most one click per time window from a view to a single consumer, through a small
 * observable-like API. clicks returns a ClickObservable. The first subscribe installs a
 * ThrottledClickListener on the view, and each later subscribe replaces the consumer it calls. On
 * the main thread, throttleFirst swaps in a fresh listener with a new window, which the next
 * subscribe keeps. Every click, whether throttled or not, is also passed to
 * SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package util.android.view;

import android.os.Looper;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ViewClicks {

    public static final String TAG = "RxView";

    private ViewClicks() {
        throw new AssertionError("No instances.");
    }

    static boolean isMainThread() {
        return isMainLooper();
    }

    private static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static Observable<View> clicks(View view) {
        checkNotNull(view, "view == null");
        return new ClickObservable(view);
    }

    private static class ClickObservable extends Observable<View> {
        private final View view;
        private ThrottledClickListener listener;

        ClickObservable(View view) {
            this.view = view;
        }

        /**
         * Once a listener exists, duration and timeunit are ignored and only the consumer is
         * replaced, so a view has one consumer at a time.
         */
        @Override
        protected void subscribeActual(Consumer<View> observer, long duration, TimeUnit timeunit) {
            if (listener == null) {
                listener = new ThrottledClickListener(duration, timeunit, view);
                view.setOnClickListener(listener);
            }
            listener.setConsumer(observer);
        }

        /**
         * Off the main thread nothing changes and the same observable is returned. The new
         * listener has no consumer until subscribe is called again.
         */
        @Override
        public Observable<View> throttleFirst(long windowDuration, TimeUnit unit) {
            if (!isMainThread()) {
                return this;
            }
            listener = new ThrottledClickListener(windowDuration, unit, view);
            view.setOnClickListener(listener);
            return this;
        }
    }

    private static final class ThrottledClickListener
            implements View.OnClickListener {

        private final long throttleMillis;

        private final View view;

        private Consumer<View> consumer;

        private long lastClickMillis;

        /**
         * Only milliseconds and seconds are accepted, so 2 seconds becomes 2000 ms. Any other unit
         * throws IllegalArgumentException, which subscribeThrottled rewraps.
         */
        ThrottledClickListener(long duration, TimeUnit timeunit, View view) {
            this.view = view;
            if (timeunit == TimeUnit.MILLISECONDS) {
                throttleMillis = duration;
            } else if (timeunit == TimeUnit.SECONDS) {
                throttleMillis = duration * 1000;
            } else {
                throw new IllegalArgumentException("TimeUnit not support");
            }
        }

        void setConsumer(Consumer<View> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onClick(View v) {
            // lastClickMillis starts at 0, so the first click passes. With a 1000 ms window,
            // clicks at t, t+500 and t+1200 forward the first and third, because the gap must
            // strictly exceed the window. abs counts a clock set backwards as elapsed time.
            // Consumer exceptions are printed, not propagated.
            long currentMillis = Calendar.getInstance().getTimeInMillis();
            long deltaClickMillis = Math.abs(currentMillis - lastClickMillis);

            if (deltaClickMillis > throttleMillis) {
                lastClickMillis = currentMillis;

                try {
                    consumer.accept(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    public interface Consumer<T> {
        void accept(T t) throws Exception;
    }

    public abstract static class Observable<T> {
        public final void subscribe(Consumer<T> observer) {
            subscribeThrottled(observer, 1, TimeUnit.SECONDS);
        }

        /**
         * A NullPointerException passes through unchanged. Any other throwable from
         * subscribeActual, such as the unit check, is rethrown as a NullPointerException with the
         * original as its cause.
         */
        public final void subscribeThrottled(Consumer<T> observer, long duration, TimeUnit timeunit) {
            try {
                subscribeActual(observer, duration, timeunit);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        }

        protected abstract void subscribeActual(Consumer<T> observer, long duration, TimeUnit timeunit);

        public abstract Observable<T> throttleFirst(long windowDuration, TimeUnit unit);
    }
}
