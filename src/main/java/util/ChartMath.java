package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Arithmetic for chart sizes and averages, done in BigDecimal so that sums of many values stay exact. */
public class ChartMath {
    private static final int SCALE = 10;

    /** a / b; 0 when b is 0. */
    public static double divide(double a, double b) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /** a / b of two decimal strings, rounded half up to scale digits; "0" when b is 0. */
    public static String divide(String a, String b, int scale) {
        BigDecimal divisor = new BigDecimal(b);
        if (divisor.signum() == 0) {
            return "0";
        }
        return new BigDecimal(a).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** total / count; 0 when count is 0. */
    public static double average(double total, int count) {
        return divide(total, count);
    }

    /** total / count rounded half up to scale digits; 0 when count is 0. */
    public static double averageRounded(double total, int count, int scale) {
        if (count == 0) {
            return 0;
        }
        return BigDecimal.valueOf(total).divide(BigDecimal.valueOf(count), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
