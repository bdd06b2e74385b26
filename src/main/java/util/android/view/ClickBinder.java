package util.android.view;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Binds a view's clicks to a listener, optionally dropping clicks that come within a window
 * after the last one taken. A listener's exception is printed and the click is dropped.
 */
public class ClickBinder {

    public interface Listener<T> {
        void onClick(T view) throws Exception;
    }

    public interface OnClick<T> extends Listener<T> {
    }

    public interface Consumer<T> {
        void accept(T view) throws Exception;
    }

    public static Binding bind(View view) {
        return new Binding(view);
    }

    public static final class Binding {
        private final View view;

        Binding(View view) {
            this.view = view;
        }

        public void setListener(Listener<View> listener) {
            setThrottledListener(listener, 0L, TimeUnit.MILLISECONDS);
        }

        public void subscribe(Listener<View> listener) {
            setListener(listener);
        }

        public void subscribe(Consumer<View> consumer) {
            setListener(consumer::accept);
        }

        public void setThrottledListener(Listener<View> listener, long window, TimeUnit unit) {
            final long windowMs = unit.toMillis(window);
            view.setOnClickListener(new View.OnClickListener() {
                private long last = -1;

                @Override
                public void onClick(View v) {
                    long now = SystemClock.uptimeMillis();
                    if (last >= 0 && now - last < windowMs) {
                        return;
                    }
                    last = now;
                    try {
                        listener.onClick(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
