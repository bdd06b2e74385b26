package util.android.view;

import android.content.Context;
import android.view.View;

import app.common.DensityUtils;

/** The dp conversions of app.common.DensityUtils, and showing or hiding a view by a flag. */
public class DpUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static float getDensity(Context context) {
        return DensityUtils.getDensity(context);
    }

    /** VISIBLE when visible is true, else GONE (the view takes no space). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
