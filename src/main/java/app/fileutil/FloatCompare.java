package app.fileutil;

/** Float equality within a small tolerance, and clamping a value into a range. */
public class FloatCompare {
    private static final float EPSILON = 1e-6f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
