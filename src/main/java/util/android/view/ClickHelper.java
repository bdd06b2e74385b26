package util.android.view;

import android.view.View;

/** Sets one click action on a view (ClickBinder's rule, without a throttle window). */
public class ClickHelper {

    public interface ClickAction<T> extends ClickBinder.Listener<T> {
    }

    public static Target of(View view) {
        return new Target(view);
    }

    public static Target from(View view) {
        return new Target(view);
    }

    public static final class Target {
        private final View view;

        Target(View view) {
            this.view = view;
        }

        public void onClick(ClickBinder.Listener<View> action) {
            ClickBinder.bind(view).setListener(action);
        }

        public void bind(ClickBinder.Listener<View> action) {
            onClick(action);
        }
    }
}
