/*
 * Draws a circular time-range picker: a ring around a clock image, with a coloured arc and two
 * draggable buttons marking a start and an end time. Times are kept as degrees where 720° spans
 * 1440 minutes, so one lap of the ring is twelve hours. Each degree value is reduced modulo 360 to
 * an on-screen angle measured clockwise from the top, and that angle places a button centre.
 * onMeasure sizes the view and computes the button positions, and onDraw records the centre that
 * the hit tests use. onTouchEvent rotates one button or both, wraps the degrees, notifies the
 * listener and redraws.
 */
package com.evdavan.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.aio.R;

public class CirclePicker extends View {
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint bitmapPaint;
    /**
     * Built on the first draw from the button positions at that moment, then reused by every later
     * draw.
     */
    private LinearGradient gradient;

    private Paint startBtnPaint;
    private Paint endBtnPaint;

    private Bitmap clockBitmap;
    private Bitmap startBitmap;
    private Bitmap endBitmap;

    // 底部时钟的尺寸
    private int clockSize;
    // 按钮的尺寸
    private int btnSize;
    // 圆环的宽度
    private int btnWidth;
    // 圆环的直径
    private int diameter;

    // 圆环的颜色
    private int ringColor;
    // 起始按钮的颜色
    private int startBtnColor;
    // 结束按钮的颜色
    private int endBtnColor;

    /**
     * Pixel centres of the two buttons, recomputed from the angles. They depend on the measured
     * size, so they only hold real positions after onMeasure.
     */
    private float startX, startY;
    private float endX, endY;

    /**
     * On-screen angles in [0, 360): the time degrees modulo 360, measured clockwise from the top
     * of the ring.
     */
    private float startAngle;
    private float endAngle;

    /**
     * Time values in degrees, kept within degreeCycle by the wrap steps, at 2 minutes per degree;
     * for example 225° is 07:30.
     */
    private float startDegree;
    private float endDegree;

    /**
     * Wrap length for startDegree and endDegree; with the default 720, two laps of the ring cover
     * a full day.
     */
    private int degreeCycle; //0° ~ 720°
    /**
     * Radius of the centre line of the ring stroke, set in onDraw.
     */
    private int ringRadius;

    private final RectF arcRect = new RectF();

    private OnTimerChangeListener listener;
    /**
     * Set in onDraw, so touch tests made before the first draw measure from the view's top-left
     * corner.
     */
    private int centerY;
    private int centerX;

    /**
     * -1 while no drag is active; 1 drags the start button, 2 the end button, 3 the whole arc.
     */
    private int touchMode;
    /**
     * Previous finger position, used only by arc drags (mode 3) to measure the rotation since the
     * last move event.
     */
    private float lastTouchX;
    private float lastTouchY;

    public CirclePicker(Context context) {
        this(context, null);
    }

    public CirclePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run first, because the paints take their colours and stroke width from the
     * values it reads.
     */
    public CirclePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs, defStyleAttr);
        initPaints();
        resetTouchMode();
    }

    private void updateStartPos(double cos) {
        startX = calcX(startAngle, cos);
        startY = calcY(cos);
    }

    private void updateEndPos(double cos) {
        endX = calcX(endAngle, cos);
        endY = calcY(cos);
    }

    /**
     * At 2 minutes per degree the hour is degree/30 rounded down; for example 375° is 750 minutes,
     * hour 12.
     */
    private int hourOf(float degree) {
        return (int) Math.floor(degree / 720f * 1440f / 60); //1440分钟构成720度
    }

    /**
     * Minutes past the hour from the same mapping: 375° gives 750 % 60 = 30.
     */
    private int minuteOf(float degree) {
        return (int) Math.floor(degree / 720f * 1440f % 60); //1440分钟构成720度
    }

    // startAngle and endAngle from 0 ~ 359(360) degree
    private float calcX(double angle, double cos) {
        // sqrt(1 - cos²) is |sin|, so the half the angle falls in decides the side: below 180 the
        // button is right of centre, otherwise left. The radius (diameter - btnWidth)/2 puts it on
        // the middle of the stroke; angle 90 gives cos 0 and x = width/2 + that radius.
        return (float) (angle < 180 ?
                getMeasuredWidth() / 2 + Math.sqrt(1 - cos * cos) * (diameter - btnWidth) / 2
                : getMeasuredWidth() / 2 - Math.sqrt(1 - cos * cos) * (diameter - btnWidth) / 2);
    }

    /**
     * Angle 0 has cos 1 and lands at the top, and 180 lands at the bottom, because screen y grows
     * downward.
     */
    private float calcY(double cos) {
        return (float) (getMeasuredHeight() / 2 - cos * (diameter - btnWidth) / 2);
    }

    private void initAttrs(AttributeSet attr, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.Circle_Picker, defStyle, 0);
        this.degreeCycle = a.getInt(R.styleable.Circle_Picker_Degree_Cycle, 360 * 2);
        this.startDegree = a.getFloat(R.styleable.Circle_Picker_Start_Degree, 0);
        this.endDegree = a.getFloat(R.styleable.Circle_Picker_End_Degree, 45);

        // Only values above degreeCycle are folded back; a value equal to it is kept.
        if (startDegree > degreeCycle) startDegree = startDegree % degreeCycle;
        if (endDegree > degreeCycle) endDegree = endDegree % degreeCycle;

        int startBitmapId = a.getResourceId(R.styleable.Circle_Picker_Start_Btn_Bg, R.mipmap.icon_circle_picker_start_btn);
        startBitmap = BitmapFactory.decodeResource(getResources(), startBitmapId);

        int endBitmapId = a.getResourceId(R.styleable.Circle_Picker_End_Btn_Bg, R.mipmap.icon_circle_picker_end_btn);
        endBitmap = BitmapFactory.decodeResource(getResources(), endBitmapId);

        // Buttons are sized by the largest side of either bitmap, so both images fit the same
        // square.
        btnSize = Math.max(Math.max(startBitmap.getWidth(), startBitmap.getHeight()), Math.max(endBitmap.getWidth(), endBitmap.getHeight()));
        int offsetSize = a.getInt(R.styleable.Circle_Picker_Btn_Offset_Size, 8);
        // 按钮的直径大于按钮的宽度
        this.btnWidth = a.getInt(R.styleable.Circle_Picker_Btn_Width, btnSize + offsetSize);

        int bgId = a.getResourceId(R.styleable.Circle_Picker_Clock_Bg, R.mipmap.setalarm_colock_bg);
        clockBitmap = BitmapFactory.decodeResource(getResources(), bgId);
        clockSize = Math.max(clockBitmap.getWidth(), clockBitmap.getHeight());

        // Leaves one ring width on each side of the clock image, so the stroke sits just outside
        // it.
        diameter = clockSize + (btnWidth * 2);

        this.ringColor = a.getColor(R.styleable.Circle_Picker_Ring_Default_Color, Color.parseColor("#26FFFFFF"));
        this.startBtnColor = a.getColor(R.styleable.Circle_Picker_Start_Btn_Color, Color.parseColor("#7765FF"));
        this.endBtnColor = a.getColor(R.styleable.Circle_Picker_End_Btn_Color, Color.parseColor("#F4C21F"));
        a.recycle();
    }

    private void initPaints() {
        // 时钟图片的画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(false);

        // 环形画笔
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(false);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
        // The stroke is as wide as the button hit box, so the buttons sit fully on the ring.
        ringPaint.setStrokeWidth(btnWidth);

        // 圆弧画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(false);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(btnWidth);

        // 起始按钮画笔
        startBtnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startBtnPaint.setDither(false);
        startBtnPaint.setColor(startBtnColor);
        startBtnPaint.setStyle(Paint.Style.FILL);

        // 结束按钮画笔
        endBtnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endBtnPaint.setDither(false);
        endBtnPaint.setColor(endBtnColor);
        endBtnPaint.setStyle(Paint.Style.FILL);
    }

    private void resetTouchMode() {
        touchMode = -1;
    }

    /**
     * The hit box is a square of side btnWidth around the button centre, not a circle.
     */
    private boolean isTouchEndBtn(float x, float y) {
        return (Math.abs(endX - x) < btnWidth / 2.0f) && (Math.abs(endY - y) < btnWidth / 2.0f);
    }

    /**
     * Accepts a touch only between the edge of the clock image and the outer edge of the ring, and
     * only inside the coloured arc.
     */
    private boolean isTouchRing(float x, float y) {
        float dx = Math.abs(centerX - x);
        float dy = Math.abs(centerY - y);
        float distance2 = dx * dx + dy * dy;
        if (distance2 < (clockSize / 2) * (clockSize / 2)) return false;
        if (distance2 > (diameter / 2) * (diameter / 2)) return false;
        // atan2(cx - x, y - cy) + 180 gives the clockwise angle from the top in (0, 360]. Top is
        // 360, right 90, bottom 180 and left 270, matching startAngle and endAngle.
        double degree = Math.toDegrees(Math.atan2(centerX - x, y - centerY)) + 180;
        if (endAngle > startAngle && degree > startAngle && degree < endAngle) return true;
        // When the arc crosses the top (end below start), the covered angles are those past start
        // or before end; equal angles cover nothing.
        if (endAngle < startAngle && (degree <= endAngle || degree >= startAngle)) return true;
        return false;
    }

    private boolean isTouchStartBtn(float x, float y) {
        return (Math.abs(startX - x) < btnWidth / 2.0f) && (Math.abs(startY - y) < btnWidth / 2.0f);
    }

    private void updateAll() {
        updateStartAngle();
        updateEndAngle();
    }


    /**
     * On touch down, asks the parent not to intercept later events, so a scrolling container does
     * not take over a drag on the ring.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getParent() != null && event.getAction() == MotionEvent.ACTION_DOWN)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Folds the time degrees into one lap and recomputes the button centre; the angle only moves
     * the drawn button and leaves the reported time alone.
     */
    public void updateEndAngle() {
        this.endAngle = endDegree % 360;
        double cos = Math.cos(Math.toRadians(endAngle));
        updateEndPos(cos);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is stored here for isTouchRing and onTouchEvent.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        ringRadius = (diameter - btnWidth) / 2;

        // 绘制环形
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        // 绘制中心的时钟背景图片
        canvas.drawBitmap(clockBitmap, centerX - clockSize / 2f, centerY - clockSize / 2f, bitmapPaint);

        float startArc;
        float sweepArc;

        // 绘制圆弧
        if (startAngle > 180 && startAngle > endAngle) {
            startArc = -Math.abs((startAngle - 360)) - 90;
            sweepArc = Math.abs(Math.abs(startAngle - 360) + endAngle);
        } else if (startAngle > endAngle) {
            startArc = startAngle - 90;
            sweepArc = 360 - (startAngle - endAngle);
        } else {
            startArc = startAngle - 90; //减去90度的矫正
            sweepArc = Math.abs(startAngle - endAngle);
        }
        arcRect.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        try {
            if (gradient == null)
                gradient = new LinearGradient(startX, startY, endX, endY, startBtnColor, endBtnColor, Shader.TileMode.CLAMP);
            arcPaint.setShader(gradient);  //设置渐变
            canvas.drawArc(arcRect, startArc, sweepArc, false, arcPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 绘制结束按钮
        canvas.drawCircle(endX, endY, btnWidth / 2f, endBtnPaint);
        // 绘制结束按钮图片
        canvas.drawBitmap(endBitmap, endX - btnSize / 2f, endY - btnSize / 2f, bitmapPaint);

        // 绘制起始按钮
        canvas.drawCircle(startX, startY, btnWidth / 2f, startBtnPaint);
        // 绘制开始按钮图片
        canvas.drawBitmap(startBitmap, startX - btnSize / 2f, startY - btnSize / 2f, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A dimension with no limit (UNSPECIFIED) borrows the other dimension's size. Each side is
        // at least the ring diameter, so the ring always fits.
        int mode = MeasureSpec.UNSPECIFIED;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = widthSpecMode == mode
                ? Math.max(diameter, heightSpecSize) : Math.max(diameter, widthSpecSize);
        int measuredHeight = heightSpecMode == mode
                ? Math.max(diameter, widthSpecSize) : Math.max(diameter, heightSpecSize);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Button positions depend on the measured size, so they are recomputed after each measure.
        updateAll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches farther than the ring radius plus one ring width from the centre go to the
        // default handling.
        if (distance(event.getX(), event.getY(), centerX, centerY) > (float) diameter / 2 + btnWidth) {
            return super.onTouchEvent(event);
        }
        float b = 0, c = 0, d = 0;
        float h = 0, k = 0;

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start button wins over the end button where their hit boxes overlap, and the
                // ring is tested last. A miss hands the event on without setting a drag mode.
                if (isTouchStartBtn(x, y))
                    touchMode = 1;
                else if (isTouchEndBtn(x, y))
                    touchMode = 2;
                else if (isTouchRing(x, y))
                    touchMode = 3;
                else
                    return super.onTouchEvent(event);
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case 1:
                        //根据直线的两点式方程得到一般式的ABC为
                        // A = y1 - y2
                        // B = x2 - x1
                        // C = x1*y2 - x2*y1
                        b = centerY - startY;
                        c = startX - centerX;
                        d = (startY * centerX - centerY * startX);

                        // h and k reduce to c and -b, which describe a second line through the
                        // centre, perpendicular to the first.
                        h = 0 * b + c;
                        k = -0 * c - b;
                        //旋转角度
                        double value1 = (b * x + c * y + d) / Math.sqrt(b * b + c * c);
                        double value2 = (h * x + k * y + (-h * centerX - centerY * k)) / Math.sqrt(h * h + k * k);
                        double degree2 = Math.toDegrees(Math.atan2(value1, value2));
                        // Floored, so -0.5 moves back a whole degree. As a wrap example, 5 plus
                        // floor(-10.3) gives -6, which becomes 714 with the default cycle; only
                        // one cycle is ever added.
                        startDegree += Math.floor(degree2);
                        if (startDegree < 0) {
                            startDegree += degreeCycle;
                        } else {
                            startDegree = startDegree % degreeCycle;
                        }
                        // The listener gets the new degrees as hours and minutes before the angle
                        // and position are refreshed.
                        if (null != listener) {
                            listener.onStartChanged(hourOf(startDegree), minuteOf(startDegree), hourOf(endDegree), minuteOf(endDegree));
                        }
                        updateStartAngle();
                        invalidate();
                        return true;
                    case 2:
                        b = centerY - endY;
                        c = endX - centerX;
                        d = (endY * centerX - centerY * endX);

                        h = 0 * b + c;
                        k = -0 * c - b;
                        //旋转角度
                        double degree3 = Math.toDegrees(Math.atan2((b * x + c * y + d) / Math.sqrt(b * b + c * c),
                                (h * x + k * y + (-h * centerX - centerY * k)) / Math.sqrt(h * h + k * k)));
                        // Same construction as the start case, measured from the end button and
                        // floored the same way.
                        endDegree += Math.floor(degree3);
                        if (endDegree < 0) {
                            endDegree += degreeCycle;
                        } else {
                            endDegree = endDegree % degreeCycle;
                        }
                        if (null != listener) {
                            listener.onEndChanged(hourOf(startDegree), minuteOf(startDegree), hourOf(endDegree), minuteOf(endDegree));
                        }
                        updateEndAngle();
                        invalidate();
                        return true;
                    case 3:
                        // Arc drags measure rotation from the previous finger position instead of
                        // a button. They add it unfloored to both degrees, shifting start and end
                        // by the same amount before each wraps.
                        b = centerY - lastTouchY;
                        c = lastTouchX - centerX;
                        d = (lastTouchY * centerX - centerY * lastTouchX);

                        h = 0 * b + c;
                        k = -0 * c - b;
                        //旋转角度
                        double degree = Math.toDegrees(Math.atan2((b * x + c * y + d) / Math.sqrt(b * b + c * c),
                                (h * x + k * y + (-h * centerX - centerY * k)) / Math.sqrt(h * h + k * k)));
                        startDegree += degree;
                        if (startDegree < 0) {
                            startDegree += degreeCycle;
                        } else {
                            startDegree = startDegree % degreeCycle;
                        }
                        endDegree += degree;
                        if (endDegree < 0) {
                            endDegree += degreeCycle;
                        } else {
                            endDegree = endDegree % degreeCycle;
                        }
                        if (null != listener) {
                            listener.onTimeChanged(hourOf(startDegree), minuteOf(startDegree), hourOf(endDegree), minuteOf(endDegree));
                        }
                        updateAll();
                        // Stored so the next move event measures only the new rotation.
                        lastTouchX = x;
                        lastTouchY = y;
                        invalidate();
                        return true;
                }
                // Move events with no drag mode are still consumed.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to return true, ending the drag.
                touchMode = -1;
            default:
                return true;
        }
        return true;
    }

    public void refresh() {
        invalidate();
    }

    public void updateStartAngle() {
        this.startAngle = startDegree % 360;
        double cos = Math.cos(Math.toRadians(startAngle));
        updateStartPos(cos);
    }

    /**
     * 设置起始和结束时间
     *
     * @param initStartHour
     * @param initStartMin
     * @param initEndHour
     * @param initEndMin
     */
    public void setTime(int initStartHour, int initStartMin, int initEndHour, int initEndMin) {
        // Minutes since midnight, halved: 07:30 is 450 minutes and 225°, and 19:00 is 1140 minutes
        // and 570°.
        float startDegree = (((float) initStartHour * 60 + initStartMin) / 1440f * 720); //1440分钟构成720度
        float endDegree = (((float) initEndHour * 60 + initEndMin) / 1440f * 720); //1440分钟构成720度
        if (startDegree < 0) {
            startDegree += degreeCycle;
        } else {
            startDegree = startDegree % degreeCycle;
        }
        this.startDegree = startDegree;

        if (endDegree < 0) {
            endDegree += degreeCycle;
        } else {
            endDegree = endDegree % degreeCycle;
        }
        this.endDegree = endDegree;

        if (null != listener)
            listener.onTimeChanged(hourOf(startDegree), minuteOf(startDegree), hourOf(endDegree), minuteOf(endDegree));
        // Positions are updated but nothing is redrawn here; refresh() invalidates the view.
        updateAll();
    }

    public void setOnTimerChangeListener(OnTimerChangeListener timerChangeListener) {
        // Only the first non-null listener is kept, and later calls are ignored. The new listener
        // is told the current times at once.
        if (null == listener && null != timerChangeListener) {
            listener = timerChangeListener;
            listener.onTimeChanged(hourOf(startDegree), minuteOf(startDegree), hourOf(endDegree), minuteOf(endDegree));
        }
    }

    /**
     * onStartChanged and onEndChanged fire while one button is dragged; onTimeChanged fires on arc
     * drags, setTime and listener registration.
     */
    public interface OnTimerChangeListener {
        void onTimeChanged(int startHour, int startMin, int endHour, int endMin);

        void onEndChanged(int startHour, int startMin, int endHour, int endMin);

        void onStartChanged(int startHour, int startMin, int endHour, int endMin);
    }

}
