package common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/** The heights of the system bars, from the framework's own dimensions (0 where it has none). */
public class BarUtil {

    public static int getStatusBarHeight(Context context) {
        return frameworkDimen(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return frameworkDimen(activity.getResources(), "navigation_bar_height");
    }

    private static int frameworkDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
