// Stand-in for IndicatorSeekBar 2.1.x (com.warkiz.widget, not served): a SeekBar that can show a text
// under each tick (customTickTexts, spread evenly from start to end). Written from the app's callers.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private String[] tickTexts = new String[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) { this(context, null); }

    public IndicatorSeekBar(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.seekBarStyle); }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** One text per tick, from the start of the track to its end. */
    public void customTickTexts(String[] texts) {
        tickTexts = texts == null ? new String[0] : texts;
        int extra = tickTexts.length == 0 ? 0 : (int) (textPaint.getTextSize() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), extra);
        invalidate();
    }

    public void setProgress(float progress) { setProgress(Math.round(progress)); }

    public float getProgressFloat() { return getProgress(); }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = tickTexts.length;
        if (n == 0) return;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float y = getHeight() - textPaint.descent();
        for (int i = 0; i < n; i++) {
            float x = n == 1 ? (left + right) / 2f : left + (right - left) * i / (n - 1);
            canvas.drawText(tickTexts[i], x, y, textPaint);
        }
    }
}
