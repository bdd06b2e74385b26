/*
 * Paints a soft white rounded panel behind the layout's children, with three translucent rings
 * that keep growing outward and fading. startRipple runs three 5000 ms animators from 0 to 1 in
 * parallel, differing only in easing, and each stores its fraction. Only the accelerating one
 * invalidates, and its ticks redraw all three rings. onDraw expands each ring from the panel's
 * inset edge to the view bounds with alpha falling from 140 toward 0, then draws the solid panel
 * on top. stopRipple cancels and drops the animators, leaving the fractions at their last values.
 */
package com.evdavan.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.common.DensityUtils;

public class RippleBackground extends RelativeLayout {

    private Paint ripplePaint;
    /**
     * Inset in px of the solid panel, and the distance each ring travels outward.
     */
    private float padding = 0;
    /**
     * Corner radius shared by the panel and every ring.
     */
    private float cornerRadius = 100;
    private LinearGradient gradient;

    /**
     * Started together by startRipple with equal durations, so the rings differ only in easing.
     */
    ValueAnimator decelerateAnimator;
    ValueAnimator linearAnimator;
    ValueAnimator accelerateAnimator;
    /**
     * Latest 0–1 values read by onDraw; all stay 0 until startRipple runs.
     */
    float decelerateFraction;
    float linearFraction;
    float accelerateFraction;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor init returns early, so ripplePaint stays null and padding keeps its
        // 0 default.
        if (isInEditMode()) {
            return;
        }

        setWillNotDraw(false); //当这个view,不需要绘制时,系统优化掉整个绘制过程

        ripplePaint = new Paint();
        // 抗锯齿
        ripplePaint.setAntiAlias(true);
        // 填充style
        ripplePaint.setStyle(Paint.Style.FILL);

        ripplePaint.setColor(Color.WHITE);

        // onDraw sets alpha before every ring, so this value holds only until the first frame.
        ripplePaint.setAlpha(30);
        // dp 转像素
        padding = DensityUtils.dpToPx(getContext(), 8f) * 3;
        cornerRadius = DensityUtils.dpToPx(getContext(), 52f);
    }

    private void updateDecelerateFraction(ValueAnimator animation) {
        // Only stores the value; the redraw comes from updateAccelerateFraction.
        decelerateFraction = (float) animation.getAnimatedValue();
    }

    private void updateLinearFraction(ValueAnimator animation) {
        linearFraction = (float) animation.getAnimatedValue();
    }

    private void updateAccelerateFraction(ValueAnimator animation) {
        accelerateFraction = (float) animation.getAnimatedValue();
        // The only invalidate for all three rings.
        invalidate();
    }

    public void startRipple() {

        // 1 减速
        decelerateAnimator = ValueAnimator.ofFloat(0f, 1f);
        decelerateAnimator.setDuration(5000);
        // INFINITE with the default restart mode, so every 5 s each ring snaps back to the inset
        // edge at full alpha.
        decelerateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Deceleration makes this ring race out early and linger near the outer edge.
        decelerateAnimator.setInterpolator(new DecelerateInterpolator());
        decelerateAnimator.addUpdateListener(this::updateDecelerateFraction);
        decelerateAnimator.start();

        linearAnimator = ValueAnimator.ofFloat(0f, 1f);
        linearAnimator.setDuration(5000);
        linearAnimator.setRepeatCount(ValueAnimator.INFINITE);
        linearAnimator.setInterpolator(new LinearInterpolator());
        linearAnimator.addUpdateListener(this::updateLinearFraction);
        linearAnimator.start();

        accelerateAnimator = ValueAnimator.ofFloat(0f, 1f);
        accelerateAnimator.setDuration(5000);
        accelerateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Acceleration makes this ring linger near the panel and rush out at the end.
        accelerateAnimator.setInterpolator(new AccelerateInterpolator());
        accelerateAnimator.addUpdateListener(this::updateAccelerateFraction);
        accelerateAnimator.start();
    }

    public void stopRipple() {
        // Null checks let stopRipple run before startRipple or twice in a row.
        if (decelerateAnimator != null) {
            decelerateAnimator.cancel();
            decelerateAnimator = null;
        }
        if (linearAnimator != null) {
            linearAnimator.cancel();
            linearAnimator = null;
        }
        if (accelerateAnimator != null) {
            accelerateAnimator.cancel();
            accelerateAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the gradient set for the panel on the previous frame, so the rings draw in plain
        // white.
        ripplePaint.setShader(null);
        // Alpha fades from 140 to 0; at fraction 0.5 it is 70, and the ring's edges sit half the
        // padding outside the panel.
        ripplePaint.setAlpha((int) (140 * (1 - decelerateFraction)));
        canvas.drawRoundRect(padding - decelerateFraction * padding, //减速
                padding - decelerateFraction * padding,
                getWidth() - padding + decelerateFraction * padding,
                getHeight() - padding + decelerateFraction * padding,
                cornerRadius,
                cornerRadius,
                ripplePaint);

        ripplePaint.setAlpha((int) (140 * (1 - linearFraction)));

        canvas.drawRoundRect(padding - linearFraction * padding, //线性
                padding - linearFraction * padding,
                getWidth() - padding + linearFraction * padding,
                getHeight() - padding + linearFraction * padding,
                cornerRadius,
                cornerRadius,
                ripplePaint);

        ripplePaint.setAlpha((int) (140 * (1 - accelerateFraction)));

        canvas.drawRoundRect(padding - accelerateFraction * padding,//加速
                padding - accelerateFraction * padding,
                getWidth() - padding + accelerateFraction * padding,
                getHeight() - padding + accelerateFraction * padding,
                cornerRadius, cornerRadius, ripplePaint);
        // alpha 255 ,画笔透明度
        ripplePaint.setAlpha(255);
        // Vertical gradient over the panel's height, built from the first drawn height and then
        // reused; both stops are white.
        if (gradient == null) {
            gradient = new LinearGradient(0, padding, 0, getHeight() - padding, Color.WHITE, Color.WHITE, Shader.TileMode.MIRROR);
        }
        ripplePaint.setShader(gradient);

        // The opaque panel is drawn last, so it covers the inner part of every ring.
        canvas.drawRoundRect(padding, //正常
                padding,
                getWidth() - padding,
                getHeight() - padding,
                cornerRadius,
                cornerRadius,
                ripplePaint);
    }
}
