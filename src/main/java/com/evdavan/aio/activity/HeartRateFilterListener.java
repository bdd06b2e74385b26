package com.evdavan.aio.activity;

public final class HeartRateFilterListener implements e4.ArgFunction {
    public final v4.FrameProcessor processor;
    public final net.vallavan.kalmanrx.jkalman.a_2 kalmanFilter;
    public final HeartRateMeasureActivity activity;

    public HeartRateFilterListener(v4.FrameProcessor processor, net.vallavan.kalmanrx.jkalman.a_2 kalmanFilter, HeartRateMeasureActivity activity) {
        this.processor = processor;
        this.kalmanFilter = kalmanFilter;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return HeartRateMeasureActivity.onFrame(processor, kalmanFilter, activity, (net.vallavan.heartrateometer.f.a_2) value);
    }
}
