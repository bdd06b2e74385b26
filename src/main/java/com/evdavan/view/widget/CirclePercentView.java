/*
 * Draws a circular progress ring with the percentage in its centre. setProgress caps the value at
 * maxProgress and animates progress toward it, each frame storing the value, passing it to the
 * listener and redrawing. onDraw paints a full background circle, an arc from the top sweeping 3.6
 * degrees per unit, and the text. The view is kept square, and the gradient used when
 * gradientEnabled is set is rebuilt on size changes.
 */
package com.evdavan.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evdavan.aio.R;

import app.common.DensityUtils;

public class CirclePercentView extends View {


    /**
     * A divisor rather than a pixel radius: the stroke width is half the view width divided by it,
     * so it must be nonzero.
     */
    public static final int DEFAULT_RADIUS_WIDTH = 5;
    /**
     * Only setProgress applies this cap; the arc uses 3.6 degrees per unit, so 100 fills the
     * circle whatever this is.
     */
    public static final int DEFAULT_MAX_PROGRESS = 100;

    /**
     * onProgress gets the animated value truncated to int on every frame; onFinished comes when
     * the animation ends.
     */
    public interface ProgressListener {
        void onProgress(int progress);
        void onFinished();
    }

    ValueAnimator animator;
    private long animDuration = 800;

    private int bgColor;

    private int progressColor;

    private int radius = DEFAULT_RADIUS_WIDTH;

    private boolean gradientEnabled;
    private int startColor;
    private int endColor;

    private int progressTextColor;

    private float progressTextSize;
    private float progressWidth;

    private Paint paint;
    private float progress;

    private int maxProgress = DEFAULT_MAX_PROGRESS;

    private Rect textBounds;
    private LinearGradient gradient;
    private RectF arcBounds;
    private String progressText;

    private ProgressListener listener;

    public CirclePercentView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Falls back to app colour resources and 16 dp text where an attribute is absent, and recycles
     * the array before setting up the paint.
     */
    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        bgColor = a.getColor(R.styleable.CirclePercentView_circleBgColor, getResources().getColor(R.color.white_transparent_8));
        progressColor = a.getColor(R.styleable.CirclePercentView_circleProgressColor, getResources().getColor(R.color.status_awake));
        radius = a.getInt(R.styleable.CirclePercentView_circleRadiusWidth, DEFAULT_RADIUS_WIDTH);
        gradientEnabled = a.getBoolean(R.styleable.CirclePercentView_circleIsGradient, false);
        startColor = a.getColor(R.styleable.CirclePercentView_circleStartColor, getResources().getColor(R.color.colorPrimary));
        endColor = a.getColor(R.styleable.CirclePercentView_circleEndColor, getResources().getColor(R.color.colorPrimaryDark));
        progressTextColor = a.getColor(R.styleable.CirclePercentView_progressTextColor, getResources().getColor(R.color.white_transparent_80));
        progressTextSize = a.getDimension(R.styleable.CirclePercentView_progressTextSize, DensityUtils.dpToPx(getContext(), 16.0F));
        progressWidth = a.getDimension(R.styleable.CirclePercentView_progressWidth, DensityUtils.dpToPx(getContext(), 10.0F));
        progress = a.getFloat(R.styleable.CirclePercentView_progress, 0);
        maxProgress = a.getInt(R.styleable.CirclePercentView_maxProgress, DEFAULT_MAX_PROGRESS);

        a.recycle();
        initPaint();
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * One paint serves ring, arc and text; onDraw switches its style, colour, shader and stroke
     * width for each part, so the order of those settings there matters.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    private void onProgressUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        progress = value;
        if (listener != null) {
            listener.onProgress((int) value);
        }
        invalidate();
    }

    /**
     * Android also calls onAnimationEnd after cancel, so a superseded running animation still
     * reports onFinished.
     */
    private void animateTo(float position) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(position);
        animator.setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onProgressUpdate(animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null)
                    listener.onFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * Values strictly between 0 and 1 show "<1 %", values above 100 show "100%", others are
     * rounded: 42.6 gives "43%".
     */
    private String getProgressText() {
        if (progress < 1 && progress > 0)
            return "<1 %";
        else if (progress > 100)
            return "100%";
        else
            return Math.round(progress) + "%";
    }

    public void setAnimationConfig(long duration, ProgressListener listener) {
        this.listener = listener;
        this.animDuration = duration;
    }

    public int getProgressTextColor() {
        return this.progressTextColor;
    }

    public float getProgressTextSize() {
        return this.progressTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        // Equal to centerX because onMeasure makes the view square.
        int centerY = centerX;

        // A 200 px view with radius 5 gets a 20 px stroke; a circle radius of centerX - halfStroke
        // keeps the stroke inside the view.
        int strokeWidth = (getWidth() / 2) / this.radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        int halfStroke = strokeWidth / 2;
        canvas.drawCircle(centerX, centerY, centerX - halfStroke, paint);

        // Computed once on the first draw, inset by half the stroke; later size changes do not
        // update it.
        if (arcBounds == null)
            arcBounds = new RectF(halfStroke, halfStroke, centerX * 2 - halfStroke, centerY * 2 - halfStroke);

        // The shader was cleared before the background circle, so only the arc takes the gradient.
        if (gradientEnabled)
            paint.setShader(gradient);
        else
            paint.setColor(progressColor);



        // Starts at the top and sweeps clockwise: progress 25 gives a quarter ring.
        canvas.drawArc(arcBounds, -90, progress * 3.6f, false, paint);

        if(textBounds == null)
            textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        paint.setStrokeWidth(0);

        progressText = getProgressText();
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom box: height 200, top -20 and bottom 5 give (200 - 5 -
        // 20) / 2 + 20 = 107.
        int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // Horizontal centring uses the measured bounds of the actual text.
        canvas.drawText(progressText, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, which onDraw relies on.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both points share x, so the gradient runs top to bottom; new start and end colours apply
        // only when this runs again on a size change.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        this.gradientEnabled = gradient;
    }

    public void setProgress(float progress) {
        // Values below 0 are passed through unchanged.
        animateTo(progress > maxProgress ? maxProgress : progress);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
