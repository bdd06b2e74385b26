package util;

import android.view.View;
import android.view.ViewTreeObserver;

/** View helpers. */
public class ViewUtils {

    /** Runs the action once, after the view's next layout pass (when its size is known). */
    public static void runOnGlobalLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
