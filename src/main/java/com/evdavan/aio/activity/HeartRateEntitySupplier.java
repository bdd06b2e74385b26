package com.evdavan.aio.activity;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.HeartRateEntity;
import com.evdavan.control.sleepdb.BiologyDb;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import util.FirebaseUtil;

/**
 * The entity is bound when this is created, so a retry uses that entity, not whatever the activity
 * holds later: as the result dialog's retry does, it deletes that entity's row and measures again.
 */
public final class HeartRateEntitySupplier implements Function0 {
    public final HeartRateMeasureActivity activity;
    public final HeartRateEntity entity;

    public HeartRateEntitySupplier(HeartRateMeasureActivity activity, HeartRateEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final Object invoke() {
        activity.setResultShown(false);
        if (activity.getBmpLayout() != null) activity.getBmpLayout().setVisibility(View.GONE);
        activity.setHeartRate(-1);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            BiologyDb.getInstance(activity.getApplicationContext()).heartRateDao().delete(entity);
            return Unit.INSTANCE;
        });
        activity.startMeasure();
        if (activity.getLoadingText() != null) activity.getLoadingText().setText(String.format(activity.getString(R.string.measuring_loading), "(0%)"));
        FirebaseUtil.sendEvent(activity.getContext(), "heart_dialog_try");
        return Unit.INSTANCE;
    }
}
