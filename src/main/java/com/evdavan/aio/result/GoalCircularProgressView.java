/*
 * Draws a square ring: a full underlay circle plus a gradient-filled overlay arc whose sweep is
 * set in degrees or in percent. initAttributes reads the attributes during construction. The Paint
 * is built in onFinishInflate and rebuilt in onSizeChanged, which also sizes the arc bounds, so
 * one of those must run before onDraw. onMeasure keeps the view square, and attach, detach and
 * visibility changes call the animation start and stop hooks.
 */
package com.evdavan.aio.result;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evdavan.aio.R;

import app.common.DensityUtils;

public class GoalCircularProgressView extends View {
    public static final int MAX_VALUE = 1000;
    private static final float DEFAULT_START_ANGLE = 180;
    private static final float DEFAULT_SWEEP_ANGLE = 90;
    private static final int DEFAULT_STROKE_WIDTH = 2;

    private static final int DEFAULT_UNDERLAY_COLOR = Color.parseColor("#D4DADD");

    private static final int DEFAULT_OVERLAY_COLOR = Color.parseColor("#09C392");

    private Context context;

    /**
     * Field initializers run after the superclass constructor, so getContext() is available here;
     * this dp-converted value stays in place when no attributes are given.
     */
    private float strokeWidth = DensityUtils.dpToPx(getContext(), DEFAULT_STROKE_WIDTH);

    private int underlayColor = DEFAULT_UNDERLAY_COLOR;

    private int overlayStartColor = DEFAULT_OVERLAY_COLOR;
    private int overlayEndColor = DEFAULT_OVERLAY_COLOR;

    private float startAngle = DEFAULT_START_ANGLE;

    private float sweepAngle = DEFAULT_SWEEP_ANGLE;

    private final RectF arcBounds = new RectF();

    private boolean round = false;

    private Paint paint;
    private Shader overlayShader;

    public GoalCircularProgressView(Context context) {
        // This delegation and the call after it both pass null attributes, so initAttributes only
        // stores the context.
        this(context, null);
        initAttributes(context, null);
    }

    public GoalCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GoalCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attributes, every field keeps its initializer default.
        if (attrs == null) return;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        underlayColor = array.getColor(R.styleable.CircularProgressView_cpv_underlay_color, DEFAULT_UNDERLAY_COLOR);
        overlayEndColor = overlayStartColor = array.getColor(R.styleable.CircularProgressView_cpv_overlay_color, DEFAULT_OVERLAY_COLOR);

        overlayStartColor = array.getColor(R.styleable.CircularProgressView_cpv_overlay_start_color, DEFAULT_OVERLAY_COLOR);
        overlayEndColor = array.getColor(R.styleable.CircularProgressView_cpv_overlay_end_color, DEFAULT_OVERLAY_COLOR);
        strokeWidth = array.getDimension(R.styleable.CircularProgressView_cpv_stroke_width, DEFAULT_STROKE_WIDTH);
        round = array.getBoolean(R.styleable.CircularProgressView_cpv_round_cap, false);
        array.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Round caps extend each arc end by half the stroke width; butt caps end flush with the
        // angle.
        if (round) paint.setStrokeCap(Paint.Cap.ROUND);
        else paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public Shader getOverlayColor() {
        // Each call creates a new vertical gradient centered horizontally, with two fixed colors
        // and clamped beyond its ends; onDraw calls this on every frame.
        overlayShader = new LinearGradient(getWidth() >> 1, 0, getWidth() >> 1, getHeight(), new int[]{Color.parseColor("#709BE6"), Color.parseColor("#7F66F7")}, null,
                Shader.TileMode.CLAMP);
        return overlayShader;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public int getUnderlayColor() {
        return underlayColor;
    }

    @Override
    protected void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the previous frame's overlay shader so the underlay circle is drawn in
        // underlayColor.
        paint.setShader(null);
        paint.setColor(getUnderlayColor());
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        float sweep = sweepAngle;
        // leave a small gap unless the circle is full
        if (sweepAngle < 360) {
            // The 4dp gap is converted from arc length to degrees on the ring's radius, and the
            // sweep is kept from going negative.
            int shadow = DensityUtils.dpToPx(getContext(), 4);
            // Example: arc bounds 200px wide give a 100px radius; where 4dp is 12px the gap is
            // 12/100 rad, about 6.9 degrees, so a 90-degree sweep draws about 83.1 degrees and a
            // 5-degree sweep draws nothing.
            sweep = Math.max(0, sweepAngle - (float) Math.toDegrees(shadow / (arcBounds.width() / 2f)));
        }
        paint.setColor(overlayStartColor);
        paint.setShader(getOverlayColor());
        // Angles run clockwise from three o'clock, so the default start of 180 begins at nine
        // o'clock.
        canvas.drawArc(arcBounds, startAngle, sweep, false, paint);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller spec size for both sides, e.g. 300 by 200 becomes 200 by 200.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Insets by half the stroke so its outer edge stays inside the view; rebuilding the paint
        // applies the current stroke width and cap.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, w - strokeWidth / 2f, h - strokeWidth / 2f);
        initPaint();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE starts the animation hook; any other visibility stops it.
        if (visibility == View.VISIBLE) startAnimation();
        else stopAnimation();
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayStartColor = overlayColor;
        this.overlayEndColor = overlayColor;
        invalidate();
    }

    /**
     * Changes to round and to stroke width reach the paint only when initPaint runs again on
     * inflate finish or a size change.
     */
    public void setRound(boolean round) {
        this.round = round;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setSweepPercent(float percent) {
        // Example: 25 percent gives 90 degrees; values of 100 or more reach a full circle and so
        // skip the gap.
        setSweepAngle((percent * 360) / 100);
    }

    public void setUnderlayColor(int underlayColor) {
        this.underlayColor = underlayColor;
        invalidate();
    }

    private void startAnimation() {

    }

    private void stopAnimation() {

    }
}
