/*
 * Casts each result to ActivityResult and forwards it to
 * HeartRateDataActivity.handleActivityResult together with the HeartRateViewModel and activity
 * captured at construction; the view model comes first in both the constructor and the call.
 */
package com.evdavan.aio.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evdavan.aio.viewmodel.HeartRateViewModel;

public final class HeartRateResultCallback implements ActivityResultCallback{
    public final HeartRateViewModel viewModel;
    public final HeartRateDataActivity activity;

    public HeartRateResultCallback(HeartRateViewModel viewModel, HeartRateDataActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        HeartRateDataActivity.handleActivityResult(this.viewModel, this.activity, (ActivityResult) obj);
    }

}
