package com.evdavan.aio.trend;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.o_2;
import com.github.mikephil.charting.renderer.j_2;
import com.github.mikephil.charting.utils.i_2;
import com.github.mikephil.charting.utils.l_2;

import f0.g_2;

import g0.f;

/**
 * 按百分比线性渲染渐变线条
 */
public class GradientLineRenderer extends j_2 {
    /**
     * Scratch buffer reused across draw calls. It grows when a data set needs more room and is
     * never shrunk.
     */
    private float[] linePoints = new float[4];
    private float threshold;
    private int thresholdColor;
    private boolean useGradient;

    public GradientLineRenderer(g_2 chart, com.github.mikephil.charting.animation.a_2 animator, l_2 viewPortHandler) {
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
        // Reads the left axis range at call time, so call this after that range is set; it needs
        // max greater than min. limits must be non-empty and colors needs limits.length + 1
        // entries. Positions run from the top (0) down. Example: max 100, min 0, limits {30, 60}
        // gives positions {0.4, 0.7, 1.0}.
        this.useGradient = useGradient;
        float[] positions = new float[limits.length+1];
        // The chart passed to the constructor must be a LineChart, or this cast throws.
        float max = ((LineChart) this.i).getAxisLeft().v();
        float min = ((LineChart) this.i).getAxisLeft().w();
        float diff = max-min;
        positions[0] = (max-limits[limits.length-1])/diff;
        // Each step adds the gap between the next two limits from the top. In the example, 0.4 +
        // (60 - 30) / 100 = 0.7.
        for (int i=1;i<limits.length;i++)   {
            positions[i] = positions[i-1]+(limits[limits.length-i]-limits[limits.length-1-i])/diff;
        }
        positions[limits.length] = 1.0f;

        float[] p = new float[(limits.length+1)*2];
        int[] cs = new int[colors.length*2];
        this.gradientOffsets = p;
        this.gradientColors = cs;
        // Each color gets a start and an end stop, so bands change sharply instead of blending.
        // The example gives offsets {0, 0.4, 0.4, 0.7, 0.7, 1.0} and colors {A, A, B, B, C, C}.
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
    protected void s(f dataSet) {
        final float phaseY = b.i();

        final i_2 trans = this.i.a(dataSet.T());

        g.a(this.i, dataSet);

        // get the color of the DataSet
        final int color = dataSet.X();

        // cubic intensity of the DataSet
        final float intensity = dataSet.q();

        // the path for the cubic-spline
        final Path cubicPath = n;

        final int size = g.c;

        cubicPath.reset();

        com.github.mikephil.charting.renderer.c_2.a_2 bounds = g;
        if (bounds.c >= 1) {

            Entry prevPrev;
            // Clamped to 0, so at the first entry prev and cur can be the same entry.
            Entry prev = dataSet.v(Math.max(bounds.a - 1, 0));
            Entry cur = dataSet.v(Math.max(bounds.a, 0));
            Entry next = cur;
            int nextIndex = -1;

            if (cur == null)
                return;

            cubicPath.moveTo(cur.i(), cur.c() * phaseY);

            for (int m = g.a + 1; m <= size + g.a; m++) {
                prevPrev = prev;
                prev = cur;
                // Reuses the entry fetched as next in the previous pass instead of reading it
                // again.
                cur = nextIndex == m ? next : dataSet.v(m);

                // At the last entry, next stays on the same index, so the final segment's end
                // tangent uses only prev and cur.
                nextIndex = m + 1 < dataSet.g1() ? m + 1 : m;
                next = dataSet.v(nextIndex);

                // Control points are offsets along neighbouring chords, scaled by intensity. An
                // intensity of 0 puts them on the end points.
                float prevDx = (cur.i() - prevPrev.i()) * intensity;
                float prevDy = (cur.c() - prevPrev.c()) * intensity;
                float curDx = (next.i() - prev.i()) * intensity;
                float curDy = (next.c() - prev.c()) * intensity;

                cubicPath.cubicTo(
                        prev.i() + prevDx,
                        (prev.c() + prevDy) * phaseY,
                        cur.i() - curDx,
                        (cur.c() - curDy) * phaseY,
                        cur.i(),
                        cur.c() * phaseY);
            }
        }

        if (dataSet.C0()) {

            o.reset();

            // The path is copied before cubicPath is converted at 193, so o gets the path in value
            // coordinates.
            o.addPath(cubicPath);

            t(l, dataSet, o,
                    trans, g);
        }

        c.setColor(color);

        // The gradient spans the content rect from top to bottom, so offsets 0 and 1 map to its
        // top and bottom edges.
        if (useGradient) {
            c.setShader(new LinearGradient(0, a_5.q().top, 0, a_5.q().bottom, gradientColors, gradientOffsets, Shader.TileMode.MIRROR));
        }
        c.setStyle(Paint.Style.STROKE);

        trans.l(cubicPath);

        l.drawPath(cubicPath, c);

        c.setPathEffect(null);
    }

    /**
     * Draws a normal (linear) line.
     */
    @Override
    protected void w(Canvas c, f d) {

        // A stepped pair is drawn as two segments, horizontal then vertical, so it needs 4 points
        // instead of 2.
        final int pointsPerEntryPair = d.E0() == o_2.a_2.STEPPED ? 4 : 2;

        final i_2 trans = this.i.a(d.T());

        final float phaseY = b.i();

        this.c.setStyle(Paint.Style.STROKE);

        // if the data-set is dashed, draw on bitmap-canvas
        Canvas canvas = d.l() ? l : c;

        g.a(this.i, d);

        int entryCount = d.g1();
        if (d.C0() && entryCount > 0) {
            x(c, d, trans, g);
        }

        // This branch draws each segment on its own so each can take its own color. No gradient
        // shader is set here.
        if (d.H().size() > 1) {

            // Needs room for 8 floats in stepped mode. The buffer then grows to pointsPerEntryPair
            // * 4, for example 16 floats.
            if (linePoints.length <= pointsPerEntryPair * 2)
                linePoints = new float[pointsPerEntryPair * 4];

            for (int j = g.a; j <= g.c + g.a; j++) {

                Entry e = d.v(j);

                if (e == null)
                    continue;

                linePoints[0] = e.i();
                linePoints[1] = e.c() * phaseY;

                // Otherwise the entry is paired with itself, giving a zero-length segment.
                if (j < g.b) {

                    e = d.v(j + 1);

                    if (e == null)
                        break;

                    if (pointsPerEntryPair == 4) {
                        linePoints[2] = e.i();
                        linePoints[3] = linePoints[1];
                        linePoints[4] = linePoints[2];
                        linePoints[5] = linePoints[3];
                        linePoints[6] = e.i();
                        linePoints[7] = e.c() * phaseY;
                    } else {
                        linePoints[2] = e.i();
                        linePoints[3] = e.c() * phaseY;
                    }
                } else {
                    linePoints[2] = linePoints[0];
                    linePoints[3] = linePoints[1];
                }

                // convert the line's coordinates to pixels
                trans.o(linePoints);

                if (!a_5.J(linePoints[0]))
                    break;

                if (!a_5.I(linePoints[2])
                        || (!a_5.K(linePoints[1]) && !a_5.H(linePoints[3])))
                    continue;

                // get the color that is set for this line-segment
                this.c.setColor(d.F0(j));

                canvas.drawLines(linePoints, 0, pointsPerEntryPair * 2,
                        this.c);
            }
        } else { // only one color per dataset

            // Every segment goes into one buffer for a single drawLines call, so the buffer is
            // sized from the entry count.
            if (linePoints.length < Math.max(d.g1() * pointsPerEntryPair, pointsPerEntryPair) * 2)
                linePoints = new float[Math.max(d.g1() * pointsPerEntryPair, pointsPerEntryPair) * 4];

            Entry e1, e2;

            e1 = d.v(g.a);

            if (e1 != null) {

                int count = 0;
                for (int j = g.a; j <= g.c + g.a; j++) {

                    // At j == 0, entry 0 is paired with itself, adding a zero-length segment.
                    e1 = d.v(j == 0 ? 0 : (j - 1));
                    e2 = d.v(j);

                    if (e1 == null || e2 == null)
                        continue;

                    linePoints[count++] = e1.i();
                    linePoints[count++] = e1.c() * phaseY;

                    if (pointsPerEntryPair == 4) {
                        linePoints[count++] = e2.i();
                        // Both stepped points keep the first entry's y, so the horizontal part
                        // comes before the vertical one.
                        linePoints[count++] = e1.c() * phaseY;
                        linePoints[count++] = e2.i();
                        linePoints[count++] = e1.c() * phaseY;
                    }

                    linePoints[count++] = e2.i();
                    linePoints[count++] = e2.c() * phaseY;
                }

                if (count > 0) {

                    trans.o(linePoints);

                    int size = Math.max((g.c + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    this.c.setColor(d.X());
                    if (useGradient) {
                        this.c.setShader(new LinearGradient(0, a_5.q().top, 0, a_5.q().bottom, gradientColors, gradientOffsets, Shader.TileMode.MIRROR));
                    }
                    canvas.drawLines(linePoints, 0, size, this.c);
                }
            }
        }

        // Resets the path effect so it does not carry over to the next data set drawn with this
        // paint.
        this.c.setPathEffect(null);
    }
}
