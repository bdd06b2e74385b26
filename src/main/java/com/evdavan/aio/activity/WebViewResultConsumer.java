/*
 * Stateless consumer that casts each value to Result and passes it to
 * WebViewActivity.logQuestionUploadResult.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.Result;

import reactive.ValueConsumer;

public final class WebViewResultConsumer implements ValueConsumer {
    @Override
    public final void accept(Object value) {
        WebViewActivity.logQuestionUploadResult((Result) value);
    }
}
