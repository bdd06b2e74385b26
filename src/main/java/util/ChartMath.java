package util;

import java.math.BigDecimal;

/**
 * Chart arithmetic on Arith's rule (exact decimals, half-up): products, quotients and the
 * average of a total over a count.
 */
public class ChartMath {

    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double divide(double v1, double v2) {
        return Arith.div(v1, v2);
    }

    public static double divide(double v1, double v2, int scale) {
        return Arith.div(v1, v2, scale);
    }

    public static double average(double total, int count) {
        return Arith.div(total, count);
    }

    public static double averageRounded(double total, int count, int scale) {
        return Arith.div(total, count, scale);
    }
}
