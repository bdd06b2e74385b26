/*
 * Consumer that casts the received value to Throwable and forwards it, together with the stored
 * owner, to AboutActivityRequests.onPremiumError.
 */
package com.evdavan.aio.activity;

import consumer.ValueConsumer;

public final class AboutThrowableConsumer implements ValueConsumer {
    public final AboutActivityRequests owner;

    public AboutThrowableConsumer(AboutActivityRequests owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        AboutActivityRequests.onPremiumError(owner, (Throwable) value);
    }
}
