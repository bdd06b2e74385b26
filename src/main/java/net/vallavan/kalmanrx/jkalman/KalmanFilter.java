package net.vallavan.kalmanrx.jkalman;

import v4.d_2;

/**
 * Linear Kalman filter. Call predict or predictWithControl before each correct, since correct
 * reads the a priori state and covariance that prediction stores.
 */
public class KalmanFilter {

    d_2 state;                // state estimate          - x(k)
    d_2 estimate;             // corrected state estimate
    d_2 transitionMatrix;     // state transition matrix - A
    d_2 processNoise;         // system error cov        - Q
    d_2 measurementMatrix;    // measurement matrix      - H
    d_2 measurementNoise;     // measurement error cov   - R
    d_2 gain;                 // a priori error cov.     - P(k | k - 1)
    d_2 errorCovariance;      // error cov. matrix       - P(k | k)
    d_2 predictionGain;       // Kalman gain             - K
    d_2 controlMatrix;        // control matrix          - B

    int stateDim, measurementDim, controlDim;

    d_2 errorTransposed; // A*P
    d_2 measurementGainT; // H*P'
    d_2 innovationCovariance; // H*P'*H'+R
    d_2 scaledError;
    d_2 innovation; // actual - estimation

    public KalmanFilter(int stateDim, int measDim)
            throws IllegalArgumentException {
        this(stateDim, measDim, 0);
    }

    public KalmanFilter(int stateDim, int measDim, int controlDim)
            throws IllegalArgumentException {
        // Both sizes must be positive. Zero or a negative size throws IllegalArgumentException.
        if (stateDim <= 0 || measDim <= 0) {
            throw new IllegalArgumentException("Kalman filter: Illegal dimensions.");
        }

        // A negative control size means one control value per state value, while zero means no
        // control input.
        if (controlDim < 0) {
            controlDim = stateDim;
        }

        this.stateDim = stateDim;
        this.measurementDim = measDim;
        this.controlDim = controlDim;

        state = new d_2(stateDim, 1);
        estimate = new d_2(this.stateDim, 1);

        transitionMatrix = d_2.D(this.stateDim, this.stateDim);
        processNoise = d_2.E(this.stateDim, this.stateDim, 1.0e-3);
        measurementMatrix = d_2.D(this.measurementDim, this.stateDim);
        measurementNoise = d_2.E(this.measurementDim, this.measurementDim, 1.0e-1);
        gain = new d_2(this.stateDim, this.stateDim);
        errorCovariance = d_2.D(this.stateDim, this.stateDim);
        predictionGain = new d_2(this.stateDim, this.measurementDim);

        // With controlDim 0 there is no control matrix, and any control passed to
        // predictWithControl is ignored.
        if (this.controlDim > 0) {
            controlMatrix = new d_2(this.stateDim, this.controlDim);
        } else {
            controlMatrix = null;
        }

        errorTransposed = new d_2(this.stateDim, this.stateDim);
        measurementGainT = new d_2(this.measurementDim, this.stateDim);
        innovationCovariance = new d_2(this.measurementDim, this.measurementDim);
        scaledError = new d_2(this.measurementDim, this.stateDim);
        innovation = new d_2(this.measurementDim, 1);
    }


    /**
     * Uses the state and gain from the last prediction. The result is stored as estimate, which
     * the next predict starts from.
     */
    public d_2 correct(d_2 measurement) {
        measurementGainT = measurementMatrix.j0(gain);
        innovationCovariance = measurementGainT.q(
                measurementMatrix.n0(), measurementNoise, 1, 1);
        scaledError = innovationCovariance.f0(measurementGainT);
        predictionGain = scaledError.n0();
        innovation = measurementMatrix.q(state, measurement, -1, 1);
        estimate = predictionGain.q(innovation, state, 1, 1);
        // This becomes the posterior covariance that the next predict propagates.
        errorCovariance = predictionGain.q(measurementGainT, gain, -1, 1);

        return estimate;
    }


    public d_2 predict() {
        return predictWithControl(null);
    }


    /**
     * Control is applied only when a control is given and controlDim is positive.
     */
    public d_2 predictWithControl(d_2 control) {
        state = transitionMatrix.j0(estimate);
        if (control != null && controlDim > 0) {
            state = controlMatrix.q(control, state, 1, 1);
        }
        // Both steps read estimate and errorCovariance, which only correct changes. Two predicts
        // in a row therefore give the same result, not a two-step prediction.
        errorTransposed = transitionMatrix.j0(errorCovariance);
        gain = errorTransposed.q(transitionMatrix.n0(),
                processNoise, 1, 1);

        return state;
    }

    /**
     * Getters return the live field matrices directly, not copies.
     */
    public d_2 getControlMatrix() {
        return controlMatrix;
    }

    public d_2 getErrorCovariance() {
        return errorCovariance;
    }

    public d_2 getGain() {
        return gain;
    }

    public d_2 getPredictionGain() {
        return predictionGain;
    }

    public d_2 getState() {
        return state;
    }

    public d_2 getMeasurementMatrix() {
        return measurementMatrix;
    }

    public d_2 getMeasurementNoise() {
        return measurementNoise;
    }

    public d_2 getProcessNoise() {
        return processNoise;
    }

    public d_2 getEstimate() {
        return estimate;
    }

    public d_2 getTransitionMatrix() {
        return transitionMatrix;
    }

    /**
     * Setters check no sizes, so a replacement must match the shape the constructor allocated for
     * these dimensions.
     */
    public void setControlMatrix(d_2 controlM) {
        this.controlMatrix = controlM;
    }

    public void setErrorCovariance(d_2 errorCovariance) {
        this.errorCovariance = errorCovariance;
    }

    public void setGain(d_2 gain) {
        this.gain = gain;
    }

    public void setPredictionGain(d_2 aPrioriPErrC) {
        this.predictionGain = aPrioriPErrC;
    }

    public void setMeasurementMatrix(d_2 measurementM) {
        this.measurementMatrix = measurementM;
    }

    public void setMeasurementNoise(d_2 measurementNoise) {
        this.measurementNoise = measurementNoise;
    }

    public void setProcessNoise(d_2 processNoise) {
        this.processNoise = processNoise;
    }

    public void setEstimate(d_2 estimate) {
        this.estimate = estimate;
    }

    public void setState(d_2 state) {
        this.state = state;
    }

    public void setTransitionMatrix(d_2 transitionMatrix) {
        this.transitionMatrix = transitionMatrix;
    }
}
