/*
 * Draws a row of equal-width color bars, each filling the full height, one per Integer color in
 * the list given to setModels. onMeasure sets the size (100 px by default, capped by an at-most
 * bound) and drops the cached bitmap when the size changes. onDraw sets the bar width from the
 * measured width. From 700 bars up, it draws the bars once into the cache bitmap and then copies
 * that bitmap to the screen. setModels swaps the list, drops the cache and invalidates.
 */
package util.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

import util.ChartMath;

public class BarChartView2 extends RelativeLayout {

    private static final String TAG = "BarChartView";

    public static final int DEFAULT_SIZE = 100;

    /**
     * Each entry is an ARGB color for one bar. The list is empty until setModels replaces it.
     */
    private List<Integer> models = new ArrayList<>();

    /**
     * Set in onDraw from cacheWidth and the bar count via ChartMath.divide, just before drawBars
     * reads it.
     */
    private double cellWidth;

    private boolean fill;

    private Bitmap spareBitmap;

    private Canvas spareCanvas;

    private Paint paint;

    private RectF rect;

    private final int fixedValue = 2;

    private Bitmap cacheBitmap;

    private Canvas cacheCanvas;
    private int cacheWidth;

    private int cacheHeight;


    public BarChartView2(Context context) {
        super(context);
        init(context, null);
    }

    public BarChartView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarChartView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A layout skips onDraw unless told otherwise; the bars are drawn there.
        setWillNotDraw(false);
        fill = true;
        if (attrs != null) {
            // Reads index 0 of BarChartView's styleable as the fill flag, defaulting to true.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
            fill = array.getBoolean(0, true);
            array.recycle();
        }
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(fixedValue);
        paint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    public void recycleCache() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        if (cacheCanvas != null) {
            cacheCanvas = null;
        }
    }

    /**
     * A new canvas, and therefore a draw, happens only when the canvas is missing. The cached
     * image keeps the list and width from that draw until the cache is dropped.
     */
    private void ensureCache() {
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
        }
        if (cacheCanvas == null && !cacheBitmap.isRecycled()) {
            cacheCanvas = new Canvas(cacheBitmap);
            drawBars(cacheCanvas);
        }
    }

    /**
     * Bars run left to right at full height, with left accumulating cellWidth. An empty list draws
     * nothing.
     */
    private void drawBars(Canvas canvas) {
        String l = "setModels, mCellWidth = " + cellWidth;
        int height = getHeight();
        float left = 0;
        for (int i = 0, size = models.size(); i < size; i++) {
            rect.left = left;
            rect.top = 0;

            left += cellWidth;
            rect.right = left;
            rect.bottom = height;
            // The Integer is unboxed here, so a null entry in the list throws.
            paint.setColor(models.get(i));
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!models.isEmpty()) {
            cellWidth = ChartMath.divide(cacheWidth, models.size());
            // At 700 or more bars, they are rendered once into a bitmap reused until setModels, a
            // new size or recycleCache drops it.
            if (models.size() >= 700) {
                ensureCache();
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            } else {
                drawBars(canvas);
            }
        } else {
            drawBars(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(DEFAULT_SIZE, widthSize);
        } else {
            width = DEFAULT_SIZE;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(DEFAULT_SIZE, heightSize);
        } else {
            height = DEFAULT_SIZE;
        }

        // Dropping the cache on any size change makes ensureCache rebuild the bitmap at the new
        // measured size.
        if (width != cacheWidth || height != cacheHeight) {
            recycleCache();
        }
        cacheWidth = width;
        cacheHeight = height;

        String l = "width: " + width + " ---- height: " + height;
        setMeasuredDimension(width, height);
    }

    /**
     * Changes the paint only and requests no redraw. A cached bitmap keeps the old style until it
     * is dropped.
     */
    public void setIsFill(boolean isFill) {
        paint.setStyle(isFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    /**
     * Keeps the caller's list, drops the cache and asks for the draw that renders it. A null list
     * throws at models.size().
     */
    public void setModels(List<Integer> models) {
        this.models = models;
        recycleCache();
        String l = "setModels, models.size = " + models.size();
        invalidate();
    }
}
