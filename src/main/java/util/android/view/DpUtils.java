package util.android.view;

import android.view.View;

/** Showing or hiding a view by a flag. */
public class DpUtils {

    /** VISIBLE when visible is true, else GONE (the view takes no space). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
