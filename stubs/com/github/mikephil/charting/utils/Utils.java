// Stand-in for MPAndroidChart 3.1.0 (not served): Utils, dp conversion and text/image drawing helpers;
// written from the app's callers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class Utils {
    public static final float FDEG2RAD = (float) (Math.PI / 180.0);
    private static float sDensity = -1f;

    private Utils() { }

    public static void init(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    private static float density() {
        if (sDensity <= 0f) {
            sDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return sDensity;
    }

    public static float convertDpToPixel(float dp) { return dp * density(); }

    public static float convertPixelsToDp(float px) { return px / density(); }

    public static int calcTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        if (text == null) return 0;
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Draws text with its anchor point (0..1 of the text box) at x, y, rotated by angleDegrees. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        if (text == null) return;
        float ax = anchor == null ? 0.5f : anchor.x;
        float ay = anchor == null ? 0f : anchor.y;
        Paint.Align saved = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float w = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        float drawX = -w * ax;
        float drawY = -h * ay - fm.ascent;
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            c.drawText(text, x + drawX, y + drawY, paint);
        }
        paint.setTextAlign(saved);
    }

    /** Draws the drawable centred on x, y at the given size. */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        if (canvas == null || drawable == null) return;
        int left = x - width / 2;
        int top = y - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }

    /** The number of decimals needed to show steps of the given size (1 for 0.5, 2 for 0.25, 0 for 5). */
    public static int getDecimals(float step) {
        int d = 0;
        float v = Math.abs(step);
        while (v > 0f && d < 6 && Math.abs(v - Math.round(v)) > 1e-4f) {
            v *= 10f;
            d++;
        }
        return d;
    }
}
