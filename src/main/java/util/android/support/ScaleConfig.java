/*
 * Holds a single static, mutable scale value shared process-wide.
 */
package util.android.support;

public class ScaleConfig {
    public static int scale;
}
