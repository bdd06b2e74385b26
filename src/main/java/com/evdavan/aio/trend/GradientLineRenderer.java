/*
 * Draws line chart data sets, both cubic and straight, and can colour them with solid horizontal
 * bands instead of a single colour. setGradientStops turns ascending value limits into paired
 * colours and offsets. Both drawCubicBezier and the single-colour branch of drawLinear then build
 * a LinearGradient from those arrays, running from the top to the bottom of the content rect, so
 * each band lines up with the left-axis range read when the stops were computed. setThreshold and
 * setGradientStops both write useGradient, and the later call wins. setGradientStops must run
 * before any draw with the gradient enabled.
 */
package com.evdavan.aio.trend;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * 按百分比线性渲染渐变线条
 */
public class GradientLineRenderer extends LineChartRenderer {
    /**
     * Reusable coordinate buffer. It is filled with value coordinates, converted to pixels in
     * place, and reallocated larger only when a data set needs more floats than it holds.
     */
    private float[] linePoints = new float[4];
    private float threshold;
    private int thresholdColor;
    private boolean useGradient;

    public GradientLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * 设置是否使用渐变、阈值及阈值颜色
     */
    public void setThreshold(boolean useGradient, float threshold, int thresholdColor) {
        this.useGradient = useGradient;
        this.threshold = threshold;
        this.thresholdColor = thresholdColor;
    }

    /**
     * 渐变ARGB颜色, 每段颜色出现两次
     */
    int[] gradientColors;
    /**
     * 渐变颜色对应的位置(0~1, 自上而下)
     */
    float[] gradientOffsets;

    /**
     * 根据分界值计算渐变颜色及位置
     *
     * @param useGradient 是否使用渐变
     * @param limits 分界值, 由小到大排列
     * @param colors 自上而下各段的颜色, 数量为 limits.length + 1
     */
    public void setGradientStops(boolean useGradient, float[] limits, int[] colors) {
        this.useGradient = useGradient;
        // positions[i] becomes the fraction of the axis height, measured from the top, at which
        // band i ends. The last band always ends at 1.
        float[] positions = new float[limits.length+1];
        // The left axis range is read at call time, so call this after the axis minimum and
        // maximum are final. mChart must actually be a LineChart for this cast to succeed.
        float max = ((LineChart) this.mChart).getAxisLeft().getAxisMaximum();
        float min = ((LineChart) this.mChart).getAxisLeft().getAxisMinimum();
        float diff = max-min;
        // Example: axis 0..100, limits {30, 70}: the top band runs from the maximum down to the
        // largest limit, giving (100-70)/100 = 0.3.
        positions[0] = (max-limits[limits.length-1])/diff;
        for (int i=1;i<limits.length;i++)   {
            // Walks the limits from largest to smallest, adding each gap. With limits {30, 70}:
            // 0.3 + (70-30)/100 = 0.7, then 1.0 for the bottom band.
            positions[i] = positions[i-1]+(limits[limits.length-i]-limits[limits.length-1-i])/diff;
        }
        positions[limits.length] = 1.0f;

        // Each colour appears twice, at the start and end offset of its band, so the gradient
        // keeps a constant colour inside a band and jumps at the edges. For the example this gives
        // offsets {0, 0.3, 0.3, 0.7, 0.7, 1} and colours {c0, c0, c1, c1, c2, c2}. colors.length
        // must equal limits.length + 1 so both arrays have the same length, which LinearGradient
        // requires.
        float[] p = new float[(limits.length+1)*2];
        int[] cs = new int[colors.length*2];
        this.gradientOffsets = p;
        this.gradientColors = cs;
        for (int i=0,j=0;i<positions.length;i++,j+=2)   {
            cs[j+0] = cs[j+1] = colors[i];
            if (i==0)   {
                p[j+0] = 0.0f;
                p[j+1] = positions[i];
            } else {
                p[j+0] = positions[i-1];
                p[j+1] = positions[i];
            }
        }
    }

    /**
     * Draws a cubic line.
     */
    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {
        final float phaseY = mAnimator.getPhaseY();

        final Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());

        // Sets the index window of entries that fall inside the visible x range. The loops below
        // draw only those entries.
        mXBounds.set(this.mChart, dataSet);

        // get the color of the DataSet
        final int color = dataSet.getColor();

        // cubic intensity of the DataSet
        final float intensity = dataSet.getCubicIntensity();

        // the path for the cubic-spline
        final Path cubicPath = this.cubicPath;

        final int size = mXBounds.range;

        cubicPath.reset();

        BarLineScatterCandleBubbleRenderer.XBounds bounds = mXBounds;
        if (bounds.range >= 1) {

            Entry prevPrev;
            // Starts one entry before the visible window, clamped at 0, so the first curve segment
            // has a left neighbour for its tangent.
            Entry prev = dataSet.getEntryForIndex(Math.max(bounds.min - 1, 0));
            Entry cur = dataSet.getEntryForIndex(Math.max(bounds.min, 0));
            Entry next = cur;
            int nextIndex = -1;

            if (cur == null)
                return;

            // The path is built in value coordinates, with y scaled by the animation phase, and is
            // converted to pixels only after the fill copy is taken.
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);

            for (int m = mXBounds.min + 1; m <= size + mXBounds.min; m++) {
                prevPrev = prev;
                prev = cur;
                cur = nextIndex == m ? next : dataSet.getEntryForIndex(m);

                // At the last entry nextIndex stays on the current index, so next equals cur and
                // the closing tangent uses cur itself.
                nextIndex = m + 1 < dataSet.getEntryCount() ? m + 1 : m;
                next = dataSet.getEntryForIndex(nextIndex);

                // The control-point offsets come from the neighbours on each side, scaled by the
                // cubic intensity. Example: intensity 0.2, prevPrev.x = 0, cur.x = 2 gives prevDx
                // = 0.4.
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;

                cubicPath.cubicTo(
                        prev.getX() + prevDx,
                        (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx,
                        (cur.getY() - curDy) * phaseY,
                        cur.getX(),
                        cur.getY() * phaseY);
            }
        }

        if (dataSet.isDrawFilledEnabled()) {

            cubicFillPath.reset();

            // The fill path copies the curve while it is still in value coordinates, before the
            // pixel conversion below changes cubicPath.
            cubicFillPath.addPath(cubicPath);

            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }

        mRenderPaint.setColor(color);

        if (useGradient) {
            // The shader replaces the solid colour set just above. Its span is the content rect,
            // so gradient offset 0 is the top of the plot area and 1 is the bottom.
            mRenderPaint.setShader(new LinearGradient(0, mViewPortHandler.getContentRect().top, 0, mViewPortHandler.getContentRect().bottom, gradientColors, gradientOffsets, Shader.TileMode.MIRROR));
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);

        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        // Clears the path effect and shader so later drawing with this shared paint does not
        // inherit the gradient.
        mRenderPaint.setPathEffect(null);
        mRenderPaint.setShader(null);
    }

    /**
     * Draws a normal (linear) line.
     */
    @Override
    protected void drawLinear(Canvas c, ILineDataSet d) {

        // Stepped mode needs two segments per entry pair, horizontal then vertical, so it uses
        // four points instead of two.
        final int pointsPerEntryPair = d.getMode() == LineDataSet.Mode.STEPPED ? 4 : 2;

        final Transformer trans = this.mChart.getTransformer(d.getAxisDependency());

        final float phaseY = mAnimator.getPhaseY();

        this.mRenderPaint.setStyle(Paint.Style.STROKE);

        // if the data-set is dashed, draw on bitmap-canvas
        Canvas canvas = d.isDashedLineEnabled() ? mBitmapCanvas : c;

        mXBounds.set(this.mChart, d);

        int entryCount = d.getEntryCount();
        if (d.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, d, trans, mXBounds);
        }

        // With several colours each segment is drawn on its own with that entry's colour. The
        // gradient shader is never applied in this branch.
        if (d.getColors().size() > 1) {

            // One stepped pair needs 8 floats. The buffer is regrown to twice that when it is too
            // small.
            if (linePoints.length <= pointsPerEntryPair * 2)
                linePoints = new float[pointsPerEntryPair * 4];

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                Entry e = d.getEntryForIndex(j);

                if (e == null)
                    continue;

                linePoints[0] = e.getX();
                linePoints[1] = e.getY() * phaseY;

                // Every entry except the last connects to its successor. The last entry gets a
                // zero-length segment onto itself.
                if (j < mXBounds.max) {

                    e = d.getEntryForIndex(j + 1);

                    if (e == null)
                        break;

                    if (pointsPerEntryPair == 4) {
                        linePoints[2] = e.getX();
                        linePoints[3] = linePoints[1];
                        linePoints[4] = linePoints[2];
                        linePoints[5] = linePoints[3];
                        linePoints[6] = e.getX();
                        linePoints[7] = e.getY() * phaseY;
                    } else {
                        linePoints[2] = e.getX();
                        linePoints[3] = e.getY() * phaseY;
                    }
                } else {
                    linePoints[2] = linePoints[0];
                    linePoints[3] = linePoints[1];
                }

                // convert the line's coordinates to pixels
                trans.pointValuesToPixel(linePoints);

                // Stops at the first segment whose start is right of the viewport, on the
                // assumption that entries are ordered by x.
                if (!mViewPortHandler.isInBoundsRight(linePoints[0]))
                    break;

                if (!mViewPortHandler.isInBoundsLeft(linePoints[2])
                        || (!mViewPortHandler.isInBoundsTop(linePoints[1]) && !mViewPortHandler.isInBoundsBottom(linePoints[3])))
                    continue;

                // get the color that is set for this line-segment
                this.mRenderPaint.setColor(d.getColor(j));

                canvas.drawLines(linePoints, 0, pointsPerEntryPair * 2,
                        this.mRenderPaint);
            }
        } else { // only one color per dataset

            // Sized for every entry in the set rather than only the visible ones, so a single
            // buffer covers any scroll position.
            if (linePoints.length < Math.max(d.getEntryCount() * pointsPerEntryPair, pointsPerEntryPair) * 2)
                linePoints = new float[Math.max(d.getEntryCount() * pointsPerEntryPair, pointsPerEntryPair) * 4];

            Entry e1, e2;

            e1 = d.getEntryForIndex(mXBounds.min);

            if (e1 != null) {

                int count = 0;
                for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                    // Each visible index j yields the segment from j-1 to j, and at j = 0 a
                    // zero-length segment. Example: min 3, range 2 gives segments 2→3, 3→4 and
                    // 4→5.
                    e1 = d.getEntryForIndex(j == 0 ? 0 : (j - 1));
                    e2 = d.getEntryForIndex(j);

                    if (e1 == null || e2 == null)
                        continue;

                    linePoints[count++] = e1.getX();
                    linePoints[count++] = e1.getY() * phaseY;

                    // The stepped segment goes horizontally to e2.x at e1's height, then
                    // vertically; the two lines share that corner point.
                    if (pointsPerEntryPair == 4) {
                        linePoints[count++] = e2.getX();
                        linePoints[count++] = e1.getY() * phaseY;
                        linePoints[count++] = e2.getX();
                        linePoints[count++] = e1.getY() * phaseY;
                    }

                    linePoints[count++] = e2.getX();
                    linePoints[count++] = e2.getY() * phaseY;
                }

                if (count > 0) {

                    trans.pointValuesToPixel(linePoints);

                    // The number of floats passed to drawLines is (range + 1) × pointsPerEntryPair
                    // × 2. Example: range 2 in linear mode gives 3 × 2 × 2 = 12 floats, which is
                    // three segments.
                    int size = Math.max((mXBounds.range + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    this.mRenderPaint.setColor(d.getColor());
                    if (useGradient) {
                        this.mRenderPaint.setShader(new LinearGradient(0, mViewPortHandler.getContentRect().top, 0, mViewPortHandler.getContentRect().bottom, gradientColors, gradientOffsets, Shader.TileMode.MIRROR));
                    }
                    canvas.drawLines(linePoints, 0, size, this.mRenderPaint);
                }
            }
        }

        // Resets the path effect and shader so they do not carry over to the next data set drawn
        // with this paint.
        this.mRenderPaint.setPathEffect(null);
        this.mRenderPaint.setShader(null);
    }
}
