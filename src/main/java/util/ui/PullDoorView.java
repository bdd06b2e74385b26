/*
 * A RelativeLayout that the user drags upward like a door. On release it either springs back or
 * slides up by the full measured height and notifies an OnDoorCloseListener. While opened is
 * false, onTouchEvent feeds a VelocityTracker and a GestureDetector. The detector's onScroll calls
 * startSmoothScrollBy, which queues Scroller movement that computeScroll applies each frame
 * through scrollTo. Once opened is true, touches fall through to the default RelativeLayout
 * handling until resetDoor clears the flag and scrolls back to zero.
 */
package util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.orhanobut.logger.Logger;

/**
 *
 * 自定义下拉门view
 */

public class PullDoorView extends RelativeLayout {
	private VelocityTracker velocityTracker;
	/** 手指按下时的坐标 */
	private float touchDownY = 0;
	private Scroller scroller;
	private boolean opened = false;

	private int viewHeight = 0;
	private GestureDetector gestureDetector;
	private OnDoorCloseListener listener;

	/**
	 * Start to scroll by providing a starting point and the distance to travel.
	 *
	 * @param dx Horizontal distance to travel. Positive numbers will scroll the
	 *           content to the left.
	 * @param dy Vertical distance to travel. Positive numbers will scroll the
	 *           content up.
	 */
	protected void startSmoothScrollBy(int dx, int dy) {
		// Starting from the scroller's final position rather than its current one means
		// back-to-back calls add to the pending target instead of restarting from mid-animation.
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}

	/**
	 * Scroll from current position to final position.
	 *
	 * @param fx The final x position to scroll to.
	 * @param fy The final y position to scroll to.
	 */
	protected void animateScrollTo(int fx, int fy) {
		// The delta is taken against the pending target, e.g. a final y of 120 with target 0 gives
		// dy −120.
		startSmoothScrollBy(fx - scroller.getFinalX(), fy - scroller.getFinalY());
	}

	/**
	 * 关闭门
	 */
	public void resetDoor() {
		opened = false;
		animateScrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while motion remains. postInvalidate requests the next
		// frame, which calls computeScroll again until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The offered height becomes the distance the door travels when it slides away.
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!opened) {// 如果门未开
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev);
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 获取到手指最初的坐标
					touchDownY = ev.getY();
					// The listener's onDown returns true, so this DOWN is consumed and later
					// events of the gesture reach this view.
					return gestureDetector.onTouchEvent(ev);
				case MotionEvent.ACTION_MOVE:
					// 通过当前坐标减去最初坐标,判断是否为向上滑动
					if ((ev.getY() - touchDownY < 0) || getScrollY() > 0) {
						return gestureDetector.onTouchEvent(ev);
					}
					return true;
				case MotionEvent.ACTION_UP:
					VelocityTracker vt = velocityTracker;
					// Velocity is in pixels per second, capped at the system fling maximum. Upward
					// motion is negative.
					vt.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
					int velocityY = (int) vt.getYVelocity();
					if (velocityY < -5000) {// 如果向上速度大于5000关闭门
						animateScrollTo(0, viewHeight);
						opened = true;
						if (listener != null) {
							listener.close();
						}
						return true;
					}
					// Without a fast upward fling, the drag distance decides: under 150 px of
					// scroll springs back, and anything further slides the full height.
					if (getScrollY() < 150) {// 下拉不到一定高度弹回
						animateScrollTo(0, 0);
					} else {// 否则关闭
						animateScrollTo(0, viewHeight);
						opened = true;
						if (listener != null) {
							listener.close();
						}
					}
					break;
				default:
					// Other actions, including ACTION_CANCEL, go only to the gesture detector, so
					// no release logic runs for them.
					return gestureDetector.onTouchEvent(ev);
			}
		}
		return super.onTouchEvent(ev);
	}

	class DoorGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent motionEvent) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent motionEvent) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			return false;
		}

		// 滑动过后进入这里：velocityX是指水平滑动速度，velocityY是指垂直滑动速度
		@Override
		public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
			Logger.e("velocityY" + velocityY);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
			// distanceY is positive when the finger moves up, and the door follows at about half
			// speed, e.g. 20 gives 9 and −20 gives −10 after truncation.
			startSmoothScrollBy(0, (int) ((distanceY - 0.5) / 2));
			return false;
		}

		/**长按触摸屏超过一定时长，就会触发这个事件*/
		@Override
		public void onLongPress(MotionEvent motionEvent) {

		}
	}

	public PullDoorView(Context context) {
		this(context, null);
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDoorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new DoorGestureListener());
	}

	public interface OnDoorCloseListener {
		/**
		 * 门被关闭了
		 */
		void close();
	}

	/**
	 * 监听关闭门
	 */
	public void setListener(OnDoorCloseListener listener) {
		this.listener = listener;
	}
	
}
