/*
 * Stateless source whose a method hands its emitter straight to
 * AboutActivityRequests.fetchPremiumStatus.
 */
package com.evdavan.aio.activity;

public final class AboutSubscribeSource implements io.reactivex.e0_2 {
    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        AboutActivityRequests.fetchPremiumStatus(emitter);
    }
}
