/*
 * A DrawerLayout that works on one configured drawer edge, END by default, through no-argument
 * open, close and isDrawerOpen calls. Its touch dispatch turns away any press whose x lies left of
 * outSideWidth, and it opens the drawer whenever a touch is released while the drawer is closed.
 */
package com.evdavan.aio.sleeping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import util.Lg;

/**
 * description: Customize the DrawerLayout
 */
public class MyDrawerLayout extends DrawerLayout {
    private static final String TAG = "MyDrawerLayout";
    /**
     * Read by every no-argument helper and by dispatchTouchEvent; set it with setDrawerGravity
     * before opening.
     */
    private int drawerGravity = Gravity.END; // The drawer movement direction of this layout
    private boolean outSideClicked;
    private int outSideWidth;

    public MyDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public MyDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDrawerOpen() {
        return super.isDrawerOpen(drawerGravity);
    }

    public void openDrawer() {
        super.openDrawer(drawerGravity);
        Lg.i(TAG, "openDrawer, drawerGravity = " + drawerGravity);
    }

    public void openDrawer(boolean animate) {
        super.openDrawer(drawerGravity, animate);
    }

    public void closeDrawer() {
        super.closeDrawer(drawerGravity);
        Lg.i(TAG, "closeDrawer, drawerGravity = " + drawerGravity);
    }

    public void closeDrawer(boolean animate) {
        super.closeDrawer(drawerGravity, animate);
    }

    public void setDrawerGravity(int drawerGravity) {
        this.drawerGravity = drawerGravity;
    }

    public int getDrawerGravity() {
        return this.drawerGravity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Lg.i(TAG, "dispatchTouchEvent, e = " + ev);
        Lg.i(TAG, "dispatchTouchEvent, outSideWidth = " + outSideWidth);
        // Only ACTION_DOWN can count as an outside press. With outSideWidth at its default 0, a
        // press counts only if its x is negative.
        outSideClicked = ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < outSideWidth;
        Lg.i(TAG, "dispatchTouchEvent, outSideClicked = " + outSideClicked);
        if (outSideClicked) {
            // Returning false for ACTION_DOWN means the parent does not send the rest of that
            // gesture to this layout.
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Any release reaching this point while the drawer is closed opens it, before super
            // handles the event.
            if (!isDrawerOpen(drawerGravity)) {
                openDrawer(drawerGravity);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A width in pixels measured from this view's left edge, because getX is relative to the view.
     */
    public void setOutSideWidth(int outSideWidth) {
        this.outSideWidth = outSideWidth;
    }
}
