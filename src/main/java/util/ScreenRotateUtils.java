package util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's rotation from the accelerometer while started, even when the screen
 * orientation is locked: the angle (0 upright, 90 turned right, 180 upside down, 270 turned left)
 * goes to the listener, and the sensor's x value is kept in {@link #orientationDirection} (above 0
 * when the device lies on its left side, below 0 on its right side).
 */
public class ScreenRotateUtils implements SensorEventListener {

    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }

    /** The accelerometer's x of the latest reading. */
    public static float orientationDirection;

    private static ScreenRotateUtils instance;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private OrientationChangeListener listener;

    private ScreenRotateUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized ScreenRotateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        orientationDirection = x;
        // As android.view.OrientationEventListener: no angle while the device lies nearly flat.
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        int angle = 90 - Math.round((float) Math.toDegrees(Math.atan2(y, -x)));
        angle = ((angle % 360) + 360) % 360;
        if (listener != null) {
            listener.orientationChange(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
