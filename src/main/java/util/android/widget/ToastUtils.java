package util.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evdavan.aio.App;
import com.evdavan.aio.R;

/** Short toasts; postText may be called from any thread and shows on the main thread. */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showText(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    /** The string resource as a toast (what the util.android.widget.ToastUtil callers ask for). */
    public static void show(Context context, int resId, int duration) {
        showToastRes(context, resId, duration);
    }

    public static void postText(Context context, CharSequence text) {
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showText(app, text);
        } else {
            MAIN.post(() -> showText(app, text));
        }
    }

    public static void showToastRes(Context context, int resId, int duration) {
        showText(context, context.getString(resId), duration);
    }

    /** Shown after a rewarded ad has unlocked its content. */
    public static void showRewardToast(Context context) {
        showText(context, context.getString(R.string.core_reward_unlocked));
    }

    /** Only in debug builds. */
    public static void debug(Context context, CharSequence text) {
        if (App.DEBUG) {
            showText(context, text);
        }
    }
}
