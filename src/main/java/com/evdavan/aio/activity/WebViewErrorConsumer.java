/*
 * Stateless consumer that casts each value to Throwable and passes it to
 * WebViewActivity.ignoreError.
 */
package com.evdavan.aio.activity;

import reactive.ValueConsumer;

public final class WebViewErrorConsumer implements ValueConsumer {
    @Override
    public final void accept(Object value) {
        WebViewActivity.ignoreError((Throwable) value);
    }
}
