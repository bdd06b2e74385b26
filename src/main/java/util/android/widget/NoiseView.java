/*
 * Draws three animated, horizontally centered sine waves whose height tapers toward both ends.
 * onMeasure sets the size, base amplitude, x range and gradient. On each frame the phase animator
 * advances the phase, recomputes the three amplitudes and invalidates. onDraw then rebuilds the
 * paths by sampling sampleWave once per pixel. The amplitude animator only moves amplitudeFactor
 * toward heightRatio, so its effect shows at the next phase update. Nothing moves until
 * startAnimations is called.
 */
package util.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.common.DensityUtils;

public class NoiseView extends View {

    private Paint paint;

    private double baseAmplitude = 0.0;

    private float amplitudeFactor = 0.2f;
    private float heightRatio = 0.2f;


    private double startX;
    private double endX;
    private double frequency;
    private double phase = 0.0;
    private double amplitude = 0.0;

    private int width;
    private int height;
    private Context context;

    // animators
    private ValueAnimator phaseAnimator;
    private ValueAnimator amplitudeAnimator;

    // amplitudes
    private double amplitudeUpper = 0.0;
    private double amplitudeLower = 0.0;

    // wave paths
    private Path primaryPath;
    private Path secondaryPath;
    private Path tertiaryPath;

    // level change anim vars
    float amplitudeStart = 0.2f;
    float amplitudeDelta = 0;

    public NoiseView(Context context) {
        this(context, null);
    }

    public NoiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Returns the y offset at x, measured from the center. The sine argument works out to
     * 4πx/xRange, so the range holds two full cycles; the frequency field is rewritten on each
     * call. The envelope (4/(4+t^4))^2.5 is 1 at x=0. At x=±xRange/2, t is about 2.78 radians and
     * the envelope falls to about 0.001.
     */
    private double sampleWave(double x, double amplitude) {
        double xRange = endX - startX;
        double step = (x / Math.PI) * 1000 / xRange;
        double stepRadians = toRadians(step);
        double wave = 4 / (4 + Math.pow(stepRadians, 4));
        double superWave = Math.pow(wave, 2.5);
        frequency = 2 * Math.PI / (toRadians(xRange) / 2);
        return superWave * amplitude * Math.sin(frequency * toRadians(x) - phase);
    }

    /**
     * The paths must be empty first, as onDraw resets them, and coordinates are centered because
     * onDraw translates the canvas. With width 1000, x runs from about -769 to 769, wider than the
     * view, so the tapered ends are clipped.
     */
    private void buildPaths() {
        // start points
        primaryPath.moveTo((float) startX, (float) sampleWave(startX, amplitude));
        secondaryPath.moveTo((float) startX, (float) sampleWave(startX, amplitudeUpper));
        tertiaryPath.moveTo((float) startX, (float) sampleWave(startX, amplitudeLower));

        // render curves
        for (double x = startX; x <= endX; x++) {
            double y0 = sampleWave(x, amplitude);
            double y1 = sampleWave(x, amplitudeUpper);
            double y2 = sampleWave(x, amplitudeLower);
            primaryPath.lineTo((float) x, (float) y0);
            secondaryPath.lineTo((float) x, (float) y1);
            tertiaryPath.lineTo((float) x, (float) y2);
        }
    }

    /**
     * In the translated frame the gradient runs from startX to the right edge. The first and last
     * colors have a zero alpha byte, so the ends fade out. Below position 0.2 the first color is
     * used unchanged.
     */
    private void updateShader() {
        int[] colors = new int[]{
                Color.parseColor("#002DC7D4"),
                Color.parseColor("#338EFF"),
                Color.parseColor("#2FC9D5"),
                Color.parseColor("#338EFF"),
                Color.parseColor("#0031CAD6")
        };
        float[] positions = {
                0.2f,
                0.4f,
                0.6f,
                0.8f,
                1f
        };
        LinearGradient shader = new LinearGradient((float) startX, 0, (float) width / 2f, 0,
                colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);

    }

    private void initViews() {
        // init paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);

        // init path objects
        primaryPath = new Path();
        secondaryPath = new Path();
        tertiaryPath = new Path();
        // Only builds the phase animator; startAnimations starts it.
        startPhaseAnimation();
    }

    private double toRadians(double degrees) {
        return degrees / 180 * Math.PI;
    }

    /**
     * One phase cycle takes one second. The 2π factors cancel, so amplitude is baseAmplitude ×
     * amplitudeFactor. With height 200, baseAmplitude is 80, and a factor of 0.2 gives waves of
     * 16, 18 and 14 px.
     */
    private void onPhaseUpdate(ValueAnimator animation) {
        float updateVal = (float) animation.getAnimatedValue();
        phase = updateVal * 2 * (float) Math.PI;
        amplitude = (float) (baseAmplitude * (amplitudeFactor * 2 * Math.PI / (2 * Math.PI)));
        amplitudeUpper = (float) ((baseAmplitude +10) * (amplitudeFactor * 2 * Math.PI / (2 * Math.PI)));
        amplitudeLower = (float) ((baseAmplitude -10) * (amplitudeFactor * 2 * Math.PI / (2 * Math.PI)));
        invalidate();
    }

    /**
     * Moves linearly from amplitudeStart by amplitudeDelta over each 100 ms cycle. No redraw
     * happens here.
     */
    private void onAmplitudeUpdate(ValueAnimator animation) {
        float updateVal = (float) animation.getAnimatedValue();
        amplitudeFactor = amplitudeStart + (updateVal * amplitudeDelta);
    }

    /**
     * UNSPECIFIED yields 100 dp, and AT_MOST yields 100 dp capped at the offered size.
     */
    private int measureDimension(int measureSpec) {
        int result;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = DensityUtils.dpToPx(context, 100);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = measureDimension(widthMeasureSpec);
        this.height = measureDimension(heightMeasureSpec);
        baseAmplitude = (float) (height / 2.0f) * 0.8d;
        this.startX = -width / 1.3f;
        this.endX = width / 1.3f;
        // The shader reads startX and width, so it must be rebuilt after they are set.
        this.updateShader();
        setMeasuredDimension(width, height);
    }

    /**
     * Creates a new animator on each call.
     */
    private void startAmplitudeAnimation() {
        amplitudeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        amplitudeAnimator.setDuration(100);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        amplitudeAnimator.addUpdateListener(this::onAmplitudeUpdate);
        amplitudeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat retargets the next cycle from the current factor to heightRatio. A
                // factor of 0.2 with heightRatio 0.5 gives delta 0.3, reaching about 0.5 by the
                // end of that cycle, after which delta is near 0. The first cycle has delta 0 and
                // holds 0.2.
                amplitudeDelta = NoiseView.this.heightRatio - NoiseView.this.amplitudeFactor;
                amplitudeStart = NoiseView.this.amplitudeFactor;
            }
        });
        amplitudeAnimator.start();
    }

    /**
     * Cancels any earlier phase animator and builds a new one without starting it.
     */
    public void startPhaseAnimation() {
        if (phaseAnimator != null) {
            phaseAnimator.cancel();
        }
        phaseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        phaseAnimator.setDuration(1000);
        phaseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        phaseAnimator.setRepeatMode(ValueAnimator.RESTART);
        phaseAnimator.setInterpolator(new LinearInterpolator());
        phaseAnimator.addUpdateListener(this::onPhaseUpdate);
    }

    public void startAnimations() {
        if (phaseAnimator != null) {
            phaseAnimator.start();
        }
        startAmplitudeAnimation();
    }

    public void stopAnimations() {
        if (phaseAnimator != null) {
            phaseAnimator.cancel();
        }
        if (amplitudeAnimator != null) {
            amplitudeAnimator.cancel();
        }
    }
    /**
     * Takes a percentage, so 50 becomes 0.5; it applies at the amplitude animator's next repeat.
     */
    public void setPerHeight(float perHeight) {
        heightRatio = perHeight / 100f;
    }
    @Override
    protected void onDraw(Canvas canvas) {

        // reset paths
        primaryPath.reset();
        secondaryPath.reset();
        tertiaryPath.reset();
        canvas.save();
        // Puts the origin at the view center, so the waves oscillate around the middle.
        canvas.translate(width / 2, height / 2);

        // render waves
        buildPaths();

        // primary wave
        paint.setStrokeWidth(3.0f);
        canvas.drawPath(primaryPath, paint);

        // secondary waves
        paint.setStrokeWidth(1.0f);
        canvas.drawPath(secondaryPath, paint);
        canvas.drawPath(tertiaryPath, paint);

        canvas.restore();
    }
}
