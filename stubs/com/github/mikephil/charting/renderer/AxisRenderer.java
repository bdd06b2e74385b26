// Stand-in for MPAndroidChart 3.1.0 (not served): AxisRenderer, works out an axis' label entries and
// holds its paints; written from the app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAlpha(90);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() { return mAxisLabelPaint; }
    public Paint getPaintGrid() { return mGridPaint; }
    public Paint getPaintAxisLine() { return mAxisLinePaint; }
    public Transformer getTransformer() { return mTrans; }

    public void computeAxis(float min, float max, boolean inverted) {
        computeAxisValues(min, max);
    }

    /**
     * Label entries between min and max. With forced labels: labelCount entries spread evenly from
     * min to max. Otherwise the step is the smallest of 1, 2, 2.5 or 5 times a power of ten (never
     * below the granularity when it is enabled) that gives at most labelCount + 1 entries, and the
     * entries are the multiples of the step inside [min, max].
     */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double step;
        float[] entries;
        if (mAxis.isForceLabelsEnabled()) {
            step = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) entries[i] = (float) (min + i * step);
        } else {
            double magnitude = Math.pow(10, Math.floor(Math.log10(range / labelCount)) - 1);
            double[] nice = {1, 2, 2.5, 5};
            step = range;
            search:
            for (int k = 0; k < 4; k++, magnitude *= 10) {
                for (double m : nice) {
                    double candidate = m * magnitude;
                    if (mAxis.isGranularityEnabled() && candidate < mAxis.getGranularity()) continue;
                    if (Math.floor(max / candidate + 1e-6) - Math.ceil(min / candidate - 1e-6) + 1 <= labelCount + 1) { step = candidate; break search; }
                }
            }
            double first = Math.ceil(min / step) * step;
            if (mAxis.isCenterAxisLabelsEnabled()) first -= step;
            int n = 0;
            for (double v = first; v <= max + step * 1e-6; v += step) n++;
            entries = new float[n];
            for (int i = 0; i < n; i++) {
                double v = first + i * step;
                entries[i] = (float) (Math.abs(v) < step * 1e-6 ? 0.0 : v);
            }
        }
        mAxis.mEntries = entries;
        mAxis.mEntryCount = entries.length;
        mAxis.mDecimals = Utils.getDecimals((float) step);
        mAxis.mCenteredEntries = new float[entries.length];
        for (int i = 0; i < entries.length; i++) mAxis.mCenteredEntries[i] = (float) (entries[i] + step / 2);
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
