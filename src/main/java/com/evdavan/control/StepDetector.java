/*
 * Counts steps from raw accelerometer samples: a low-pass filter removes gravity, sign changes of
 * the summed linear acceleration mark waves, and each wave must pass amplitude, noise, timing and
 * stability checks. Steps are counted only once ten consecutive waves have been accepted, which
 * are then added at once, and one per wave after that. A pause over three seconds or an unstable
 * amplitude resets the run. Nothing happens until setEnabled(true).
 */
package com.evdavan.control;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * 步数监测器
 */
public class StepDetector {
    /**
     * Gravity estimate per axis, starting at zero, so the first readings leave most of gravity in
     * linear_acceleration until the filter settles.
     */
    private float[] g = new float[3];
    private float[] linear_acceleration = new float[3];

    /**
     * Index 0 holds the last negative-sign sum and index 1 the last zero-or-positive one; a new
     * wave is measured against the entry of the opposite sign.
     */
    private float[] lastG = new float[2];
    private long lastTimestamp = 0;
    /**
     * Ring buffer of the last ten gaps between waves in milliseconds, -1 while unfilled.
     */
    private long[] lastSteps = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int lastStepsIndex = 0;
    private float lastSign;
    /**
     * Most recent wave amplitude, updated even when a wave is rejected, so the next comparison
     * uses it.
     */
    private float lastSG = 0;
    /**
     * Ring buffer of the last six amplitudes, -1 while unfilled.
     */
    private float[] lastLinearAcceleration = {-1, -1, -1, -1, -1, -1};
    private int lastGStartsIndex = 0;
    /**
     * M is the minimum absolute sum for a sign change to count as a wave; n is the run length
     * needed before steps count.
     */
    private float M = 0.55f;
    private int continuous_number = 0;
    private int n = 10;

    private boolean enabled = false;
    private int _stepCount = 0;

    public StepDetector() {
    }

    /**
     * 跟之前脉冲波相比较，增幅达到一定的比例
     */
    private boolean level(float sg) {
        // Example: after an amplitude of 2.0, a new one must exceed 1.0.
        return (sg > lastSG * 0.5);
    }

    /**
     * 将差值记入环形缓冲区，并检查缓冲区中是否有与上一差值相差过大的数据。
     */
    private boolean stability(float sg) {
        float dataGap = 0.5f;
        float[] lastLinearAccelerations = lastLinearAcceleration;
        int indexes = 0;
        // The new amplitude is stored before the scan, but every entry is compared with the
        // previous amplitude lastSG rather than with sg.
        lastLinearAcceleration[lastGStartsIndex] = sg;
        lastGStartsIndex = (lastGStartsIndex + 1) % lastLinearAcceleration.length;
        for (float v : lastLinearAccelerations) {
            if (Math.abs(v - lastSG) > dataGap) {
                ++indexes;
            }
        }
        // 6 × 0.2 = 1.2, so at most one entry may differ by more than 0.5; each -1 placeholder
        // counts as such an entry, so this returns false until at least five slots hold
        // amplitudes.
        return indexes < lastLinearAcceleration.length * 0.2; //设置超出比例
    }

    private boolean stability(long creatTime) {

        float gaptime = 1000; // 与最近的步间隔相差超过该值则视为不稳定
        long[] lSteps = lastSteps;
        // Called with the gap since the previous wave; it returns false if any stored gap,
        // including the new one, differs from it by more than 1000. A -1 placeholder fails only
        // gaps of 1000 ms or more.
        lastSteps[lastStepsIndex] = creatTime;
        lastStepsIndex = (lastStepsIndex + 1) % lSteps.length;
        for (long ln : lSteps) {
            if (Math.abs(ln - creatTime) > gaptime) {
                return false;
            }
        }
        return true;
    }

    /**
     * 脉冲波变量大于指定加速度。
     */
    private boolean change_rate(float m) {
        return Math.abs(m) > M;
    }

    /**
     * 上一差值大于当前差值的三分之一
     */
    private boolean value_level(float sg) {
        // Together with level, a new amplitude must fall between half and three times lastSG; for
        // example, 3.0 passes only if lastSG exceeds 1.0.
        return lastSG > sg / 3;
    }

    /**
     * 获取步数
     */
    public int getStepCount() {
        return _stepCount;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void onSensorEvent(SensorEvent event) {
        if (!enabled)
            return;

        long thisTimestamp = 0;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (event.values.length != 3)
                    return;
                // alpha 0.8 keeps 80% of the previous gravity estimate; from zero, a constant
                // reading of 9.8 moves g to 1.96 and then 3.528.
                final float alpha = 0.8f;
                g[0] = alpha * g[0] + (1 - alpha) * event.values[0];
                g[1] = alpha * g[1] + (1 - alpha) * event.values[1];
                g[2] = alpha * g[2] + (1 - alpha) * event.values[2];
                linear_acceleration[0] = event.values[0] - g[0];
                linear_acceleration[1] = event.values[1] - g[1];
                linear_acceleration[2] = event.values[2] - g[2];
                // 线性加速度之和
                float sumData = linear_acceleration[0] + linear_acceleration[1] + linear_acceleration[2];
                // 线性加速度波的方向
                float lastSigns = (float) Math.signum(sumData);
                // lastSign starts at 0, so the first strong sample of either sign passes this
                // check.
                if ((lastSigns != lastSign) && (change_rate(sumData))) {
                    float difference = Math.abs(lastG[lastSigns < 0 ? 1 : 0] - sumData);
                    // Rejected waves still update lastSG but leave lastSign and lastG unchanged,
                    // so later samples of the same sign can be tested again.
                    if (!level(difference)) { // 断层差值
                        lastSG = difference;
                        return;
                    }

                    if (!value_level(difference)) {// 差值和噪音差
                        lastSG = difference;
                        return;
                    }

                    thisTimestamp = System.currentTimeMillis();
                    // The first accepted wave only records its timestamp below; counting starts
                    // from the second.
                    if (lastTimestamp > 0) {
                        long stepTimeGap = thisTimestamp - lastTimestamp;
                        // A negative gap or a pause over three seconds resets the run and restarts
                        // timing from this wave.
                        if (stepTimeGap < 0 || stepTimeGap > 3000) {// 步数时间间隔
                            lastTimestamp = thisTimestamp;
                            continuous_number = 0;
                            return;
                        }
                        // Waves under 333 ms apart are ignored without moving lastTimestamp, so
                        // the gap keeps growing from the older wave.
                        if (stepTimeGap < 333) {
                            return;
                        }

                        if (!stability(stepTimeGap)) {
                            lastTimestamp = thisTimestamp;
                            return;
                        }

                        lastTimestamp = thisTimestamp;
                        if (!stability(difference)) {
                            lastSG = difference;
                            continuous_number = 0;
                            return;
                        }
                        lastSG = difference;
                        ++continuous_number;
                        // With n = 10, the tenth consecutive accepted wave adds 10 at once and
                        // each later one adds 1; a run that breaks before ten adds nothing.
                        if (continuous_number == n) {
                            _stepCount += continuous_number;
                        } else if (continuous_number > n) {
                            _stepCount++;
                        }
                    }
                    // Reached for the first wave and after each counted wave; it commits this
                    // wave's sign and sum as the reference for the next opposite-sign wave.
                    lastTimestamp = thisTimestamp;
                    lastSG = difference;
                    lastSign = lastSigns;
                    lastG[lastSigns < 0 ? 0 : 1] = sumData;
                }
                break;
        }
    }
}
