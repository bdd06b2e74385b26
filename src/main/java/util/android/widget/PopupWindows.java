/*
 * Wraps a PopupWindow that dismisses on outside touches and needs a content view before it is
 * shown. Subclasses set content through setContentView, may call setBackground, and call
 * preparePopup before showing. onBeforeShow and onDismiss are empty hooks for them.
 */
package util.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.Objects;

public class PopupWindows {
    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;
    protected View contentView;
    protected Drawable background = null;

    public PopupWindows(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);

        // A touch-down outside the content bounds dismisses through dismiss(), which subclasses
        // may override, while ACTION_OUTSIDE dismisses the window directly. Both consume the
        // event; other touches pass on.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Objects.toString(event);
                event.getX();
                if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getX() >= v.getWidth()
                        || event.getY() < 0 || event.getY() >= v.getHeight())) {
                    dismiss();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void onBeforeShow() {

    }

    /**
     * Throws IllegalStateException until a content view is set. onBeforeShow runs before the
     * window options are applied. Without a background, an empty BitmapDrawable is used, so a
     * background drawable is always set.
     */
    protected void preparePopup() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onBeforeShow();

        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * The layout is inflated with no parent, so its root layout parameters are not applied.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }

    public void setContentView(View root) {
        this.contentView = root;
        popupWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    protected void onDismiss() {

    }
}
