package util.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdavan.aio.R;

/**
 * A RelativeLayout drawn as a round rectangle beneath its children: flat paint colour or a
 * start/centre/end gradient, filled or outlined. Without a radius the ends are half-circles.
 * (FlickerRoundRectLayout is the same shape with a sweeping light band.)
 */
public class RoundRectLayout extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float strokeWidth = 2f;
    private int startColor = Color.RED;
    private int centerColor = Color.TRANSPARENT;
    private int endColor = Color.RED;
    private int paintColor = Color.GRAY;
    private int gradientAngle = 0;
    private boolean isFill = true;
    private boolean isGradient = false;
    private float radiusX = -1;
    private float radiusY = -1;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayout);
            paintColor = a.getColor(R.styleable.RoundRectLayout_paint_color, Color.GRAY);
            startColor = a.getColor(R.styleable.RoundRectLayout_start_color, Color.RED);
            centerColor = a.getColor(R.styleable.RoundRectLayout_center_color, Color.TRANSPARENT);
            endColor = a.getColor(R.styleable.RoundRectLayout_end_color, Color.RED);
            // 0 means a horizontal gradient, any other value vertical.
            gradientAngle = a.getInt(R.styleable.RoundRectLayout_gradient_angle, 0);
            isFill = a.getBoolean(R.styleable.RoundRectLayout_is_fill, true);
            isGradient = a.getBoolean(R.styleable.RoundRectLayout_is_gradient, false);
            radiusX = a.getDimension(R.styleable.RoundRectLayout_radius_x, -1);
            radiusY = a.getDimension(R.styleable.RoundRectLayout_radius_y, -1);
            strokeWidth = a.getDimension(R.styleable.RoundRectLayout_stroke_width, 2f);
            a.recycle();
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(isFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    public void setPaintColor(int color) {
        paintColor = color;
        isGradient = false;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        isGradient = true;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        isGradient = true;
        invalidate();
    }

    public void setRadius(float radius) {
        radiusX = radius;
        radiusY = radius;
        invalidate();
    }

    /** The chosen plan's head on the older price pages: drawn in its gradient. */
    public void highlight() {
        isGradient = true;
        invalidate();
    }

    /** Back to the flat paint colour. */
    public void clearHighlight() {
        isGradient = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float rx = radiusX < 0 ? getHeight() / 2f : radiusX;
        float ry = radiusY < 0 ? getHeight() / 2f : radiusY;
        if (isGradient) {
            float x1 = gradientAngle == 0 ? getWidth() : 0;
            float y1 = gradientAngle == 0 ? 0 : getHeight();
            paint.setShader(centerColor == Color.TRANSPARENT
                    ? new LinearGradient(0, 0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, 0, x1, y1, new int[]{startColor, centerColor, endColor},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(paintColor);
        }
        canvas.drawRoundRect(rect, rx, ry, paint);
        super.onDraw(canvas);
    }
}
