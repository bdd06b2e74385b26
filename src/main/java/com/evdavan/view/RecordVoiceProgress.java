/*
 * Renders a row of vertical rounded bars from amplitude samples, centred on the view's mid-height,
 * and repaints the leading share of bars in white to show progress against max. Samples come from
 * setVoice or, when none are given, from a short built-in pattern repeated across barCount bars.
 * Either way normalizeSamples rescales them into a new array and sets the scale that maps the
 * tallest bar to most of the half-height. onMeasure sets bar spacing and stroke width from the
 * measured width and fills default samples, which onDraw indexes.
 */
package com.evdavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.DensityUtils;

public class RecordVoiceProgress extends View {

    private float[] samples;
    /**
     * Pattern tiled by ensureSamples; after normalization its peak of 35 becomes 10 and the scale
     * becomes 15.
     */
    private float[] defaultSamples = new float[] {0.1f, 27, 30, 26, 28, 30, 35, 29, 28, 30, 27, 26, 0.1f};

    private float paddingStart = 5f;
    private float barSpacing = 8f;
    private float scale = 1.0f;
    private int barCount = 60;
    private float max = 100;
    private float progress = 0;

    private Paint paint;
    private int width;
    private int height;
    private final Context context;

    public RecordVoiceProgress(Context context) {
        this(context, null);
    }

    public RecordVoiceProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVoiceProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * Fills only when no samples are set, so samples from setVoice survive later measure passes;
     * with 60 bars the 13-value pattern repeats, index 13 taking the value at index 0.
     */
    private void ensureSamples() {
        if (samples == null) {
            int length = defaultSamples.length;
            samples = new float[barCount];
            for (int i = 0; i < barCount; i++) {
                samples[i] = defaultSamples[i % length];
            }
            normalizeSamples();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Shifts each sample down by 25 with a small floor, and keeps the peak plus headroom as the scale.
    private void normalizeSamples() {

        // Scale restarts at 1, so a set where every sample sits at the 0.1 floor still ends with a
        // scale of 6.
        scale = 1;
        float[] temp = new float[samples.length];
        for (int i = 0; i < samples.length; i++) {
            float sample = samples[i];
            // 30 becomes 5, while 0.1 and 25 both fall to the 0.1 floor, so every bar keeps a
            // visible height.
            sample -= 25;
            sample = sample <= 0 ? 0.1f : sample;
            if (scale < sample) scale = sample;
            temp[i] = sample;
        }

        // The added 5 is headroom: with a peak of 10 the scale is 15, so the tallest bar reaches
        // two thirds of the half-height.
        scale += 5;
        samples = temp;
    }

    /**
     * Width and height follow the same rule: the exact size as given, otherwise a 25dp default,
     * capped by an AT_MOST limit.
     */
    private int measureSize(int spec) {
        int size;
        int mode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            int defaultSize = DensityUtils.dpToPx(context, 25.0F);
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(defaultSize, specSize);
            } else {
                size = defaultSize;
            }
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#808283"));
        // gradient turns a normalized sample into pixels, and each bar extends that far both above
        // and below the middle line.
        float mid = height / 2.0f;
        float gradient = mid / scale;
        for (int i = 0; i < barCount; i++) {
            float top = mid - (samples[i] * gradient);
            float bottom = mid + (samples[i] * gradient);
            canvas.drawLine(
                    paddingStart + i * barSpacing,
                    top,
                    paddingStart + i * barSpacing,
                    bottom,
                    paint);
        }
        paint.setColor(Color.WHITE);
        // Index of the first bar left grey; progress 50 of max 100 with 60 bars gives 30, so bars
        // 0 to 29 turn white, and zero leaves nothing to overlay.
        int end = (int) (progress / max * barCount);
        if (end == 0) return;
        for (int i = 0; i < end; i++) {
            // Stops at the sample count when progress exceeds max and end runs past the last bar.
            if (i >= samples.length) break;
            float top = mid - (samples[i] * gradient);
            float bottom = mid + (samples[i] * gradient);
            canvas.drawLine(
                    paddingStart + i * barSpacing,
                    top,
                    paddingStart + i * barSpacing,
                    bottom,
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Spreads barCount bars across the width minus 5px of padding on each side, with strokes
        // 2px narrower than the spacing to leave gaps; a 610px width with 60 bars gives 10px
        // spacing and 8px strokes.
        barSpacing = (width - 2 * paddingStart) / barCount;
        paint.setStrokeWidth(barSpacing - 2);

        // Runs after the spacing is set, so once the view is measured onDraw always finds samples.
        ensureSamples();
    }

    /**
     * Does not invalidate, so the new max shows at the next redraw.
     */
    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * A null or empty array restores the default pattern tiled over the current bar count.
     * Otherwise the bar count follows the array length, and normalization writes into a new array,
     * leaving the caller's array unchanged.
     */
    public void setVoice(float[] voice) {
        if (voice == null || voice.length == 0) {
            samples = null;
            ensureSamples();
        } else {
            samples = voice;
            barCount = voice.length;
            normalizeSamples();
        }
    }
}
