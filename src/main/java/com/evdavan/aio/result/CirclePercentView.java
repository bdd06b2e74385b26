/*
 * Draws a square ring-shaped percentage indicator. It has three layers: a full background circle,
 * a progress arc that starts at twelve o'clock, and the rounded percentage text centered inside.
 * The two-argument constructor reads colors, the stroke divisor, text style and progress from XML
 * attributes. onDraw reconfigures one shared Paint on every pass, first for the strokes and then
 * for the fill of the text. onMeasure makes the view square, onSizeChanged rebuilds the optional
 * vertical gradient, and setProgress clamps the value and redraws.
 */
package com.evdavan.aio.result;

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

import androidx.annotation.Nullable;

import com.evdavan.aio.R;

import util.android.view.DensityUtil;

public class CirclePercentView extends View {
    public static final int MAX_PROGRESS = 100;

    public static final int DEFAULT_RADIUS = 5;

    private Paint paint;
    private int bgColor;
    private int progressColor;
    /**
     * Used as a divisor of half the view width to get the stroke width, so it must be above zero;
     * larger values give thinner rings.
     */
    private int radius = DEFAULT_RADIUS;//是将宽度平分成radius个点
    // 最大进度
    private int maxProgress = MAX_PROGRESS;
    // 当前进度
    private float progress;

    /**
     * Built once, on the first onDraw, from that pass's stroke width, and reused on later draws.
     */
    private RectF arcBounds;
    private Rect textBounds;
    /**
     * Created in onSizeChanged from startColor and endColor as they are at that moment; drawn only
     * when useGradient is set.
     */
    private LinearGradient progressGradient;
    private int startColor, endColor;
    private boolean useGradient;

    private float progressTextSize;
    private float textMargin;
    private int progressTextColor;
    private String progressText;


    /**
     * Reads no XML attributes, so radius and maxProgress keep their defaults.
     */
    public CirclePercentView(Context context) {
        super(context);
        initPaint();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        bgColor = array.getColor(R.styleable.CirclePercentView_bg_color, getResources().getColor(R.color.white_transparent_8));
        progressColor = array.getColor(R.styleable.CirclePercentView_progress_color, getResources().getColor(R.color.status_awake));
        radius = array.getInt(R.styleable.CirclePercentView_point_radius, DEFAULT_RADIUS);

        useGradient = array.getBoolean(R.styleable.CirclePercentView_progress_gradient_use, false);
        startColor = array.getColor(R.styleable.CirclePercentView_gradient_start_color, getResources().getColor(R.color.colorPrimary));
        endColor = array.getColor(R.styleable.CirclePercentView_gradient_end_color, getResources().getColor(R.color.colorPrimaryDark));
        progressTextColor = array.getColor(R.styleable.CirclePercentView_progress_text_color, getResources().getColor(R.color.white_transparent_80));
        progressTextSize = array.getDimension(R.styleable.CirclePercentView_progress_text_size, DensityUtil.dp2px(getContext(), 16));
        textMargin = array.getDimension(R.styleable.CirclePercentView_progress_margin, DensityUtil.dp2px(getContext(), 10));
        progress = array.getFloat(R.styleable.CirclePercentView_progress, 50);
        maxProgress = array.getInt(R.styleable.CirclePercentView_progress_max, MAX_PROGRESS);
        array.recycle();
        initPaint();
    }

    /**
     * Reads no XML attributes, so the fields keep their Java defaults, including zero colors, zero
     * text size and zero progress.
     */
    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    /**
     * Formats the center label: values strictly between 0 and 1 show "<1 %", values above 100 show
     * "100%", and anything else is rounded, e.g. 42.6 gives "43%" and 0 gives "0%".
     */
    private String getProgressText() {
        if (progress < 1 && progress > 0) {
            return "<1 %";
        } else if (progress > 100) {
            return "100%";
        } else {
            return Math.round(progress) + "%";
        }
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() / 2;
        // Example: a 200px-wide view gives width 100 and, with radius 5, a 20px stroke; a circle
        // of radius 90 centered at (100,100) then puts the stroke's outer edge on the view border.
        int strokeWidth = width / radius;
        paint.setStyle(Paint.Style.STROKE);
        // Clears any gradient left on the shared paint by the previous draw, so the background
        // ring uses bgColor.
        paint.setShader(null);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        canvas.drawCircle(width, width, width - strokeWidth / 2, paint);

        if (arcBounds == null) {
            arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, width * 2 - strokeWidth / 2, width * 2 - strokeWidth / 2);
        }

        if (useGradient) {
            paint.setShader(progressGradient);
        } else {
            paint.setColor(progressColor);
        }
        // The sweep treats progress as a 0–100 scale: 25 maps to 90 degrees clockwise from the top
        // (-90).
        canvas.drawArc(arcBounds, -90, progress * 3.6F, false,
                paint);

        // 画中间文字
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // Switches the shared paint to fill with zero stroke width so the text renders solid
        // rather than outlined.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        paint.setStrokeWidth(0);
        progressText = getProgressText();
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically; e.g. height 200, top -30, bottom 8
        // gives (200-8-30)/2+30 = 111, so the box spans 81 to 119 around the center 100.
        int baseline1 = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(progressText, getMeasuredWidth() / 2 - textBounds.width() / 2,
                baseline1, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reuses the measured width as the height, so the ring stays square whatever the height
        // spec.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs vertically from the top to the bottom edge and mirrors beyond them.
        progressGradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor,
                endColor, Shader.TileMode.MIRROR);
    }

    /**
     * Apart from setProgress, these setters do not invalidate; their values appear on the next
     * redraw.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Start and end colors reach the gradient only when onSizeChanged next rebuilds it.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean useGradient) {
        this.useGradient = useGradient;
    }

    // 设置当前进度
    public void setProgress(float progress) {
        // Clamps only the upper end to maxProgress; negative values pass through unchanged.
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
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
