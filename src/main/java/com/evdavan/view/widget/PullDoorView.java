/*
 * Acts as a door panel that the user pushes upward to dismiss, using a Scroller to animate the
 * layout's scroll offset. onTouchEvent feeds a VelocityTracker and hands moves to a
 * GestureDetector, whose onScroll shifts the scroll target. On release, a fast upward fling or a
 * drag past 150 px scrolls the full measured height out of view, marks the door closed and
 * notifies the CloseListener; anything else springs back. While closed, touches go to
 * RelativeLayout's default handling until reset or setHidden(false).
 */
package com.evdavan.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.orhanobut.logger.Logger;

public class PullDoorView extends RelativeLayout {

    private GestureDetector gestureDetector;
    private float downY = 0;
    private VelocityTracker velocityTracker;
    /**
     * Once true, onTouchEvent skips all door handling and defers to RelativeLayout.
     */
    private boolean closed = false;
    /**
     * Spec height from the last measure; a close scrolls by exactly this much.
     */
    private int measuredHeight = 0;
    private CloseListener listener;
    private Scroller scroller;

    public PullDoorView(Context context) {
        this(context, null);
    }

    public PullDoorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDoorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scroller = new Scroller (context);

        gestureDetector = new GestureDetector(context, new DoorGestureListener());
    }

    class DoorGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * distanceY is the previous minus the current finger y, so moving up is positive and
         * raises the scroll target. The cast applies before halving: 10.0 becomes 9.5, then 9,
         * then 4 px.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 down事件，e2 move
            animateScroll(0, (int) (distanceY - 0.5) / 2);
            return false;
        }

        //长按

        @Override
        public void onLongPress(MotionEvent e) {
        }

        /**
         * Only logs the y velocity; closing on a fling is decided in onTouchEvent from the
         * VelocityTracker.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 down事件 e2 up事件 velocity x,y方向速度
            Logger.e("velocityY" + velocityY);
            return false;
        }
    }

    /**
     * Starts from the scroller's final position rather than its current one, so rapid calls stack
     * their offsets onto the pending target instead of restarting from mid-animation.
     */
    protected void animateScroll(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    protected void animateScrollTo(int x, int y) {
        // Turns an absolute target into an offset from the final position; for example, a final y
        // of 300 and a target of 0 give dy −300.
        int dx = x - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        Logger.e("dx>>" + dx + "dy>>" + dy);
        animateScroll(dx, dy);
    }

    public void reset() {
        closed = false;
        // The flag is cleared first so that door touch handling resumes, then the panel animates
        // back to the top.
        animateScrollTo(0,0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame applies the current
        // position and requests another until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!closed) {
            // The tracker is obtained lazily and kept across gestures.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    // Records the down y for the move check; the detector's onDown returns true,
                    // so later events of the gesture arrive here.
                    return gestureDetector.onTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                    // Units of 1000 give px per second, capped at the platform's maximum fling
                    // speed; negative y means upward.
                    velocityTracker.computeCurrentVelocity(1000,
                            ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                    float velocityY = velocityTracker.getYVelocity();
                    int initialVelocityY = (int) velocityY;
                    // A fast upward fling closes the door at once
                    if (initialVelocityY < -5000) {
                        animateScrollTo(0, measuredHeight);
                        closed = true;
                        if (listener != null) listener.close();
                        return true;
                    }
                    // Without a fast fling, the scroll distance decides: under 150 px the door
                    // springs back to 0, otherwise it finishes closing.
                    if (getScrollY() < 150) {
                        animateScrollTo(0, 0);
                    } else {
                        animateScrollTo(0, measuredHeight);
                        closed = true;
                        if (listener != null) listener.close();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //down 到 move时相对移动的位置
                    float dis = ev.getY() - downY;
                    // Pulling down from the resting position is swallowed without moving. Once the
                    // finger is above its down point or the door is already raised, the move goes
                    // to the detector's onScroll.
                    if (dis < 0 || getScrollY() > 0) {
                        return gestureDetector.onTouchEvent(ev);
                    }
                    return true;
                default:
                    return gestureDetector.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the closed flag without scrolling, so it only switches door touch handling off or on.
     */
    public void setHidden(boolean hidden) {
        this.closed = hidden;
    }

    public interface CloseListener {
        void close();
    }

    /**
     * The listener is called from onTouchEvent when a release closes the door and may stay null.
     */
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }
}
