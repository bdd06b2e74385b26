/*
 * Draws a row of colored bars, one per BarModel, inside a RelativeLayout. setAppCode picks the
 * mode. At 49 or above, every bar gets the same width, derived from the measured width and the bar
 * count, and from 700 bars up they are drawn through a cached bitmap. Below 49, each bar's width
 * is its duration's share of the total duration. setData stores the list and computes the totals
 * both modes read. Bar height follows volume over the largest volume only when showVolume is set;
 * otherwise bars fill the height.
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

import com.evdavan.aio.App;
import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

import util.ChartMath;

public class BarChartView extends RelativeLayout {

    private static final String TAG = "BarChartView";

    public static final int DEFAULT_SIZE = 100;

    /**
     * One bar. duration sets its width in weighted mode, volume sets its height against the
     * largest volume when heights are shown, and color is its ARGB paint color.
     */
    public static class BarModel implements Cloneable {

        /**
         * The prototype the factory methods clone. It has all-default fields, so a clone starts
         * with zero duration and volume, color 0, false, and null data.
         */
        static BarModel DEFAULT = new BarModel();

        /**
         * BarModel implements Cloneable, so Object.clone does not throw here and the null return
         * is not reached that way.
         */
        public static BarModel createDefault() {
            try {
                return (BarModel) DEFAULT.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static BarModel createWithData(int duration, float volume, int color, Object data) {
            BarModel model = null;
            try {
                model = (BarModel) DEFAULT.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (model == null) {
                return null;
            }
            model.duration = duration;
            model.volume = volume;
            model.color = color;
            model.data = data;
            return model;
        }

        /**
         * Color stays 0, which is fully transparent in ARGB, so such a bar paints nothing visible
         * until color is set.
         */
        public static BarModel createWithFlags(int duration, float volume, boolean accumulated, float baseDb) {
            BarModel model = null;
            try {
                model = (BarModel) DEFAULT.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (model == null) {
                return null;
            }
            model.duration = duration;
            model.volume = volume;
            model.accumulated = accumulated;
            model.baseDb = baseDb;
            return model;
        }

        public int duration;

        public float volume;

        public int color;

        public boolean accumulated;

        public Object data;

        public float baseDb;

        public BarModel(int duration, float volume, int color, Object data) {
            this.duration = duration;
            this.volume = volume;
            this.color = color;
            this.data = data;
        }

        public BarModel() {

        }
    }

    /**
     * Holds three sample bars from init until setData replaces it with the caller's own list
     * object.
     */
    private List<BarModel> models = new ArrayList<>();

    /**
     * Sum of all durations, recomputed only in setModeles. It stays 0 for the init sample bars, so
     * weighted mode draws nothing until setData runs.
     */
    private int totalCount;

    private float maxVolume;

    private boolean fill = true, showVolume = false;

    /**
     * Mode switch read by setData and onDraw. It is 0 until setAppCode, which means weighted bars
     * by default.
     */
    private long appCode;

    private Paint paint;

    /**
     * Equal-mode bar width, set in onDraw just before drawEqualBars or ensureCache reads it.
     */
    private float barWidth;

    private RectF rect;

    /**
     * Used both as the paint's stroke width in pixels and as the width of the debug edge marker.
     */
    private final int fixedValue = 2;

    private Bitmap cacheBitmap;

    private Canvas cacheCanvas;
    /**
     * Last measured size. The cache bitmap is created at this size, and onMeasure drops it when
     * either side changes.
     */
    private int cacheWidth;

    private int cacheHeight;


    public BarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A layout skips onDraw unless told otherwise; the bars are drawn there.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
            fill = array.getBoolean(0, true);
            array.recycle();
        }
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(fixedValue);
        // STROKE draws outlines only; FILL_AND_STROKE fills each bar and also strokes its edge by
        // fixedValue.
        paint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        models.add(new BarModel(1, 1f, 0xffff0000, 120));
        models.add(new BarModel(2, 2f, 0xff00ff00, 120));
        models.add(new BarModel(1, 1f, 0xff0000ff, 120));
    }

    /**
     * Frees the bitmap and clears the canvas so the next ensureCache rebuilds both. It does
     * nothing when no cache exists.
     */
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
     * Bars are drawn only when a new canvas is made, so the cached image reflects the list, width
     * and showVolume at that moment until the cache is dropped again.
     */
    private void ensureCache() {
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
        }
        if (cacheCanvas == null && !cacheBitmap.isRecycled()) {
            cacheCanvas = new Canvas(cacheBitmap);
            drawEqualBars(cacheCanvas);
        }
    }

    /**
     * The cache is dropped only at appCode 49 or above, because weighted mode never uses it. No
     * redraw is requested here.
     */
    public void setData(List<BarModel> models, boolean showVolume) {
        this.showVolume = showVolume;
        setModeles(models);
        if (appCode >= 49) {
            recycleCache();
        }
    }

    /**
     * Rescans the list for the duration total and the largest volume. For example, durations 1, 2,
     * 1 with volumes 1, 2, 1 give totalCount 4 and maxVolume 2. An empty list leaves both at 0.
     */
    private void setModeles(List<BarModel> models) {
        this.models = models;
        totalCount = 0;
        maxVolume = 0;
        for (int i = 0; i < models.size(); i++) {
            totalCount += models.get(i).duration;
            maxVolume = Math.max(maxVolume, models.get(i).volume);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (appCode >= 49) {
            if (!models.isEmpty()) {
                // barWidth is computed from cacheWidth, the measured width, rather than getWidth,
                // using ChartMath.divide over the bar count.
                barWidth = (float) ChartMath.divide(cacheWidth, models.size());
                // At 700 or more bars, they are drawn once into a bitmap of the measured size and
                // reused until a new size or recycleCache drops it. Fewer bars are drawn straight to
                // the canvas each frame.
                if (models.size() >= 700) {
                    ensureCache();
                    canvas.drawBitmap(cacheBitmap, 0, 0, null);
                } else {
                    drawEqualBars(canvas);
                }
            } else {
                // With no bars the loop draws nothing, and barWidth keeps whatever it held before.
                drawEqualBars(canvas);
            }
        } else {
            drawWeightedBars(canvas);
        }
    }

    /**
     * Lays bars left to right, each barWidth wide. Height is the full view height, or with
     * showVolume the bar's volume share of maxVolume scaled to the view height. A maxVolume of 0
     * makes every bar full height.
     */
    private void drawEqualBars(Canvas canvas) {
        int height = getHeight();
        float left = 0;
        for (int i = 0, size = models.size(); i < size; i++) {
            double heightValue = maxVolume == 0 ? height
                    : ChartMath.multiply(ChartMath.divide(models.get(i).volume, maxVolume), height);
            rect.left = left;
            // The top is measured down from the bottom edge, so bars grow upward from the
            // baseline.
            rect.top = showVolume ? (float) (height - heightValue) : 0;
            rect.right = left + barWidth;
            rect.bottom = height;
            paint.setColor(models.get(i).color);
            canvas.drawRect(rect, paint);
            left += barWidth;
        }
    }

    /**
     * Each bar's width is its duration share of totalCount scaled to the view width, so the drawn
     * bars together span the width. Nothing is drawn while totalCount or maxVolume is 0 or less.
     */
    private void drawWeightedBars(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float left = 0;
        for (int i = 0, size = models.size(); i < size; i++) {
            if (totalCount <= 0 || maxVolume <= 0) {
                break;
            }
            int duration = models.get(i).duration;
            float volume = models.get(i).volume;
            // A zero-duration bar is skipped and takes no horizontal space, so left is not
            // advanced.
            if (duration == 0 || totalCount == 0) {
                continue;
            }
            double widthValue = ChartMath.multiply(ChartMath.divide(duration, totalCount), width);
            double heightValue = ChartMath.multiply(ChartMath.divide(volume, maxVolume), height);
            rect.left = left;
            rect.top = showVolume ? (float) (height - heightValue) : 0;
            left += widthValue;
            rect.right = left;
            rect.bottom = height;
            paint.setColor(models.get(i).color);
            canvas.drawRect(rect, paint);
            // When App.DEBUG is set, a red strip fixedValue pixels wide marks each bar's left
            // edge.
            if (App.DEBUG) {
                RectF frame = new RectF(rect);
                frame.right = frame.left + fixedValue;
                Paint pp = new Paint();
                pp.setColor(0xffff0000);
                canvas.drawRect(frame, pp);
            }
        }
    }

    /**
     * EXACTLY takes the given size. AT_MOST caps DEFAULT_SIZE at the limit, so a limit of 80 gives
     * 80 and a limit of 300 gives 100. UNSPECIFIED uses DEFAULT_SIZE.
     */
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

        // The cache is dropped before the new size is stored, so ensureCache builds a bitmap of
        // the new size.
        if (width != cacheWidth || height != cacheHeight) {
            recycleCache();
        }
        cacheWidth = width;
        cacheHeight = height;

        String l = "width: " + width + " ---- volume: " + height;
        setMeasuredDimension(width, height);
    }

    /**
     * Requests no redraw and drops no cache. The new mode shows from the next onDraw, and an
     * existing cache stays until setData or a size change drops it.
     */
    public void setAppCode(long appCode) {
        this.appCode = appCode;
    }

    /**
     * Changes only the paint, not the fill field, and requests no redraw.
     */
    public void setIsFill(boolean isFill) {
        paint.setStyle(isFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }


}
