/*
 * Provides the geometry and drawing helpers for a ring-shaped progress indicator with centered
 * percent text, plus a row of weighted colored bars. onDraw takes the larger of width and height
 * as a square working size and stores derived values in protected fields: radius as half that
 * size, the center, and ring thickness as radius times circleThickRatio. drawArc and
 * drawCenterText read centerX and centerY, so they depend on onDraw having run at the current
 * size. onMeasure keeps the view square. The setters only store values; only setSweepPercent
 * requests a redraw.
 */
package util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalBarView extends View {
  protected int sizeW;
  protected int sizeH;

  protected int radius;// 半径
  protected int centerX; // 圆心X坐标
  protected int centerY; // 圆心Y坐标
  protected int pad;
  protected int sweepPercent;// 扫过百分比
  private int circleThick; // 进度条厚度

  /**
   * These are parallel to segmentColors, so index i of each describes one bar; both arrays must
   * keep the same length.
   */
  private final int[] segmentWeights = {1, 2, 1};
  private final int[] segmentColors = {Color.RED, Color.GREEN, Color.BLUE};

  protected Path arcPath = new Path();
  protected Paint paint;
  private final float density;

  private int colorUnderlay;
  private int colorOnlay;
  private int colorText;
  private String text;
  private int textSize;
  /** offsetAngle The offset of the arc's start point from * {@code startAngle} */
  protected int startAngleOffset;
  /** sweepAngleRange The max angle wanted when {@code sweep} = 100 */
  protected int sweepAngleRange;
  private boolean clockWise;
  private boolean roundEdge;
  private float circleThickRatio;
  public static final String TAG = "HorizontalBarView";
  public static final int DEFAULT_UNDERLAY_COLOR = 0x44FFFFFF;
  public static final int COLOR_WHITE = 0xFFFFFFFF;
  public static final int COLOR_BLACK = 0xFF000000;

  /**
   * Text size is set in density-scaled pixels, e.g. 16 × 2.0 gives 32 px. A start offset of 135
   * degrees lies toward the lower left, because screen y grows downward.
   */
  public HorizontalBarView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    paint = new Paint();
    paint.setAntiAlias(true);
    density = getContext().getResources().getDisplayMetrics().density;
    colorUnderlay = DEFAULT_UNDERLAY_COLOR;
    colorOnlay = COLOR_WHITE;
    colorText = COLOR_BLACK;
    text = "";
    textSize = (int) (16 * density);
    startAngleOffset = 135;
    sweepAngleRange = 360;
    clockWise = false;
    roundEdge = true;
    circleThickRatio = 0.1f;
  }

  /**
   * Converts degrees to radians. Since y points down, larger angles move clockwise on screen, e.g.
   * center (100,100), radius 50, angle 90 gives (100,150), directly below the center.
   */
  private Point pointOnCircle(int centerX, int centerY, int radius, float angle) {
    Point point = new Point();
    point.x = (int) Math.round(centerX + radius * Math.cos(angle * (Math.PI / 180)));
    point.y = (int) Math.round((centerY + radius * Math.sin(angle * (Math.PI / 180))));
    return point;
  }

  private int getMaxSize() {
    return Math.max(getWidth(), getHeight());
  }

  protected float getFitScale() {
    return Math.min((float) sizeW / sizeW, (float) sizeH / sizeH);
  }

  protected void drawArc(Canvas canvas, int radius, int offsetAngle, int sweep, int circilThick,
      int color) {

    // Scaling by the range is what lets the percent-based sweep cover less than a full circle.
    int reSweep;
    if (isClockWise()) {
      // clockWise only picks the sign of the sweep: a positive sweep runs clockwise on screen.
      // Integer math scales the sweep by the range, e.g. sweep 90 with range 270 gives 67.
      reSweep = sweep * getSweepAngleRange() / 360;
    } else {
      reSweep = -sweep * getSweepAngleRange() / 360;
    }


    // Both end points lie on the band's midline at radius − thickness − 2, and the rounded caps
    // are centered on them.
    Point fromPoint = pointOnCircle(centerX, centerY, radius - circilThick - 2,
        getStartAngleOffset() + offsetAngle);
    Point toPoint = pointOnCircle(centerX, centerY, radius - circilThick - 2,
        getStartAngleOffset() + offsetAngle + reSweep);
    // A zero sweep, or one too short to move an end point by a whole pixel after rounding, draws
    // nothing.
    if (fromPoint.equals(toPoint)) {
      return;
    }
    arcPath.reset();
    arcPath.moveTo(fromPoint.x, fromPoint.y);

    // The outer edge uses a circle of radius − 2 − thick/2. For radius 100 and thickness 10, that
    // gives 93. The inner edge gives 83 and the caps sit at 88 with radius 5, so the filled band
    // is exactly one thickness wide.
    arcPath.arcTo(getRingRect(radius - 2, circilThick / 2),
        getStartAngleOffset() + offsetAngle, reSweep);

    // The inner arc runs backwards from the end angle, so the outer and inner edges join into one
    // closed outline.
    arcPath.arcTo(getRingRect(radius - circilThick - 2, circilThick / 2),
        getStartAngleOffset() + offsetAngle + reSweep, -reSweep);

    if (isRoundEdge()) {
      arcPath.addCircle(fromPoint.x, fromPoint.y, (float) (circilThick / 2),
          clockWise ? Path.Direction.CW : Path.Direction.CCW);
      arcPath.addCircle(toPoint.x, toPoint.y, (float) (circilThick / 2),
          clockWise ? Path.Direction.CW : Path.Direction.CCW);
    }
    arcPath.close();
    paint.setColor(color);
    canvas.drawPath(arcPath, paint);
  }

  /**
   * The width is split in integer units of width ÷ total weight. For example, width 400 with
   * weights 1,2,1 gives red 0–100, green 100–300 and blue 300–400. With width 402, the last 2 px
   * stay unpainted.
   */
  void drawSegments(Canvas canvas) {
    int sumWeights = 0;
    int segmentRateLength = 0;
    for (int i = 0; i < segmentWeights.length; i++) {
      sumWeights += segmentWeights[i];
    }
    segmentRateLength = getWidth() / sumWeights;

    int currentLeft = 0;
    int currentRight = 0;

    for (int i = 0; i < segmentWeights.length; i++) {
      currentLeft = currentRight;
      currentRight = currentLeft + segmentRateLength * segmentWeights[i];
      paint.setColor(segmentColors[i]);
      canvas.drawRect(new Rect(currentLeft, 0, currentRight, getHeight()),
          paint);
    }
  }

  protected void drawCenterText(Canvas canvas) {
    // Any non-null text is replaced by the current percent before drawing. Only
    // setTextVisible(false), which sets text to null, suppresses it.
    if (getText() != null) {
      setText(getSweepPercent() + "%");
      paint.setTextSize(getTextSize());
      paint.setColor(getColorText());
      paint.setStyle(Paint.Style.FILL);
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // The cast applies to the ceil result before the integer division by 3. For example, a text
      // height of 19 puts the baseline 6 px below the center, which roughly centers the glyphs
      // vertically.
      int baseline =
          centerY + (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) / 3;
      int widthText = (int) paint.measureText(getText());
      canvas.drawText(getText(), centerX - widthText / 2, baseline, paint);
    }
  }

  /**
   * @param radius radius
   * @param newLineWidth int newLineWidth
   * @return rect
   */
  protected RectF getRingRect(int radius, int newLineWidth) {
    RectF rectf = getOuterRect(radius);
    rectf.left += newLineWidth;
    rectf.top += newLineWidth;
    rectf.right -= newLineWidth;
    rectf.bottom -= newLineWidth;
    return rectf;
  }

  /**
   * A zero-size rectangle at the center, which getOuterRect then grows by the radius on every
   * side.
   */
  protected RectF getCenterRect() {
    return new RectF(centerX, centerY, centerX, centerY);
  }

  public int getCircleThick() {
    return circleThick;
  }

  public float getCircleThickRatio() {
    return circleThickRatio;
  }

  public int getColorOnlay() {
    return colorOnlay;
  }

  public int getColorText() {
    return colorText;
  }

  public int getColorUnderlay() {
    return colorUnderlay;
  }

  public int getStartAngleOffset() {
    return startAngleOffset;
  }

  public int getSweepAngleRange() {
    return sweepAngleRange;
  }

  public int getSweepPercent() {
    return sweepPercent;
  }

  public String getText() {
    return text;
  }

  public int getTextSize() {
    return textSize;
  }

  public boolean getTextVisible() {
    return text != null;
  }

  /**
   * A fresh Paint is used, so the view paint's style does not affect the result. The height is
   * measured from top, the tallest extent, not from ascent, plus 2 px of slack.
   */
  protected int getTextHeight(float textSize) {
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
  }

  /**
   * Measures with a default Paint, so the result does not reflect textSize.
   */
  protected int getTextWidth(String text) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    return (int) paint.measureText(text);
  }

  protected RectF getOuterRect(int radius) {
    RectF rectf = getCenterRect();
    rectf.left -= radius;
    rectf.top -= radius;
    rectf.right += radius;
    rectf.bottom += radius;
    return rectf;
  }

  public boolean isClockWise() {
    return clockWise;
  }

  public boolean isRoundEdge() {
    return roundEdge;
  }

  /**
   * The multiplication happens in integer math before the division, so 50 gives 180 and 33 gives
   * 118.
   */
  protected float percentToAngle(int sweep) {
    return sweep * 360 / 100;
  }

  /**
   * Minus 90 degrees points straight up on screen, so the arc starts at twelve o'clock.
   */
  public void resetStartAngle() {
    setStartAngleOffset(-90);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Both sides take the larger dimension. For example, a 300×300 view gives radius 150 and, at
    // the default ratio 0.1, a thickness of 15. That thickness replaces any value set through
    // setCircleThick on every draw.
    sizeW = getMaxSize();
    sizeH = getMaxSize();
    radius = getMaxSize() / 2;
    centerX = sizeW / 2;
    centerY = sizeH / 2;
    circleThick = (int) (radius * getCircleThickRatio());
    percentToAngle(sweepPercent);
    float scale = getFitScale();
    canvas.save();
    canvas.scale(scale, scale, centerX, centerY);
    canvas.restore();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // For example, an offer of 400×300 measures the view as 300×300.
    int size = Math.min(width, height);// 根据宽和高找出最小值作为View的边长
    setMeasuredDimension(size, size);// 设置View的为正方形
  }

  public void setCenterTextSize(int textSize) {
    this.textSize = textSize;
  }

  public void setCircleThick(int circleThick) {
    this.circleThick = circleThick;
  }

  public void setCircleThickRatio(float circleThickRatio) {
    this.circleThickRatio = circleThickRatio;
  }

  public void setClockWise(boolean isClockWise) {
    this.clockWise = isClockWise;
  }

  public void setColorOnlay(int colorOnlay) {
    this.colorOnlay = colorOnlay;
  }

  public void setColorText(int colorText) {
    this.colorText = colorText;
  }

  public void setColorUnderlay(int colorUnderlay) {
    this.colorUnderlay = colorUnderlay;
  }

  public void setRoundEdge(boolean isRoundEdge) {
    this.roundEdge = isRoundEdge;
  }

  public void setStartAngleOffset(int offsetAngle) {
    this.startAngleOffset = offsetAngle;
  }

  public void setSweepAngleRange(int sweepAngleRange) {
    this.sweepAngleRange = sweepAngleRange;
  }

  /**
   * postInvalidate schedules a redraw and may be called from a thread other than the UI thread.
   */
  public void setSweepPercent(int percent) {
    this.sweepPercent = percent;
    postInvalidate();
  }

  public void setText(String value) {
    this.text = value;
  }

  public void setTextVisible(boolean visible) {
    // An empty string is enough to make drawCenterText run, since it overwrites the text with the
    // percent anyway.
    this.text = visible ? "" : null;
  }

  /**
   * This is the inverse of percentToAngle, truncated toward zero, e.g. 180 gives 50.
   */
  protected int getFitAngle(float angle) {
    return (int) (angle * 100 / 360);
  }
}
