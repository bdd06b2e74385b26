package com.evdavan.aio.activity;

import Jama.Matrix;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.vallavan.heartrateometer.HeartRateOmeter;
import net.vallavan.kalmanrx.jkalman.KalmanFilter;

/**
 * As the activity's own BPM listener does: a non-zero reading is smoothed by the Kalman filter
 * and the smoothed BPM is shown on the UI thread.
 */
public final class HeartRateFilterListener implements Function1 {
    public final Matrix measurement;
    public final KalmanFilter kalmanFilter;
    public final HeartRateMeasureActivity activity;

    public HeartRateFilterListener(Matrix measurement, KalmanFilter kalmanFilter, HeartRateMeasureActivity activity) {
        this.measurement = measurement;
        this.kalmanFilter = kalmanFilter;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        HeartRateOmeter.Bpm bpm = (HeartRateOmeter.Bpm) value;
        if (bpm.getValue() == 0) return Unit.INSTANCE;
        measurement.set(0, 0, bpm.getValue());
        kalmanFilter.predict();
        Matrix state = kalmanFilter.correct(measurement);
        HeartRateOmeter.Bpm rs = bpm.copy((int) state.get(0, 0), bpm.getType());
        activity.runOnUiThread(() -> activity.showBmpValue(rs));
        return Unit.INSTANCE;
    }
}
