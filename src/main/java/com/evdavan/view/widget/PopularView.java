/*
 * Draws fifteen star bitmaps whose opacity rises and falls so that they twinkle. The constructor
 * decodes one drawable, scales it into a copy for each star and builds a looping ValueAnimator.
 * The host must call startAnimation to run it, and can then pause, resume or cancel it. On each
 * animator tick, the change in the animated value becomes an alpha step applied to every star,
 * then the view invalidates. onDraw places each star at a fraction of the measured width and a dp
 * offset from the top.
 */
package com.evdavan.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evdavan.aio.R;

import app.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PopularView extends View {

    private Context context;
    Random random = new Random();

    private Paint starPaint;
    private ValueAnimator animator;

    /**
     * Filled once in initStars. onDraw and updateStars walk the same list, so list order is draw
     * order and later stars paint over earlier ones.
     */
    private List<Star> stars = new ArrayList<>();

    private int viewHeight;
    /**
     * Measured width, multiplied by each star's xRatio in onDraw to get its left edge.
     */
    private int viewWidth;

    /**
     * Guards initStars and every animation control method; when false, no animator is built and
     * the controls return at once.
     */
    private boolean animating = true;
    /**
     * Last animated value seen by updateStars, used to turn the 0→1→0 sweep into a step size for
     * each tick.
     */
    private float lastValue = 0f;

    public PopularView(Context context) {
        this(context, null);
    }

    public PopularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStars();
    }

    private void initStars() {
        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        // Decoded once; each star gets its own scaled copy through scaleBitmap, so the 0.4–1.0
        // factors below set the relative star sizes.
        Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bling_star);

        // Arguments are the horizontal fraction of view width, the top offset in dp, the starting
        // alpha and the scaled bitmap; a starting alpha of 1.0 flips the star to fading on the
        // first tick.
        stars.add(new Star(0.15f, 35, 0.1f, scaleBitmap(starBitmap, 0.8f)));
        stars.add(new Star(0.25f, 50, 1.00f, scaleBitmap(starBitmap, 0.7f)));
        stars.add(new Star(0.78f, 70, 0.4f, scaleBitmap(starBitmap, 1.0f)));
        stars.add(new Star(0.90f, 100, 1.0f, scaleBitmap(starBitmap, 0.9f)));
        stars.add(new Star(0.30f, 160, 0.6f, scaleBitmap(starBitmap, 0.7f)));
        stars.add(new Star(0.50f, 210, 0.9f, scaleBitmap(starBitmap, 0.8f)));
        stars.add(new Star(0.05f, 100, 0.2f, scaleBitmap(starBitmap, 0.5f)));
        stars.add(new Star(0.04f, 190, 0.8f, scaleBitmap(starBitmap, 0.7f)));
        stars.add(new Star(0.20f, 195, 0.1f, scaleBitmap(starBitmap, 0.5f)));
        stars.add(new Star(0.40f, 220, 0.9f, scaleBitmap(starBitmap, 0.6f)));
        stars.add(new Star(0.55f, 80, 0.6f, scaleBitmap(starBitmap, 0.6f)));
        stars.add(new Star(0.52f, 140, 0.9f, scaleBitmap(starBitmap, 0.7f)));
        stars.add(new Star(0.68f, 180, 0.1f, scaleBitmap(starBitmap, 0.4f)));
        stars.add(new Star(0.90f, 30, 0.7f, scaleBitmap(starBitmap, 0.4f)));
        stars.add(new Star(0.85f, 160, 1.0f, scaleBitmap(starBitmap, 0.4f)));

        // setupAnimator only builds and wires the animator; nothing plays until startAnimation is
        // called.
        if (!animating) return;
        setupAnimator();
    }

    // Bounces each star's alpha between 0.05 and 0.95 by the animator's step
    private void updateStars(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Absolute change is used because the value climbs to 1 and falls back to 0 within one
        // 3000 ms cycle, and direction is tracked per star instead. Over a cycle the steps add up
        // to 2, so a star crosses the 0.05–0.95 band in about 1.35 s.
        float delta = Math.abs(lastValue - value);
        lastValue = value;
        for (Star star : stars) {
            // The bound check runs before the step, so alpha can overshoot a bound by one delta.
            // Example: alpha 0.94 with delta 0.02 rises to 0.96; the next tick sees it above 0.95,
            // sets reversing and subtracts.
            if (star.alpha >= 1 - 0.05f) {
                star.reversing = true;
            } else if (star.alpha < 0.05f) {
                star.reversing = false;
            }
            if (star.reversing) {
                star.alpha -= delta;
            } else {
                star.alpha += delta;
            }
        }
        invalidate();
    }

    /**
     * The constructor stamps startTime with the current wall-clock time and replaces the 1000 ms
     * default with the given duration.
     */
    public static class TimedStar {
        public int posX;
        public int posY;
        public float alpha;
        public Bitmap bitmap;
        public long startTime;
        public long duration = 1000;
        public boolean finished;

        public TimedStar(int posX, int posY, float alpha, Bitmap bitmap, long duration) {
            this.posX = posX;
            this.posY = posY;
            this.alpha = alpha;
            this.bitmap = bitmap;
            this.startTime = System.currentTimeMillis();
            this.duration = duration;
        }
    }

    /**
     * One twinkling star; reversing is true while its alpha is falling, and updateStars changes
     * alpha in place.
     */
    public static class Star {
        public float xRatio;
        public int yDistance;
        public float alpha;
        public boolean reversing;
        public Bitmap bitmap;

        public Star(float xRatio, int yDistance, float alpha, Bitmap bitmap) {
            this.xRatio = xRatio;
            this.yDistance = yDistance;
            this.alpha = alpha;
            this.bitmap = bitmap;
        }
    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the parent's size. Otherwise a 300 dp default is used, capped by the
        // offered size under AT_MOST and left uncapped under UNSPECIFIED.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = DensityUtils.dpToPx(context, 300);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // The matrix scales both directions by ratio, and filtering smooths the resample. Example:
        // a 40×40 source at 0.7 gives a 28×28 bitmap.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public void setupAnimator() {
        // Cancelling the previous animator keeps two of them from driving updateStars at once.
        if (animator != null) {
            animator.cancel();
        }
        // Values both begin and end at 0, so each linear restart causes no jump in the delta
        // computed by updateStars.
        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::updateStars);
    }

    public void pauseAnimation() {
        if (!animating) return;
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (!animating) return;
        if (animator != null) {
            animator.resume();
        }
    }

    public void startAnimation() {
        if (!animating) return;
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (!animating) return;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Star singleStar : stars) {
            // Alpha 0–1 maps to paint alpha 0–255; for example, 0.6 becomes 153.
            starPaint.setAlpha((int) (255 * singleStar.alpha));
            // The shared paint has its alpha set just above for each star, and yDistance is
            // converted from dp to px for the top edge.
            canvas.drawBitmap(singleStar.bitmap, viewWidth * singleStar.xRatio, DensityUtils.dpToPx(context, singleStar.yDistance * 1f), starPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

}
