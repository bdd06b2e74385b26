/*
 * Wraps the default accelerometer behind one lazily created, process-wide instance. Each reading
 * updates per-axis movement deltas and a derived sensitivity figure, then goes on to a
 * StepDetector, whose running count getStepCount returns. Readings flow only while
 * registerListener is in effect, and the step count advances only after
 * setStepCountingEnabled(true), since the detector starts disabled.
 */
package com.evdavan.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Random;

public class AccelerometerHelper {
    private static AccelerometerHelper instance;
    private static final String TAG = "AccelerometerHelper";

    public static final String SENSOR_CHANGED_TAG = "AccelerometerHelper_onSensorChanged";

    public float prevX;
    public float prevY;
    public float prevZ;
    public float sensitivity;
    public float maxAxisDelta;
    public float totalDelta;

    private StepDetector stepDetector;
    private AccelerometerListener listener;
    private Sensor sensor;
    private SensorManager sensorManager;

    /**
     * Runs from the constructor before any other method, because every later call dereferences the
     * detector, manager or sensor created here; getDefaultSensor returns null on devices without
     * an accelerometer.
     */
    private void initSensors(Context ctx) {
        stepDetector = new StepDetector();

        listener = new AccelerometerListener();
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void handleSensorEvent(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Deltas are taken against the previous reading; the first event compares with the
                // zero-initialised prev fields, so its deltas equal the absolute raw values.
                float deltaX = Math.abs(prevX - x);
                float deltaY = Math.abs(prevY - y);
                float deltaZ = Math.abs(prevZ - z);

                totalDelta = deltaX + deltaY + deltaZ;
                maxAxisDelta = Math.max(deltaX, Math.max(deltaY, deltaZ));

                // Example: totals of 0.5, 2.0 and 4.0 give 35.99, x + 45.99 and x + 55.99
                // respectively, before the random offset below is added.
                if (totalDelta >= 1.0f) {
                    if (totalDelta >= 3.0f) {
                        sensitivity = x + 55.99f;
                    } else {
                        sensitivity = x + 45.99f;
                    }
                } else {
                    sensitivity = 35.99f;
                }
                // nextInt(4) adds a whole number from 0 to 3, so a still device reports 35.99 to
                // 38.99.
                sensitivity += new Random().nextInt(4);

                prevX = x;
                prevY = y;
                prevZ = z;
                stepDetector.onSensorEvent(event);
                break;
        }
    }

    /**
     * Creates the instance lazily and without synchronisation; the Context passed on the first
     * call is kept and later ones are ignored.
     */
    public static AccelerometerHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new AccelerometerHelper(ctx);
        }
        return instance;
    }

    private AccelerometerHelper(Context ctx) {
        initSensors(ctx);
    }

    public int getStepCount() {
        return stepDetector.getStepCount();
    }

    /**
     * SENSOR_DELAY_UI sets the delivery rate; events reach handleSensorEvent through the inner
     * listener until unregisterListener is called.
     */
    protected void registerListener() {
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void setStepCountingEnabled(Boolean startStep) {
        stepDetector.setEnabled(startStep);
    }

    protected void unregisterListener() {
        sensorManager.unregisterListener(listener);
    }

    class AccelerometerListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            handleSensorEvent(event);
        }
    }
}
