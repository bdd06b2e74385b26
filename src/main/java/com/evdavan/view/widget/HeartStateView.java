package com.evdavan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The heart-rate gauge of the result dialog: a bar in three zones (slow below 60 bpm, normal 60 to
 * 100, quick above 100) over 40 to 160 bpm, with a marker at the measured value.
 */
public class HeartStateView extends View {
    static final int MIN = 40;
    static final int MAX = 160;
    private static final int[] ZONE_ENDS = {60, 100, MAX};
    private static final int[] ZONE_COLORS = {Color.parseColor("#FFB800"), Color.parseColor("#4BEFB8"), Color.parseColor("#F82E57")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pro = MIN;

    public HeartStateView(Context context) {
        this(context, null);
    }

    public HeartStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Places the marker at this many beats per minute (clamped to the gauge). */
    public void setPro(int bmp) {
        pro = Math.max(MIN, Math.min(MAX, bmp));
        invalidate();
    }

    private float xOf(int value, float radius) {
        return radius + (getWidth() - 2 * radius) * (value - MIN) / (float) (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        float barHalf = getHeight() / 6f;
        int start = MIN;
        for (int i = 0; i < ZONE_ENDS.length; i++) {
            paint.setColor(ZONE_COLORS[i]);
            canvas.drawRect(xOf(start, radius), radius - barHalf, xOf(ZONE_ENDS[i], radius), radius + barHalf, paint);
            start = ZONE_ENDS[i];
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(pro, radius), radius, radius * 0.8f, paint);
    }
}
