/*
 * Builds RxJava Observable stages that smooth numeric samples one at a time: an exponential
 * low-pass that emits each sample minus its running mean, and Kalman filters over one, two or
 * three measured components. Each factory creates its filter state once per call and captures it
 * in the returned Observable, so every subscription shares and advances that same state. Array
 * results are reused buffers, overwritten on each emission. Errors and completion from the source
 * are forwarded unchanged.
 */
package net.vallavan.kalmanrx;

import net.vallavan.kalmanrx.jkalman.KalmanFilter;

import rx.Observable;
import Jama.Matrix;

public class KalmanOperators {

    /**
     * Uses alpha 0.8, so each new estimate keeps 80% of the old one and takes 20% of the sample.
     */
    public static Observable<float[]> lowPass(Observable<float[]> src) {
        return lowPassWithAlpha(src, 0.8f);
    }

    // emits the high-pass residual of a three-component exponential low-pass filter
    public static Observable<float[]> lowPassWithAlpha(Observable<float[]> src,
                                                       final float alpha) {
        // Both arrays last as long as the returned Observable; residual is emitted by reference
        // and overwritten by the next sample, so a subscriber that keeps values must copy them.
        final float[] residual = new float[3];
        // Starts at zero, so early residuals are large: with alpha 0.8 a steady input of 10 gives
        // residuals 8, then 6.4, then 5.12.
        final float[] estimate = new float[3];
        return Observable.unsafeCreate(emitter -> {
            // Does not subscribe to the source if the downstream subscriber has already
            // unsubscribed.
            if (emitter.isUnsubscribed())
                return;
            // Adding the source subscription to the emitter means that unsubscribing downstream
            // also unsubscribes from src.
            emitter.add(src.subscribe(values -> {
                // Samples that are null or not exactly three long are dropped without any emission
                // or error.
                if (values == null || values.length != 3)
                    return;
                blend(values, residual, estimate, alpha);
                //noinspection unchecked
                emitter.onNext(residual);
            }, emitter::onError, emitter::onCompleted));
        });
    }

    /**
     * Updates estimate in place per axis as alpha*old + (1-alpha)*sample, then stores sample minus
     * that estimate in residual; a higher alpha moves the estimate more slowly, so more of each
     * change stays in the residual.
     */
    static void blend(final float[] values, final float[] residual, final float[] estimate, final float alpha) {
        estimate[0] = alpha * estimate[0] + (1.0f - alpha) * values[0];
        estimate[1] = alpha * estimate[1] + (1.0f - alpha) * values[1];
        estimate[2] = alpha * estimate[2] + (1.0f - alpha) * values[2];
        residual[0] = values[0] - estimate[0];
        residual[1] = values[1] - estimate[1];
        residual[2] = values[2] - estimate[2];
    }

    /**
     * Two-state filter measuring only state 0; from the zero start the first output is about 0.909
     * times the first input (prior covariance 1.001, gain 1.001/1.101), so an input of 10 gives
     * about 9.09.
     */
    public static Observable<Float> kalman1d(Observable<Float> src) {
        KalmanFilter filter = new KalmanFilter(2, 1);
        // Measurement column reused for every sample.
        Matrix m = new Matrix(1, 1);

        // state matrix
        Matrix A = new Matrix(new double[][]{
                {1, 0},
                {0, 1}});
        // An identity transition makes predict carry the previous estimate forward unchanged, so
        // only the covariance grows, by the process noise.
        filter.setTransitionMatrix(A);
        filter.setErrorCovariance(filter.getErrorCovariance().copy());

        return Observable.unsafeCreate(subscriber -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            // predict has to run before correct, because correct reads the prior state and
            // covariance that predict has just computed.
            subscriber.add(src.subscribe(value -> {
                m.set(0, 0, value);
                filter.predict();
                Matrix c = filter.correct(m);
                //noinspection unchecked
                subscriber.onNext((float) c.get(0, 0));
            }, subscriber::onError, subscriber::onCompleted));
        });
    }

    /**
     * States 2 and 3 are rates that the transition matrix adds to states 0 and 1 at each step;
     * only states 0 and 1 are measured.
     */
    public static Observable<float[]> kalman2d(Observable<float[]> src) {
        KalmanFilter filter = new KalmanFilter(4, 2);
        Matrix m = new Matrix(2, 1);

        // state matrix
        Matrix A = new Matrix(new double[][]{
                {1, 0, 1, 0},
                {0, 1, 0, 1},
                {0, 0, 1, 0},
                {0, 0, 0, 1}});
        filter.setTransitionMatrix(A);
        filter.setErrorCovariance(filter.getErrorCovariance().copy());

        // Single output buffer, emitted by reference and overwritten by the next sample.
        final float[] results = new float[2];
        return Observable.unsafeCreate(subscriber -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            // Reads only entries 0 and 1, so an array shorter than two throws
            // ArrayIndexOutOfBoundsException, and any further entries are ignored.
            subscriber.add(src.subscribe(value -> {
                m.set(0, 0, value[0]);
                m.set(1, 0, value[1]);
                filter.predict();
                Matrix c = filter.correct(m);
                // The output is the corrected measured states, not the rates.
                results[0] = (float) c.get(0, 0);
                results[1] = (float) c.get(1, 0);
                //noinspection unchecked
                subscriber.onNext(results);
            }, subscriber::onError, subscriber::onCompleted));
        });
    }

    /**
     * Three-component form of kalman2d: states 3 to 5 are rates added to states 0 to 2 each step,
     * and only the first three input entries are read.
     */
    public static Observable<float[]> kalman3d(Observable<float[]> src) {
        KalmanFilter filter = new KalmanFilter(6, 3);
        Matrix m = new Matrix(3, 1);

        // state matrix
        Matrix A = new Matrix(new double[][]{
                {1, 0, 0, 1, 0, 0},
                {0, 1, 0, 0, 1, 0},
                {0, 0, 1, 0, 0, 1},
                {0, 0, 0, 1, 0, 0},
                {0, 0, 0, 0, 1, 0},
                {0, 0, 0, 0, 0, 1}});
        filter.setTransitionMatrix(A);
        filter.setErrorCovariance(filter.getErrorCovariance().copy());

        // Reused three-element output buffer, overwritten before every emission.
        final float[] results = new float[3];
        return Observable.unsafeCreate(subscriber -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            subscriber.add(src.subscribe(value -> {
                m.set(0, 0, value[0]);
                m.set(1, 0, value[1]);
                m.set(2, 0, value[2]);
                filter.predict();
                Matrix c = filter.correct(m);
                results[0] = (float) c.get(0, 0);
                results[1] = (float) c.get(1, 0);
                results[2] = (float) c.get(2, 0);
                //noinspection unchecked
                subscriber.onNext(results);
            }, subscriber::onError, subscriber::onCompleted));
        });
    }
}
