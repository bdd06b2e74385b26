package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the sleeping screen shows: mode 0 is sleep tracking, any other mode the alarm (1 = the
 * alarm is ringing). The event an intent brought (extra_int_event) sets it; the routers read it
 * to reopen the screen in the same state, and listeners hear every change.
 */
public class AlarmEventTracker {

    public interface StatusListener {
        void onIndexChanged(int mode);
    }

    private static volatile int mode = 0;
    private static final List<StatusListener> listeners = new CopyOnWriteArrayList<>();

    public static void trackEvent(int event) {
        setMode(event);
    }

    public static int getEventType() {
        return mode;
    }

    public static int currentEvent() {
        return mode;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        boolean changed = mode != newMode;
        mode = newMode;
        if (changed) {
            for (StatusListener l : listeners) {
                l.onIndexChanged(newMode);
            }
        }
    }

    public static void addListener(StatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }
}
