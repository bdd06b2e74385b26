package com.evdavan.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerHelperTest {

    @Test
    public void sensorEventsFeedTheAxisReadingsAndDeltas() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(sensor);

        AccelerometerHelper helper = AccelerometerHelper.getInstance(context);
        helper.registerListener();
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{1f, 2f, 9.8f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{1.5f, 2f, 9f}).build());

        assertEquals(1.5f, helper.prevX, 1e-4);
        assertEquals(9f, helper.prevZ, 1e-4);
        assertEquals(0.8f, helper.maxAxisDelta, 1e-4);
        assertEquals(1.3f, helper.totalDelta, 1e-4);
        helper.unregisterListener();
    }
}
