/*
 * Animates a breathing guide: a ring of dots that spreads out and turns while breathing in and
 * draws back while breathing out, paced by a one-second tick on the main looper. setMode picks a
 * pattern and fits the session to whole cycles, and start posts the first tick. Each tick counts
 * down the current state, moves it on through getNextState and reports to the listener.
 * getNextState starts the animator whose updates set orbitRadius and rotationAngle for onDraw, and
 * pause and resume halt and restart both the tick and the animator.
 */
package com.evdavan.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.common.DensityUtils;

public class BreatheView extends View {

	/**
	 * 呼吸状态监听
	 */
	public interface BreatheListener {

		/**
		 * 状态改变回调
		 * @param state 不同的模式有不同的状态
		 * @param remaining 状态剩下的时间
		 */
		void onStateChanged(int state, int remaining);

		/**
		 * 播放状态的位置
		 * @param elapsed 已过去的时间 （秒）
		 * @param total 总时间（秒）
		 */
		void onPositionChanged(int elapsed, int total);
	}

	/**
	 * 监听对象
	 */
	BreatheListener listener;

	/**
	 * 点的数量
	 */
	private int dotCount = 8;

	/**
	 * 旋转半径
	 */
	private float orbitRadius = 0;

	/**
	 * view的大小
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * 点的半径 = viewWidth / 4
	 */

	/**
	 * 画笔
	 */
	private Paint paint;

	/**
	 * 旋转角度
	 */
	private float rotationAngle = 0;
	/**
	 * 单位时长
	 */
	private int unitSize = 3;
	/**
	 * 总时长
	 */
	private int totalTime = 60;
	/**
	 * 模式
	 */
	private int mode = 0;
	/**
	 * 已过去的时间（秒）
	 */
	private int elapsed = 0;
	/**
	 * 当前状态
	 */
	private int state = -1;
	/**
	 * 当前状态剩下的时间
	 */
	private int remaining = 3;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Only one animator is current: animateExpand and animateShrink cancel it before replacing it,
	 * and pause and resume act on whichever is current.
	 */
	ValueAnimator animator;

	/**
	 * 渐变的颜色
	 */
	private int gradientStartColor = Color.parseColor("#80FFF0");
	private int gradientEndColor = Color.parseColor("#B66CFF");


	/**
	 * Holds the time of the last tick while running, but between pause and resume it holds the
	 * milliseconds still owed to the next tick.
	 */
	private long lastTickTime = 0;

	/**
	 * 处理消息，让動畫一秒一秒地走
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Message 99 is the one-second tick; every branch except the finished one posts the next
		// tick, so the chain stops once the session ends.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 99:
					lastTickTime = System.currentTimeMillis();
					// Reached on the tick after elapsed hits totalTime: state -2 and position -1
					// signal the end, and no tick is posted.
					if (elapsed >= totalTime) {
						if (listener != null) {
							listener.onStateChanged(-2, -2);
							listener.onPositionChanged(-1, totalTime - 3);
						}
					} else {
						remaining--;
						elapsed++;
						// True only when this tick used the last second; the state is not
						// advanced, so no animation starts, and one more tick delivers the
						// finished signal.
						if (totalTime - elapsed < 1) {
							if (listener != null) {
								listener.onStateChanged(state, remaining);
								listener.onPositionChanged(elapsed - 3, totalTime - 3);
							}
							Message reMsg = handler.obtainMessage();
							reMsg.what = 99;
							handler.sendMessageDelayed(reMsg, 1000);
						} else {
							// remaining starts at 3 in state -1, so the first three ticks are a
							// lead-in before breathing; that is why positions are reported as
							// elapsed - 3 out of totalTime - 3.
							if (remaining <= 0)
								getNextState();
							if (listener != null) {
								listener.onStateChanged(state, remaining);
								listener.onPositionChanged(elapsed - 3, totalTime - 3);
							}
							Message reMsg = handler.obtainMessage();
							reMsg.what = 99;
							handler.sendMessageDelayed(reMsg, 1000);
						}

					}
					break;
			}
		}
	};
	private boolean started = false;

	public BreatheView(Context context) {
		this(context, null);
	}

	public BreatheView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BreatheView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initPaint();
	}

	/**
	 * 进入下一个状态
	 */
	private void getNextState() {
		// Leaving the lead-in always enters state 0 with the mode's inhale length (5 s for modes 3
		// and 5, 6 s for mode 6, otherwise 4 s) and starts expanding.
		if (state == -1) {
			state = 0;
			if (mode == 3 || mode == 5) {
				remaining = 5;// 吸气
			} else if (mode == 6) {// 吸气
				remaining = 6;
			} else {
				remaining = 4;// 吸气
			}
			animateExpand(remaining);
			return;
		}
		// Each mode loops its own states: 0 expands, 2 shrinks, and holds 1 and 3 start no
		// animation, so the dots stay where the last animator left them. Mode 0 runs 4 + 7 + 8 =
		// 19 s, the divisor setMode uses.
		switch (mode) {
			case 0:// 4-7-8
				if (state == 0) {// 吸气
					state = 1;
					remaining = 7;//保持呼吸
				} else if (state == 1) {
					state = 2;
					remaining = 8;//呼气
					animateShrink(8);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 4;
					animateExpand(4);
				}
				break;
			case 1:
				if (state == 0) {// 吸气
					state = 1;
					remaining = 4;//保持呼吸
				} else if (state == 1) {
					state = 2;
					remaining = 4;//呼气
					animateShrink(4);
				} else if (state == 2) {
					state = 3;// 保持
					remaining = 4;
				} else if (state == 3) {
					state = 0;//吸气
					remaining = 4;//4s
					animateExpand(4);
				}
				break;
			case 2:
				if (state == 0) {// 吸气
					state = 2;
					remaining = 4;//呼气
					animateShrink(4);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 4;//4s
					animateExpand(4);
				}
				break;
			case 3:
				if (state == 0) {// 吸气
					state = 2;
					remaining = 6;//呼气
					animateShrink(6);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 5;
					animateExpand(5);
				}
				break;
			case 4:
				if (state == 0) {// 吸气
					state = 2;
					remaining = 8;//呼气
					animateShrink(8);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 4;//4s
					animateExpand(4);
				}
				break;
			case 5:
				if (state == 0) {// 吸气
					state = 1;
					remaining = 5;// 保持呼吸
				} else if (state == 1) {
					state = 2;
					remaining = 10;//呼气
					animateShrink(10);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 5;
					animateExpand(5);
				}
				break;
			case 6:
				if (state == 0) {// 吸气
					state = 1;
					remaining = 2;// 保持呼吸
				} else if (state == 1) {
					state = 2;
					remaining = 6;//呼气
					animateShrink(6);
				} else if (state == 2) {
					state = 0;//吸气
					remaining = 6;
					animateExpand(6);
				}
				break;

		}
	}

	private void animateExpand(int time) {
		cancelAnimator();
		animator = ValueAnimator.ofFloat(0, 1.0f);
		animator.setDuration(time * 1000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(animation -> onExpandUpdate(animation));
		animator.start();
	}

	private void animateShrink(int time) {
		cancelAnimator();
		animator = ValueAnimator.ofFloat(1.0f, 0);
		animator.setDuration(time * 1000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(animation -> onShrinkUpdate(animation));
		animator.start();
	}


	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(100);
	}

	private void onExpandUpdate(ValueAnimator animation) {
		float percentage = (Float) animation.getAnimatedValue();
		// 计算偏移距离
		orbitRadius = viewWidth * percentage / 4;
		// orbitRadius grows to a quarter of the width, the dot radius, while rotation goes 0 to
		// 180; a 400 px view at 0.5 puts the dots 50 px out, turned 90 degrees.
		rotationAngle = percentage * 180;
		invalidate();
	}

	private void onShrinkUpdate(ValueAnimator animation) {
		float percentage = (Float) animation.getAnimatedValue();
		// 计算偏移距离
		orbitRadius = viewWidth * percentage / 4;
		// At 1 the angle is 180 and at 0 it is 360, so each breath turns the ring once and the
		// next expand, starting at 0, lines up.
		rotationAngle = (1f - percentage) * 180 + 180;
		postInvalidate();
	}

	/**
	 * Dots sit evenly around orbitRadius in the centred, rotated frame, 45 degrees apart for 8; at
	 * orbitRadius 0 they overlap as one circle.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 平移坐标系到中心
		canvas.translate(viewWidth / 2f, viewHeight / 2f);


		// 旋转坐标系以正确绘制点的位置
		canvas.rotate(rotationAngle);

		// 绘制8个点
		for (int i = 0; i < dotCount; i++) {
			// 计算每个点的角度
			float angle = i * (360f / dotCount);
			// 计算每个点的X和Y坐标
			float x = (float) (orbitRadius * Math.cos(Math.toRadians(angle)));
			float y = (float) (orbitRadius * Math.sin(Math.toRadians(angle)));
			// 绘制点
			canvas.drawCircle(x, y, (float) viewWidth / 4, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = measureDimension(widthMeasureSpec);
		viewHeight = measureDimension(heightMeasureSpec);
		// Both sides take the smaller size, so 600 by 400 becomes 400 by 400.
		if (viewWidth < viewHeight) {
			viewHeight = viewWidth;
		} else {
			viewWidth = viewHeight;
		}
		setMeasuredDimension(viewWidth, viewHeight);
		// The gradient is rebuilt only here, so colours from setGradientColors appear after the
		// next measure.
		updateGradient(gradientStartColor, gradientEndColor);
	}

	/**
	 * 测量
	 */
	private int measureDimension(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// AT_MOST caps the 300 dp default at the given size; UNSPECIFIED uses the default as is.
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		} else {
			int defaultSize = DensityUtils.dpToPx(context, 300.0F);
			if (specMode == MeasureSpec.AT_MOST) {
				return Math.min(defaultSize, specSize);
			} else {
				return defaultSize;
			}
		}
	}

	/**
	 * 更新渐变色
	 */
	private void updateGradient(int gradientStartColor, int gradientEndColor) {
		int centerX = viewWidth;
		int centerY = viewHeight;
		// Coordinates are relative to the centre because onDraw translates there, so the gradient
		// runs corner to corner and turns with the rotated canvas.
		LinearGradient linearGradient =
				new LinearGradient(-centerX / 2f, -centerY / 2f, centerX / 2f, centerY / 2f, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
		paint.setShader(linearGradient);
	}


	/**
	 * 取消动画
	 */
	private void cancelAnimator() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}


	/**
	 * 暂停
	 */
	public void pause() {
		handler.removeMessages(99);
		// Stores the delay still owed: pausing 300 ms after a tick leaves 700.
		lastTickTime = 1000 - (System.currentTimeMillis() - lastTickTime);
		if(animator != null) {
			animator.pause();
		}
	}

	/**
	 * 启用
	 */
	public void resume() {
		Message msg = handler.obtainMessage();
		msg.what = 99;
		// Relies on pause having run first; otherwise lastTickTime is a timestamp, not a delay.
		handler.sendMessageDelayed(msg, lastTickTime);
		lastTickTime = System.currentTimeMillis();
		if (animator != null) {
			animator.resume();
		}
	}

	public void setListener(BreatheListener listener) {
		this.listener = listener;
	}


	/**
	 * 设置渐变色
	 */
	public void setGradientColors(int gradientStartColor, int gradientEndColor) {
		this.gradientStartColor = gradientStartColor;
		this.gradientEndColor = gradientEndColor;
	}

	/**
	 * 设置模式
	 */
	public void setMode(int mode, int totalTime) {
		this.mode = mode;
		elapsed = 0;
		// The divisor is the mode's cycle length and unitSize the number of whole cycles, plus a 3
		// s lead-in: mode 2 with 60 gives 7 cycles and totalTime 59. An unknown mode leaves both
		// unchanged.
		switch (mode) {
			case 0:
				unitSize = totalTime / 19;// 4-7-8
				this.totalTime = unitSize * 19 + 3 * 1;
				break;
			case 1:
				unitSize = totalTime / 16;
				this.totalTime = unitSize * 16 + 3 * 1;
				break;
			case 4:
				unitSize = totalTime / 12;
				this.totalTime = unitSize * 12 + 3 * 1;
				break;
			case 2:
				unitSize = totalTime / 8;
				this.totalTime = unitSize * 8 + 3 * 1;
				break;
			case 3:
				unitSize = totalTime / 11;
				this.totalTime = unitSize * 11 + 3 * 1;
				break;
			case 5:
				unitSize = totalTime / 20;
				this.totalTime = unitSize * 20 + 3 * 1;
				break;
			case 6:
				unitSize = totalTime / 14;
				this.totalTime = unitSize * 14 + 3 * 1;
				break;
		}
		if (listener != null) {
			listener.onStateChanged(state, remaining);
			listener.onPositionChanged(0, this.totalTime - 3);
		}
	}

	/**
	 * 开始
	 */
	public void start() {
		// Restarting runs reset first, so the lead-in begins again from state -1.
		if (started) {//停止再开始
			reset();
		}
		started = true;
		if (listener != null) {
			listener.onStateChanged(state, remaining);
		}
		Message msg = handler.obtainMessage();
		msg.what = 99;
		handler.sendMessageDelayed(msg, 1000);
		lastTickTime = System.currentTimeMillis();
	}


	/**
	 * 重置
	 */
	public void reset() {
		started = false;
		handler.removeMessages(99);
		elapsed = 0;
		state = -1;
		remaining = 3;
		cancelAnimator();
		orbitRadius = 0;
		rotationAngle = 0;
		invalidate();
		if (listener != null) {
			// State -3 signals a reset, paired with the breathing length totalTime - 3.
			listener.onStateChanged(-3 , totalTime - 3);
		}
	}

}
