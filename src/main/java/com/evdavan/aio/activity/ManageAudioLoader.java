/*
 * Implements io.reactivex.e0_2 by handing the bound ManageAudioActivity, the list fixed at
 * construction and the incoming d0_2 emitter to dispatchRequestServerDelete.
 */
package com.evdavan.aio.activity;

import java.util.List;

public final class ManageAudioLoader implements io.reactivex.e0_2 {
    public final ManageAudioActivity activity;
    public final List list;

    public ManageAudioLoader(ManageAudioActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        ManageAudioActivity.dispatchRequestServerDelete(activity, list, emitter);
    }
}
