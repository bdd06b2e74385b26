/*
 * Converts packed ARGB ints to and from CMYK fractions, blends two colors by mixing their CMYK
 * channels, and replaces alpha bytes. blendColors sends each input through rgbToCmyk, mixes the
 * four channels, and converts back with cmykToRgb. cmykToRgb returns no alpha, so blendColors sets
 * full alpha itself. runOnGlobalLayout is a separate one-shot layout helper.
 */
package util.android.view;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.Collections;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The listener removes itself before running r, so r runs once, on the first global layout
     * pass after this call.
     */
    public static void runOnGlobalLayout(final View view, final Runnable r) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                r.run();
            }
        });
    }

    /**
     * Alpha bits are ignored. Example: 0xFFFF0000 gives k=0 and then {0,1,1,0}. For black, k is 1
     * and the three divisions are by zero, so the check below sets the channels to 1.
     */
    public static float[] rgbToCmyk(int color) {
        float c = ((0x00ff0000 & color) >> 16) / 255f;
        float m = ((0x0000ff00 & color) >> 8) / 255f;
        float y = ((0x000000ff & color) >> 0) / 255f;

        float k = 1 - Collections.max(Arrays.asList(c, m, y));

        c = (1 - c - k) / (1 - k);
        m = (1 - m - k) / (1 - k);
        y = (1 - y - k) / (1 - k);

        if (k == 1) {
            c = m = y = 1;
        }

        return new float[]{c, m, y, k};
    }

    public static int withAlpha(float alpha, int color) {
        alpha = clamp(alpha, 0, 1);
        // The cast truncates, so alpha 0.5 gives 127 (0x7F) in the top byte while RGB is kept.
        int a = (int) (alpha * 0xFF);
        a = (int) clamp(a, 0, 255);
        return (color & 0x00FFFFFF) + (a << 24);
    }

    public static float clamp(final float val, final float min, final float max) {
        return Math.min(max, Math.max(min, val));
    }

    public static int blendColors(int color1, int color2, float ratio) {
        float[] cmyk1 = rgbToCmyk(color1);
        float[] cmyk2 = rgbToCmyk(color2);
        float[] blend = new float[4];
        for (int i = 0; i < blend.length; i++) {
            blend[i] = Math.min(1, (cmyk1[i]) * (1 - ratio) + (cmyk2[i]) * (ratio));
        }
        // subtracting 0x01000000 sets the alpha byte to 0xFF
        return (0x00FFFFFF & cmykToRgb(blend)) - 0x01000000;
    }


    /**
     * The result has a zero alpha byte. For {0,1,1,0}: r=255, g=0, b=0.
     */
    public static int cmykToRgb(float[] cmyk) {

        final float c = cmyk[0], m = cmyk[1], y = cmyk[2], k = cmyk[3];
        final float iK = (1 - k);
        int r = (int) ((1 - Math.min(1, c * iK + k)) * 255f) & 0xff;
        int g = (int) ((1 - Math.min(1, m * iK + k)) * 255f) & 0xff;
        int b = (int) ((1 - Math.min(1, y * iK + k)) * 255f) & 0xff;
        return (r << 16) + (g << 8) + (b << 0);
    }

}
