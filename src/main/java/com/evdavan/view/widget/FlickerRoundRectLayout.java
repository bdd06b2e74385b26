/*
 * Lays out children as a RelativeLayout and draws a rounded rectangle behind them, filled or
 * outlined, in one colour or a two- or three-stop gradient, with a translucent diagonal light band
 * on top. startFlicker runs a repeating animator whose progress from 0 to 1 moves the band across
 * the width and invalidates the view on each frame. onDraw draws the shape into an offscreen
 * layer, then draws the band with SRC_ATOP so it shows only where the shape has pixels.
 */
package com.evdavan.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.evdavan.aio.R;

public class FlickerRoundRectLayout extends RelativeLayout {
    private Paint paint;
    private RectF rect;
    private float strokeWidth = 2f;
    private int startColor = Color.parseColor("#2EE5BC");
    private int endColor = Color.parseColor("#6D7AD7");
    private int centerColor = 0;
    private int paintColor = Color.GRAY;
    private boolean isFill = true;
    private boolean isGradient = false;
    private float radiusX = -1;
    private float radiusY = -1;
    /**
     * Built on the first gradient draw from the size at that time and reused afterwards.
     */
    LinearGradient gradient;

    private int gradientAngle = 0;

    private RectF clipRect = new RectF();
    /**
     * SRC_ATOP keeps the destination's alpha, which limits the band to the shape's pixels.
     */
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private ValueAnimator animator;
    /**
     * Fraction of the width where the band sits. It keeps its last value when the animation stops,
     * and the band is drawn at that spot on every pass.
     */
    private float flickerProgress = 0f;

    /**
     * The band fades from transparent to a faint white peak in the middle and back again, so it
     * has no hard edges.
     */
    private int[] flickerColors = new int[]{
            Color.TRANSPARENT,
            Color.parseColor("#10FBFBFB"),
            Color.parseColor("#30F7F7F7"),
            Color.parseColor("#10F2F2F2"),
            Color.TRANSPARENT
    };

    private float[] flickerPositions = new float[]{
            0f, 0.25f, 0.5f, 0.75f, 1f
    };

    public FlickerRoundRectLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public FlickerRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FlickerRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayout);
            paintColor = typedArray.getColor(R.styleable.RoundRectLayout_paint_color, Color.GRAY);
            startColor = typedArray.getColor(R.styleable.RoundRectLayout_start_color, Color.RED);
            centerColor = typedArray.getColor(R.styleable.RoundRectLayout_center_color, Color.TRANSPARENT);
            endColor = typedArray.getColor(R.styleable.RoundRectLayout_end_color, Color.RED);
            gradientAngle = typedArray.getColor(R.styleable.RoundRectLayout_gradient_angle, 0);
            isFill = typedArray.getBoolean(R.styleable.RoundRectLayout_is_fill, true);
            isGradient = typedArray.getBoolean(R.styleable.RoundRectLayout_is_gradient, false);
            // -1 means unset; onDraw replaces it with half the height.
            radiusX = typedArray.getDimension(R.styleable.RoundRectLayout_radius_x, -1);
            radiusY = typedArray.getDimension(R.styleable.RoundRectLayout_radius_y, -1);
            strokeWidth = typedArray.getDimension(R.styleable.RoundRectLayout_stroke_width, 2f);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(isFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        rect = new RectF();
        // A layout skips onDraw unless told otherwise, and the shape is drawn there.
        setWillNotDraw(false);
    }

    private void onFlickerUpdate(ValueAnimator animation) {
        flickerProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * A transparent centre colour (which is also the field default) gives two stops, and any other
     * gives three at 0, 0.5 and 1. Angle 0 runs left to right, and any other value runs top to
     * bottom.
     */
    private void updateShader(int startColor, int centerColor, int endColor) {
        if (gradient == null) {
            if (centerColor == Color.TRANSPARENT) {
                if (gradientAngle == 0) {
                    gradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
                } else {
                    gradient = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                }
            } else {
                if (gradientAngle == 0) {
                    gradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{startColor, centerColor, endColor}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
                } else {
                    gradient = new LinearGradient(0, 0, 0, getHeight(), new int[]{startColor, centerColor, endColor}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
                }
            }
        }
        // Set on every call because the band draw leaves its own shader on the shared paint.
        paint.setShader(gradient);
    }

    private void updateFlickerShader() {
        // A new shader is needed each frame because its start moves with flickerProgress. It runs
        // 80 px across and 30 px down, so the band is slanted.
        LinearGradient gradient = new LinearGradient(
                flickerProgress * getWidth(), 0,
                flickerProgress * getWidth() + 80f, 30f,
                flickerColors,
                flickerPositions,
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
    }

    public void startFlicker() {
        // Cancels any running animator first, so only one drives the progress.
        stopFlicker();

        // One 1500 ms linear sweep from 0 to 1, repeated without end.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onFlickerUpdate);
        animator.start();
    }

    public void stopFlicker() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the outline stays inside the view: width 100 and stroke 2
        // give left 1 and right 99.
        rect.left = strokeWidth / 2;
        rect.top = strokeWidth / 2;
        rect.right = getWidth() - strokeWidth / 2;
        rect.bottom = getHeight() - strokeWidth / 2;

        // Resolved on the first draw and kept afterwards: height 40 gives radius 20, a pill shape.
        if (radiusX == -1) {
            radiusX = getHeight() / 2;
        }

        if (radiusY == -1) {
            radiusY = getHeight() / 2;
        }

        if (isGradient) {
            updateShader(startColor, centerColor, endColor);
        } else {
            // The last frame's band shader would override the colour.
            paint.setShader(null);
            paint.setColor(paintColor);
        }

        // An offscreen layer makes SRC_ATOP composite the band against the shape alone, not
        // against whatever lies beneath the view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawRoundRect(rect, radiusX, radiusY, paint);

        paint.setXfermode(xfermode);
        updateFlickerShader();

        // The band area spans from 80 px before to 100 px after the progress point, at full
        // height; at progress 0 that is -80 to 100.
        clipRect.set(
                flickerProgress * getWidth() - 80,
                0,
                flickerProgress * getWidth() + 100,
                getHeight()
        );
        canvas.drawRect(clipRect, paint);
        // Cleared so the next draw of the shape uses normal blending.
        paint.setXfermode(null);

        canvas.restoreToCount(saved);
    }
}
