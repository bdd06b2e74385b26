// Stand-in for MPAndroidChart 3.1.0 (not served): Transformer, maps chart values to pixels of the
// content rectangle and back; written from the app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin, mYMin, mScaleX = 1f, mScaleY = 1f;
    private boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Fits the x range [xChartMin, xChartMin + deltaX] and the y range [yChartMin, yChartMin + deltaY] into the content. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mYMin = yChartMin;
        mScaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        mScaleY = deltaY == 0f ? 1f : mViewPortHandler.contentHeight() / deltaY;
    }

    public void prepareMatrixOffset(boolean inverted) { mInverted = inverted; }

    private float px(float x) { return mViewPortHandler.contentLeft() + (x - mXMin) * mScaleX; }

    private float py(float y) {
        return mInverted ? mViewPortHandler.contentTop() + (y - mYMin) * mScaleY
                : mViewPortHandler.contentBottom() - (y - mYMin) * mScaleY;
    }

    /** Transforms x/y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = px(pts[i]);
            pts[i + 1] = py(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        float l = px(r.left), rt = px(r.right), t = py(r.top), b = py(r.bottom);
        r.set(Math.min(l, rt), Math.min(t, b), Math.max(l, rt), Math.max(t, b));
    }

    public void rectToPixelPhase(RectF r, float phaseY) {
        r.top *= phaseY;
        r.bottom *= phaseY;
        rectValueToPixel(r);
    }

    public Matrix getValueToPixelMatrix() {
        Matrix m = new Matrix();
        m.setTranslate(-mXMin, -mYMin);
        m.postScale(mScaleX, mInverted ? mScaleY : -mScaleY);
        m.postTranslate(mViewPortHandler.contentLeft(),
                mInverted ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom());
        return m;
    }

    public void pathValueToPixel(Path path) { path.transform(getValueToPixelMatrix()); }

    public MPPointD getPixelForValues(float x, float y) { return MPPointD.getInstance(px(x), py(y)); }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        double vx = (x - mViewPortHandler.contentLeft()) / mScaleX + mXMin;
        double vy = mInverted ? (y - mViewPortHandler.contentTop()) / mScaleY + mYMin
                : (mViewPortHandler.contentBottom() - y) / mScaleY + mYMin;
        return MPPointD.getInstance(vx, vy);
    }
}
