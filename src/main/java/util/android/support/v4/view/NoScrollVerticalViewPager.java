/*
 * Vertical pager whose touch paging can be switched off with setScrollEnabled, while page changes
 * made in code still work. When paging is disabled, onInterceptTouchEvent and onTouchEvent return
 * false without reaching the superclass, so touches pass to children or parents. Key dispatch and
 * touch handling also catch any Throwable from the superclass, print it and report the event as
 * not handled.
 */
package util.android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import util.fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * A ViewPager that prevent scroll events
 */
public class NoScrollVerticalViewPager extends VerticalViewPager {

    /**
     * Defaults to true, so the pager behaves normally until it is disabled.
     */
    private boolean scrollEnabled = true;

    public NoScrollVerticalViewPager(Context context) {
        super(context);
    }

    public NoScrollVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void N(int item, boolean smoothScroll) {
        super.N(item, smoothScroll);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any Throwable from the superclass during key handling is printed, and the event is
        // reported as not consumed.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager never starts a drag and leaves the
        // gesture to its children.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The disabled case and a caught Throwable both return false, so the event counts as
        // unconsumed.
        try {
            if (scrollEnabled) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
