package util.activity.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Starts the older screens: the target class with its extras, from a context, an activity waiting for a
 * result, or a fragment waiting for one. A context that is no activity starts the screen in a new task.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        Intent intent = intent(context, target, extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(intent(activity, target, null), requestCode);
    }

    public static void startFromFragment(Fragment fragment, Class<?> target, int requestCode) {
        fragment.startActivityForResult(intent(fragment.requireContext(), target, null), requestCode);
    }

    private static Intent intent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
