/*
 * Single-method callback taking a MotionEvent and returning a boolean result.
 */
package com.evdavan.aio.sleeping;

import android.view.MotionEvent;

public interface OnFragmentTouchEvent {
    boolean onTouch(MotionEvent event);
}
