/*
 * A RelativeLayout that draws a rounded outline and a left-anchored filled bar whose length
 * follows progressPercent, acting as a press-and-hold control. On ACTION_DOWN a handler loop
 * reposts itself every 10 ms, raising the progress by one step clamped to 20–100 and reporting
 * each change to the listener. Release or cancel resets the progress to 0, drops all queued loop
 * messages and reports 0. onInterceptTouchEvent always returns true, so this layout rather than
 * its children gets every touch. Colours, stroke, radii and the optional gradient come from styled
 * attributes read once in init.
 */
package util.android.widget;

import androidx.core.math.MathUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evdavan.aio.Styleable;

public class RoundProgressLayout extends RelativeLayout {

    public ProgressListener listener;
    private Paint paint;
    private RectF rect;
    /**
     * Stroke width in pixels; onDraw insets the rectangle by half of it so the centred stroke
     * stays inside the view.
     */
    private float strokeWidth = 2;
    private int startColor = Color.parseColor("#2EE5BC");
    private int endColor = Color.parseColor("#6D7AD7");
    private int color = Color.GRAY;
    private boolean fill = true;
    private boolean gradientEnabled = false;
    /**
     * -1 means "use half the view height", resolved on the first onDraw and kept from then on
     * unless setRadius replaces it.
     */
    private float radiusX = -1;
    private float radiusY = -1;
    private int gradientDirection = 0;
    /**
     * Percent of the width, 0–100; the press loop keeps it within 20–100 and release sets it to 0.
     */
    private float progressPercent = 50;

    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // keep advancing the progress every 10 ms while pressed
                Message message = progressHandler.obtainMessage(0);
                progressHandler.sendMessageDelayed(message, 10);

                // Example from 0: the first tick gives clamp(1, 20, 100) = 20, so the bar jumps to
                // 20, then grows by 1 every 10 ms and reaches 100 after 80 more ticks (about 800
                // ms). At 100, p equals the current value, so nothing is redrawn or reported, but
                // the loop keeps posting until release.
                float p = (float) MathUtils.clamp(getProgressPercent() + 1.0, 20.0, 100.0);

                if (p != getProgressPercent()) {
                    setProgressPercent(p);
                    if (listener != null) {
                        listener.onProgress(p);
                    }
                }
            } else if (msg.what == 1) {

                if (getProgressPercent() != 0) {
                    setProgressPercent(0);
                    // Removing every queued message ends the self-reposting loop started on
                    // ACTION_DOWN.
                    progressHandler.removeCallbacksAndMessages(null);
                    if (listener != null) {
                        listener.onProgress(0);
                    }
                }
            }
        }
    };
    private long downTime = -1;
    private long upTime = 1;

    public RoundProgressLayout(Context context) {
        super(context);

        init(context, null);
    }

    public RoundProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A layout skips onDraw unless told otherwise; the outline and progress are drawn there.
        setWillNotDraw(false);
        if (attrs != null) {
            // Indices are positions in the Styleable.RoundProgressLayout array. When an attribute
            // set exists but omits the colours, startColor and endColor fall back to red instead
            // of the field initializers.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundProgressLayout);
            color = a.getColor(4, Color.GRAY);
            startColor = a.getColor(7, Color.RED);
            endColor = a.getColor(0, Color.RED);
            gradientDirection = a.getColor(1, 0);
            fill = a.getBoolean(2, true);
            gradientEnabled = a.getBoolean(3, false);
            radiusX = a.getDimension(5, -1);
            radiusY = a.getDimension(6, -1);
            strokeWidth = a.getDimension(8, 2);
            a.recycle();
        }
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        rect = new RectF();
    }

    /**
     * A gradientDirection of 0 gives a horizontal left-to-right gradient; any other value gives a
     * diagonal from bottom-left to top-right. CLAMP extends the end colours past the line, and the
     * shader is rebuilt on each draw so it follows the current size.
     */
    private void applyGradient(int startColor, int endColor) {
        int direction = gradientDirection % 360;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        double half = Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());

        if (gradientDirection == 0) {
            LinearGradient gradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } else {
            LinearGradient gradient = new LinearGradient(0, getHeight(), getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: strokeWidth 2 on a 200x60 view gives the rect (1, 1, 199, 59).
        rect.left = strokeWidth / 2;
        rect.top = strokeWidth / 2;
        rect.right = getWidth() - strokeWidth / 2;
        rect.bottom = getHeight() - strokeWidth / 2;

        if (radiusX == -1) {
            radiusX = getHeight() / 2;
        }

        if (radiusY == -1) {
            radiusY = getHeight() / 2;
        }

        if (gradientEnabled) {
            applyGradient(startColor, endColor);
        }

        // The outline is always stroked; the progress pass then switches to FILL_AND_STROKE. Both
        // passes share the paint, so they share its colour or gradient.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);

        if (getProgressPercent() > 0) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Only the right edge is scaled, and the left stays at half the stroke. Example: at
            // 50% with right 199, the edge becomes 99.5.
            rect.right = getProgressPercent() / 100 * rect.right;
            canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("RoundProgressLayout", "onTouchEvent, event = " + event);

        // Each ACTION_DOWN posts message 0 to start a loop. Moves and any other actions fall
        // through and still return true, so the gesture stays with this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            Message msg = progressHandler.obtainMessage(0);
            msg.sendToTarget();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
            Message msg = progressHandler.obtainMessage(1);
            msg.sendToTarget();

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            Message msg = progressHandler.obtainMessage(1);
            msg.sendToTarget();

            return true;
        }

        return true;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setFill(boolean fill) {
        if (fill) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgressPercent(float p) {
        progressPercent = p;
        invalidate();
    }

    /**
     * An explicit radius replaces the half-height default used when the radius is -1.
     */
    public void setRadius(int r) {
        radiusX = r;
        radiusY = r;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    /**
     * Called from the progress handler with each new percent, and with 0 on release or cancel.
     */
    public interface ProgressListener {
        void onProgress(float p);
    }
}
