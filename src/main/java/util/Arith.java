package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal division for ratios and averages: the quotient rounded half-up to a scale
 * (10 places unless given). A zero divisor throws ArithmeticException, as BigDecimal does.
 */
public class Arith {
    private static final int DEF_DIV_SCALE = 10;

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(int v1, int v2) {
        return div((double) v1, (double) v2);
    }

    public static double div(long v1, long v2, int scale) {
        return div((double) v1, (double) v2, scale);
    }
}
