/*
 * Activity result callback that expects a Boolean result and passes it, with the captured
 * fragment, to RecordDayDetailsFragment.onResultReceived. A result of any other type makes the
 * cast throw.
 */
package com.evdavan.aio.fragment;

import androidx.activity.result.ActivityResultCallback;

public final class RecordDayDetailsResultCallback implements ActivityResultCallback {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsResultCallback(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        RecordDayDetailsFragment.onResultReceived(this.fragment, (Boolean) obj);
    }
}
