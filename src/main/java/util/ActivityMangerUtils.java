/*
 * Keeps a process-wide stack of activities that callers push with add and drop with
 * removeActivity, and finishes every screen except MainActivity on request. One lazily built
 * instance owns the stack. Each cleanup and query walks it in insertion order and skips null
 * entries and activities that are already finishing.
 */
package util;

import android.app.Activity;

import com.evdavan.aio.activity.MainActivity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityMangerUtils {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ActivityMangerUtils INSTANCE = null;
    private Stack<Activity> activities;

    private ActivityMangerUtils() {
        activities = new Stack<>();
    }

    public static ActivityMangerUtils getInstance() {
        // The outer check avoids locking once the instance exists; the inner one, under the lock,
        // stops two racing threads from each building one.
        if (INSTANCE == null) {
            synchronized (ActivityMangerUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityMangerUtils();
                }
            }
        }
        return INSTANCE;
    }


    public void add(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭除了main以外的页面
     */
    public void clean() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next != null && !next.isFinishing() && !(next instanceof MainActivity)) {
                // Finishing does not take the entry off the stack; it stays there until
                // removeActivity or cleanInit drops it.
                next.finish();
            }
        }
    }


    /**
     * 关闭除了main和指定页面以外的页面
     */
    public void clean(Class cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next != null && !next.isFinishing() && !(next instanceof MainActivity)
                    && cls.getName() != next.getClass().getName()) {
                next.finish();
            }
        }
    }

    /**
     * 清除所有的
     */
    public void cleanInit() {
        // Only forgets the references; no activity is finished.
        activities.clear();
    }

    //判断main是否在内存中
    public boolean main() {
        boolean main = false;
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            // Stops at the first live MainActivity; an empty stack, or one holding only finishing
            // or null entries, gives false.
            if (next != null && !next.isFinishing() && next instanceof MainActivity) {
                return true;
            }
        }
        return main;
    }


    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
