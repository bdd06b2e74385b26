/*
 * Linear Kalman filter on Jama matrices, with all of its state held in fields that predict and
 * correct advance in turn. predict projects the last corrected estimate through the transition
 * matrix, optionally adding a control term, and grows the error covariance by the process noise.
 * correct then blends a measurement into that prediction through the gain it computes and shrinks
 * the covariance. Callers must call predict and then correct for each sample. Getters hand out,
 * and setters store, matrix references directly, with no shape checks.
 */
package net.vallavan.kalmanrx.jkalman;

import Jama.Matrix;

public class KalmanFilter {

    /**
     * Prior state written by predict and read by correct; it starts as a zero column of length
     * stateDim.
     */
    Matrix state;                // state estimate          - x(k)
    /**
     * Result of correct and the input to the next predict; it starts at zero.
     */
    Matrix estimate;             // corrected state estimate
    Matrix transitionMatrix;     // state transition matrix - A
    Matrix processNoise;         // system error cov        - Q
    Matrix measurementMatrix;    // measurement matrix      - H
    Matrix measurementNoise;     // measurement error cov   - R
    /**
     * Starts as a zero matrix, so a correct called before any predict gets a zero gain, returns
     * state unchanged and sets errorCovariance to zero.
     */
    Matrix gain;                 // a priori error cov.     - P(k | k - 1)
    Matrix errorCovariance;      // error cov. matrix       - P(k | k)
    Matrix predictionGain;       // Kalman gain             - K
    Matrix controlMatrix;        // control matrix          - B

    /**
     * controlDim 0 means there is no control matrix.
     */
    int stateDim, measurementDim, controlDim;

    /**
     * These working matrices are replaced by new ones on each predict or correct; the constructor
     * only gives them their starting shapes.
     */
    Matrix errorTransposed; // A*P
    Matrix measurementGainT; // H*P'
    Matrix innovationCovariance; // H*P'*H'+R
    Matrix scaledError;
    Matrix innovation; // actual - estimation

    /**
     * Passes controlDim 0, so the filter has no control matrix and predictWithControl ignores any
     * control input.
     */
    public KalmanFilter(int stateDim, int measDim)
            throws IllegalArgumentException {
        this(stateDim, measDim, 0);
    }

    public KalmanFilter(int stateDim, int measDim, int controlDim)
            throws IllegalArgumentException {
        // Rejects zero or negative state and measurement sizes before any matrix is built.
        if (stateDim <= 0 || measDim <= 0) {
            throw new IllegalArgumentException("Kalman filter: Illegal dimensions.");
        }

        // A negative control size means one control input per state, so stateDim 4 gives a 4x4
        // control matrix.
        if (controlDim < 0) {
            controlDim = stateDim;
        }

        this.stateDim = stateDim;
        this.measurementDim = measDim;
        this.controlDim = controlDim;

        state = new Matrix(stateDim, 1);
        estimate = new Matrix(this.stateDim, 1);

        transitionMatrix = Matrix.identity(this.stateDim, this.stateDim);
        processNoise = Matrix.identity(this.stateDim, this.stateDim).times(1.0e-3);
        // A rectangular identity, so measurement component i observes state i and the states
        // beyond measurementDim are not measured directly.
        measurementMatrix = Matrix.identity(this.measurementDim, this.stateDim);
        measurementNoise = Matrix.identity(this.measurementDim, this.measurementDim).times(1.0e-1);
        gain = new Matrix(this.stateDim, this.stateDim);
        errorCovariance = Matrix.identity(this.stateDim, this.stateDim);
        predictionGain = new Matrix(this.stateDim, this.measurementDim);

        // The control matrix starts as zeros, so a control input changes nothing until
        // setControlMatrix supplies values.
        if (this.controlDim > 0) {
            controlMatrix = new Matrix(this.stateDim, this.controlDim);
        } else {
            controlMatrix = null;
        }

        errorTransposed = new Matrix(this.stateDim, this.stateDim);
        measurementGainT = new Matrix(this.measurementDim, this.stateDim);
        innovationCovariance = new Matrix(this.measurementDim, this.measurementDim);
        scaledError = new Matrix(this.measurementDim, this.stateDim);
        innovation = new Matrix(this.measurementDim, 1);
    }


    /**
     * Computes S = H P' H' + R and solves S X = H P' rather than inverting S, so K = X'; then
     * estimate = state + K(z - H state) and P = P' - K H P'. Jama solve throws if S is singular,
     * and the measurement must be measurementDim x 1.
     */
    public Matrix correct(Matrix measurement) {
        measurementGainT = measurementMatrix.times(gain);
        innovationCovariance = measurementGainT.times(measurementMatrix.transpose()).plus(measurementNoise);
        scaledError = innovationCovariance.solve(measurementGainT);
        // Transposing the solution gives P' H' S^-1 as long as P' and S stay symmetric, which the
        // default matrices ensure.
        predictionGain = scaledError.transpose();
        innovation = measurementMatrix.times(state).times(-1).plus(measurement);
        estimate = predictionGain.times(innovation).plus(state);
        errorCovariance = predictionGain.times(measurementGainT).times(-1).plus(gain);

        // Returns the field itself, so changing it in place with Matrix.set also changes what the
        // next predict starts from.
        return estimate;
    }


    /**
     * Runs with no control, so controlMatrix is never used.
     */
    public Matrix predict() {
        return predictWithControl(null);
    }


    /**
     * Computes the prior state A x, plus B u when control is non-null and controlDim is positive,
     * and the prior covariance A P A' + Q, which it stores in gain; control must be controlDim x
     * 1.
     */
    public Matrix predictWithControl(Matrix control) {
        state = transitionMatrix.times(estimate);
        if (control != null && controlDim > 0) {
            state = controlMatrix.times(control).plus(state);
        }
        errorTransposed = transitionMatrix.times(errorCovariance);
        gain = errorTransposed.times(transitionMatrix.transpose()).plus(processNoise);

        return state;
    }

    public Matrix getControlMatrix() {
        return controlMatrix;
    }

    /**
     * Getters return the live fields: an in-place change to a returned matrix affects the filter
     * until predict or correct replaces that field with a new matrix.
     */
    public Matrix getErrorCovariance() {
        return errorCovariance;
    }

    public Matrix getGain() {
        return gain;
    }

    public Matrix getPredictionGain() {
        return predictionGain;
    }

    public Matrix getState() {
        return state;
    }

    public Matrix getMeasurementMatrix() {
        return measurementMatrix;
    }

    public Matrix getMeasurementNoise() {
        return measurementNoise;
    }

    public Matrix getProcessNoise() {
        return processNoise;
    }

    public Matrix getEstimate() {
        return estimate;
    }

    public Matrix getTransitionMatrix() {
        return transitionMatrix;
    }

    /**
     * Setters store the reference without copying or checking its shape; a shape mismatch shows up
     * as a Jama dimension exception in the next predict or correct.
     */
    public void setControlMatrix(Matrix controlM) {
        this.controlMatrix = controlM;
    }

    public void setErrorCovariance(Matrix errorCovariance) {
        this.errorCovariance = errorCovariance;
    }

    /**
     * The next predict overwrites this, so a value set here only matters to a correct that runs
     * before predict.
     */
    public void setGain(Matrix gain) {
        this.gain = gain;
    }

    /**
     * Every correct overwrites this without reading it first, so a value set here can only be seen
     * through getPredictionGain.
     */
    public void setPredictionGain(Matrix aPrioriPErrC) {
        this.predictionGain = aPrioriPErrC;
    }

    public void setMeasurementMatrix(Matrix measurementM) {
        this.measurementMatrix = measurementM;
    }

    public void setMeasurementNoise(Matrix measurementNoise) {
        this.measurementNoise = measurementNoise;
    }

    public void setProcessNoise(Matrix processNoise) {
        this.processNoise = processNoise;
    }

    /**
     * The next predict starts from this matrix.
     */
    public void setEstimate(Matrix estimate) {
        this.estimate = estimate;
    }

    /**
     * The next predict overwrites this, so it only matters to a correct that runs before predict.
     */
    public void setState(Matrix state) {
        this.state = state;
    }

    public void setTransitionMatrix(Matrix transitionMatrix) {
        this.transitionMatrix = transitionMatrix;
    }
}
