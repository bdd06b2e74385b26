/*
 * Animates WORM_COUNT Fireworm dots. An endlessly repeating 30 ms ValueAnimator invalidates the
 * view on each repeat, and each onDraw draws every dot and then advances it one step. All dots
 * share one white fill Paint and move within the display's pixel size, not the measured view size.
 * Measuring starts the animator if it is not already running.
 */
package com.evdavan.view.widget.fireworms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.common.DensityUtils;

public class FirewormsView extends View {

    public static final int WORM_COUNT = 100;

    /**
     * Returns the spec size for EXACTLY; otherwise returns the default from DensityUtils.dpToPx of
     * 500, capped at the spec size under AT_MOST.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            int defaultSize = DensityUtils.dpToPx(getContext(), 500.0F);
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(defaultSize, size);
            } else {
                return defaultSize;
            }
        }
    }

    private ValueAnimator animator;

    private int measuredWidth;
    private int measuredHeight;

    private Random random = new Random();
    private Paint paint;
    private List<Fireworm> worms = new ArrayList<>();

    public FirewormsView(Context context) {
        super(context);
        init(context);
    }

    public FirewormsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FirewormsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        // 30毫秒，大约33帧
        animator = ValueAnimator.ofInt(0).setDuration(30);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                invalidate();
            }
        });

        // Screen pixel sizes are passed to every dot as its bounds, so dots travel and restart
        // across the whole display even when the view is smaller.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        // Dots start at random points on the screen with radius 1–4 and alpha 0x99, all holding
        // this view's one Paint.
        if (worms.isEmpty()) {
            for (int i = 0; i < WORM_COUNT; i++) {
                Fireworm fireworm = new Fireworm(random.nextInt(4) + 1 * 1.0f, 0x99, paint, random.nextInt(w), random.nextInt(h), w, h);
                worms.add(fireworm);
            }
        }
    }

    public void startAnimation() {
        // Ending a running animator first makes the following start begin a fresh cycle instead of
        // continuing the old one.
        if (animator.isRunning()) {
            animator.end();
        }
        animator.start();
    }

    public void stopAnimation() {
        animator.end();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the animator stops the repeat callbacks that would otherwise keep invalidating a
        // detached view.
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing also moves each dot, so every extra invalidate, from any source, advances the
        // animation one more step.
        for (Fireworm worm : worms) {
            worm.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);

        // The animator is started here as well, so a later measure pass restarts it even after
        // stopAnimation.
        if (!animator.isRunning()) {
            animator.start();
        }

    }

}
