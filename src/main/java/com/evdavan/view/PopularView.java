/*
 * Draws a fixed scatter of star sprites. Each sprite is a scaled copy of one drawable, placed at
 * its own fraction of the view width and its own dp offset from the top, with its own opacity. The
 * constructor chain builds the Paint and all fifteen sprites once through initParticles. onMeasure
 * then records the width that onDraw multiplies each horizontal fraction by, so drawing depends on
 * measurement having run first. Both dimensions default to 300dp when the parent does not fix
 * them.
 */
package com.evdavan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

import util.display.size.DisplayUtils;

public class PopularView extends View {

    private Paint paint;
    private Context context;

    private int width;
    private int height;
    private List<Particle> particles = new ArrayList<>();

    /**
     * Runs once from the constructor: the source bitmap is decoded a single time and each particle
     * gets its own pre-scaled copy, so onDraw does no scaling work.
     */
    private void initParticles() {

        paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap smallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bling_star);

        // Arguments are the fraction of the width, the top offset in dp, the opacity from 0 to 1
        // and the sprite scale; this star sits at 15% of the width, 10dp down, at 10% opacity and
        // 80% size.
        particles.add(new Particle(0.15F, 10, 0.1F, scaleBitmap(smallBitmap, 0.8f)));
        particles.add(new Particle(0.25F, 50, 1.0F, scaleBitmap(smallBitmap, 0.7f)));
        particles.add(new Particle(0.78F, 70, 0.4F, scaleBitmap(smallBitmap, 1f)));
        particles.add(new Particle(0.9F, 100, 1.0F, scaleBitmap(smallBitmap, 0.9f)));
        particles.add(new Particle(0.3F, 160, 0.6F, scaleBitmap(smallBitmap, 0.7f)));
        particles.add(new Particle(0.5F, 210, 0.9F, scaleBitmap(smallBitmap, 0.8f)));
        particles.add(new Particle(0.05F, 100, 0.2F, scaleBitmap(smallBitmap, 0.5f)));
        particles.add(new Particle(0.04F, 190, 0.8F, scaleBitmap(smallBitmap, 0.7f)));
        particles.add(new Particle(0.2F, 195, 0.1F, scaleBitmap(smallBitmap, 0.5f)));
        particles.add(new Particle(0.4F, 220, 0.9F, scaleBitmap(smallBitmap, 0.6f)));
        particles.add(new Particle(0.55F, 80, 0.6F, scaleBitmap(smallBitmap, 0.6f)));
        particles.add(new Particle(0.52F, 140, 0.9F, scaleBitmap(smallBitmap, 0.7f)));
        particles.add(new Particle(0.68F, 180, 0.1F, scaleBitmap(smallBitmap, 0.4f)));
        particles.add(new Particle(0.9F, 30, 0.7F, scaleBitmap(smallBitmap, 0.4f)));
        particles.add(new Particle(0.85F, 160, 1.0F, scaleBitmap(smallBitmap, 0.4f)));
    }

    public PopularView(Context context) {
        this(context, null);
    }

    public PopularView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParticles();
    }

    /**
     * EXACTLY uses the parent's size as is, AT_MOST caps the 300dp default at the parent's limit,
     * and any other mode takes the default; a 200px AT_MOST limit on a device where 300dp is 900px
     * gives 200.
     */
    private int measureSize(int spec) {
        int size;
        int mode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            int defaultSize = DisplayUtils.dpToPx(context, 300.0F);
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(defaultSize, specSize);
            } else {
                size = defaultSize;
            }
        }
        return size;
    }

    /**
     * Builds a new bitmap scaled uniformly by ratio with filtering on; ratio 0.5 on a 40x40 source
     * gives 20x20.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha maps 0..1 to 0..255 by truncation, so 0.1 becomes 25; x scales with the measured
        // width while y is only converted from dp, so only the horizontal spread follows the
        // view's size.
        for (Particle p : particles) {
            paint.setAlpha((int) (p.alpha * 255));
            canvas.drawBitmap(p.bitmap, width  * p.relativeX, DisplayUtils.dpToPx(context, p.offsetY), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Holds one sprite's drawing parameters; the fields are public and onDraw reads them directly.
     */
    public static class Particle {
        public Bitmap bitmap;
        public float relativeX;
        public int offsetY;
        public float alpha;
        public boolean active;

        public Particle(float relativeX, int offsetY, float alpha, Bitmap bitmap) {
            this.relativeX = relativeX;
            this.offsetY = offsetY;
            this.alpha = alpha;
            this.bitmap = bitmap;
        }
    }
}
