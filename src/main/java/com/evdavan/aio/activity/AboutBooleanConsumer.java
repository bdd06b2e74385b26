/*
 * Adapts a ValueConsumer callback to AboutActivityRequests.onPremiumResult, passing the stored
 * owner and the value cast to Boolean; any other type throws ClassCastException.
 */
package com.evdavan.aio.activity;

import consumer.ValueConsumer;

public final class AboutBooleanConsumer implements ValueConsumer {
    public final AboutActivityRequests owner;

    public AboutBooleanConsumer(AboutActivityRequests owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        AboutActivityRequests.onPremiumResult(owner, (Boolean) value);
    }
}
