package net.vallavan.kalmanrx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;

/** The Kalman filter that smooths the camera's red values: noise is damped, the level is kept. */
public class KalmanOperatorsTest {

    @Test
    public void kalman1dSettlesOnTheLevelOfANoisySignal() {
        Random random = new Random(7);
        List<Float> samples = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            samples.add(100f + (float) random.nextGaussian() * 3f);
        }
        List<Float> out = new ArrayList<>();
        KalmanOperators.kalman1d(Observable.from(samples)).subscribe(out::add);
        assertEquals(300, out.size());
        double spreadIn = 0, spreadOut = 0;
        for (int i = 200; i < 300; i++) {
            spreadIn += Math.abs(samples.get(i) - 100f);
            spreadOut += Math.abs(out.get(i) - 100f);
        }
        assertTrue("filtered " + spreadOut + " raw " + spreadIn, spreadOut < spreadIn / 3);
    }

    @Test
    public void kalman2dFollowsAPointMovingAtConstantSpeed() {
        List<float[]> samples = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            samples.add(new float[]{i, 2f * i});
        }
        float[] last = KalmanOperators.kalman2d(Observable.from(samples)).take(200).toBlocking().last();
        assertEquals(199f, last[0], 2f);
        assertEquals(398f, last[1], 4f);
    }
}
