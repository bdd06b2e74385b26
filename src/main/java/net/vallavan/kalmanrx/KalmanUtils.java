/*
 * Class that cannot be instantiated: its private constructor blocks instances, and it declares no
 * members.
 */
package net.vallavan.kalmanrx;

public final class KalmanUtils {
    private KalmanUtils() {
    }
}
