/*
 * Draws one dot that drifts straight away from the centre of a width-by-height area by 2 pixels
 * per draw. After it leaves that area it restarts at a random point with radius 1–4 and alpha
 * 0xcc. Its Paint may be shared, so the alpha is set before each circle is drawn.
 */
package com.evdavan.view.widget.fireworms;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 萤火虫
 */

public class Fireworm {

    private float startX;
    private float startY;

    private int width, height;

    private float x;
    private float y;

    private float distance;
    private int angle;

    private Float radius;
    private int alpha;
    private Paint paint;

    private Random random = new Random();

    public Fireworm(Float radius, int alpha, Paint paint, float startX, float startY, int width, int height) {
        this.radius = radius;
        this.alpha = alpha;
        this.paint = paint;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.x = startX;
        this.y = startY;
        computeAngle();
        distance = 0;
    }

    /**
     * The angle is the direction from the area's centre to the start point, in whole degrees; a
     * start at (width, height/2) gives 0, so the dot moves right.
     */
    private void computeAngle() {
        angle = (int) ((Math.atan2(startY - height / 2f, startX - width / 2f) * 180) / Math.PI);
    }

    private void move() {
        // Bounds are checked before stepping, so the dot is drawn once outside the area before it
        // restarts.
        if (x < 0 || y < 0 || x > width || y > height) {
            reset(random.nextInt(4) + 1 * 1.0f, 0xcc, paint, random.nextInt(width), random.nextInt(height));
        }
        // After a restart the distance goes from 0 to 2 here, so the first drawn position is
        // already 2 pixels from the new start point.
        distance += 2;
        x  = (float) (startX + distance * Math.cos(Math.toRadians(angle)));
        y = (float) (startY + distance * Math.sin(Math.toRadians(angle)));
    }

    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, radius, paint);
        move();
    }

    public void reset(Float radius, int alpha, Paint paint, float startX, float startY) {
        this.radius = radius;
        this.alpha = alpha;
        this.paint = paint;
        this.startX = startX;
        this.startY = startY;
        this.x = startX;
        this.y = startY;
        computeAngle();
        distance = 0;
    }

}
