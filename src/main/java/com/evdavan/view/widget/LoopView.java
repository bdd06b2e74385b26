package com.evdavan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical list of texts, dragged or flung, that settles on one entry (drawn
 * in the middle, the others fading). With loop on, the list wraps around.
 */
public class LoopView extends View {

    /** Called with the index of the entry the wheel settles on. */
    public interface ItemSelectListener {
        void onItemSelect(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private List<String> dataList = new ArrayList<>();
    private ItemSelectListener loopListener;
    private boolean canLoop = true;
    private float lineSpacingMultiplier = 2.0f;
    private int initPosition;
    private int selectedIndex = -1;
    /** Scroll offset in pixels: entry i sits at i * itemHeight. */
    private float offset;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.WHITE);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                setOffset(offset + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, minOffset(), maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = Math.max(1.0f, multiplier);
        requestLayout();
    }

    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<>() : list;
        setInitPosition(initPosition);
    }

    /** Shows this entry in the middle, without calling the listener. */
    public void setInitPosition(int position) {
        initPosition = position;
        if (!dataList.isEmpty()) {
            selectedIndex = normalize(position);
            offset = selectedIndex * itemHeight();
        }
        invalidate();
    }

    public void setLoopListener(ItemSelectListener listener) {
        this.loopListener = listener;
    }

    private float itemHeight() {
        return (paint.descent() - paint.ascent()) * lineSpacingMultiplier;
    }

    private int normalize(int index) {
        int size = dataList.size();
        if (canLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private int minOffset() {
        return canLoop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        return canLoop ? Integer.MAX_VALUE / 2 : (int) ((dataList.size() - 1) * itemHeight());
    }

    private void setOffset(float value) {
        offset = Math.max(minOffset(), Math.min(maxOffset(), value));
        invalidate();
    }

    /** Settles on the nearest entry and reports it when it changed. */
    private void settle() {
        if (dataList.isEmpty()) {
            return;
        }
        int nearest = Math.round(offset / itemHeight());
        offset = nearest * itemHeight();
        int index = normalize(nearest);
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (loopListener != null) {
                loopListener.onItemSelect(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!canLoop && (i < 0 || i >= dataList.size())) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 1));
            paint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance)));
            canvas.drawText(dataList.get(normalize(i)), getWidth() / 2f, y - textOffset, paint);
        }
    }
}
