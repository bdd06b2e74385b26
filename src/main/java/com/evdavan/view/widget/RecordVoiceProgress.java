/*
 * Draws a voice waveform as a row of round-capped vertical bars, coloured in a gradient up to the
 * current progress, and lets the user seek along it when show is on. Bar heights come from
 * setVoice or from a repeating default pattern. scaleBars normalises them and sets the scale that
 * onDraw uses to fit them into half the view height. onMeasure fixes the bar width and builds the
 * gradient, so heights and spacing depend on measurement having run. Dragging moves a cursor line;
 * lifting the finger turns its position into a progress value reported through SeekListener.
 */
package com.evdavan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.DensityUtils;

public class RecordVoiceProgress extends View {

    private Paint progressPaint;
    private Paint selectedPaint;
    private final Context context;
    /**
     * Horizontal inset in px on each side of the bar row.
     */
    private final float padding = 5;
    /**
     * Recomputed in onMeasure as the inner width divided by barCount; strokes are drawn 4 px
     * narrower to leave gaps.
     */
    private float barWidth = 8;
    LinearGradient gradient;

    public interface SeekListener {
        void onSeek(float progress);
    }

    /**
     * 60 until setVoice supplies data; after that it equals the supplied array's length.
     */
    private int barCount = 60;
    private float[] barHeights;
    /**
     * Set by scaleBars to the tallest adjusted height plus 5; with the default pattern the tallest
     * bar reaches 10/15 of the half height.
     */
    private float scale = 1f;
    private int viewHeight;
    private int viewWidth;
    /**
     * onDraw and the seek math use only the ratio of progress to max, so both are in the caller's
     * units.
     */
    private float max = 100f;
    private float progress = 0f;

    private final int trackColor = Color.parseColor("#808283");
    private SeekListener seekListener;
    /**
     * Cursor x in px from the last draw that was not dragging.
     */
    private float cursorX;
    /**
     * Template repeated across the bars when no voice is set; entries at or below 25 become the
     * 0.1 minimum in scaleBars.
     */
    private float[] defaultVoice = new float[]{
            0.1f, 27, 30, 26, 28, 30, 35, 29,
            28, 30, 27, 26, 0.1f
    };
    /**
     * While true, onDraw places the cursor at touchX instead of at the progress position.
     */
    private boolean dragging = false;
    private boolean show = false;
    private float touchX = 0;

    public RecordVoiceProgress(Context context) {
        this(context, null);
    }

    public RecordVoiceProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVoiceProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void prepareBars() {
        if (barHeights == null) {
            int len = defaultVoice.length;
            barHeights = new float[barCount];
            for (int i = 0; i < barCount; i++) {
                // Tiles the 13-entry pattern, so bar 13 repeats bar 0.
                barHeights[i] = defaultVoice[i % len];
            }
            scaleBars();
        }
        if (gradient == null) {
            // Horizontal gradient across the measured width, created on the first prepare and then
            // reused.
            gradient = new LinearGradient(0, 0, viewWidth, 0,
                    new int[]{
                            Color.parseColor("#2F6FBF"),
                            Color.parseColor("#2CC9A7"),
                            Color.parseColor("#279EBB"),
                    }, new float[]{0, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP);
        }
        selectedPaint.setShader(gradient);
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void scaleBars() {
        // Starting at 1 keeps scale at least 6 even when every bar is flat.
        float maxHeight = 1;
        float[] copies = new float[barHeights.length];
        for (int i = 0; i < barHeights.length; i++) {
            float value = barHeights[i];
            // Removes a baseline of 25 so only the part above it shows; for example, 30 becomes 5
            // and 20 is clamped to 0.1.
            value -= 25f;
            if (value <= 0) {
                value = 0.1f;
            }
            if (maxHeight < value) {
                maxHeight = value;
            }
            // Writing into a new array leaves an array passed to setVoice unchanged.
            copies[i] = value;
        }
        this.scale = maxHeight + 5;
        barHeights = copies;
    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Same rule as the usual measure helper, but with a 30 dp default.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = DensityUtils.dpToPx(context, 30);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public float getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        progressPaint.setStrokeWidth(barWidth - 4);
        progressPaint.setColor(trackColor);
        float y = viewHeight / (2f);
        // ratio turns heights into px. With viewHeight 90, y is 45 and a scale of 15 gives ratio
        // 3, so a height of 10 draws 30 px above and below the centre.
        float ratio = y / scale;
        for (int i = 0; i < barCount; i++) {
            float height = barHeights[i];
            canvas.drawLine(i * barWidth + padding, y - height * ratio, i * barWidth + padding, y + height * ratio, progressPaint);
        }
        // Number of highlighted bars: progress 50 of max 100 over 60 bars gives 30, and anything
        // under one bar truncates to 0 and draws no highlight.
        int position = (int) (barCount * (progress / max));
        if (position == 0) {
            // nothing
        } else {
            selectedPaint.setStrokeWidth(barWidth - 4);
            for (int i = 0; i < position; i++) {
                // When progress exceeds max, position passes the array end and drawing stops here,
                // cursor included.
                if (i >= barHeights.length) return;
                float height = barHeights[i];
                canvas.drawLine(i * barWidth + padding, y - height * ratio, i * barWidth + padding, y + height * ratio, selectedPaint);
            }
        }

        if (show) {
            progressPaint.setStrokeWidth(barWidth / 2);
            progressPaint.setColor(Color.parseColor("#689BDC"));
            if (!dragging) {
                // The cursor sits on the last highlighted bar, or on bar 0 when none is
                // highlighted.
                float cursor = position == 0 ? position : position - 1;
                cursorX = cursor * barWidth + padding;
                canvas.drawLine(cursor * barWidth + padding, 0, cursor * barWidth + padding, viewHeight, progressPaint);
            } else {
                canvas.drawLine(touchX, 0, touchX, viewHeight, progressPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        barWidth = (viewWidth - padding * 2) / barCount;
        prepareBars();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When show is false, touch falls through to the default View handling.
        if (!show) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moves at or past the right edge keep the previous touchX.
                if (event.getX() < viewWidth) {
                    touchX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getX() < viewWidth) {
                    touchX = event.getX();
                } else {
                    touchX = viewWidth * 1f;
                }
                // map the touch position to a progress value
                float bars = (touchX - padding) / barWidth + 1;
                // Adding 1 counts the touched bar itself, and the clamp keeps the result within 0
                // to barCount. Example: barWidth 10 and touchX 105 give 11 bars, so progress is
                // 11/60 of max, about 18.3 of 100.
                progress = Math.max(0f, Math.min((float) barCount, bars)) / barCount * max;
                if (seekListener != null) {
                    seekListener.onSeek(progress);
                }
                invalidate();
                return true;
        }
        // Other actions are consumed too, so the view keeps the whole gesture while show is on.
        return true;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSeekProgressListener(SeekListener listener) {
        invalidate();
        this.seekListener = listener;
    }

    public void setShow(boolean show) {
        // Does not invalidate; the cursor appears or disappears on the next draw.
        this.show = show;
    }

    public void setVoice(float[] voice) {
        // An empty or null voice rebuilds the default pattern at the current barCount, which may
        // still be an earlier voice's length.
        if (voice == null || voice.length == 0) {
            barHeights = null;
            prepareBars();
        } else {
            barHeights = voice;
            // barWidth is not recomputed here; it changes only on the next onMeasure.
            barCount = voice.length;
            scaleBars();
        }
    }
}
