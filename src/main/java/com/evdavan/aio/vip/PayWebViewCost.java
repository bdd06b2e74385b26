package com.evdavan.aio.vip;

import io.reactivex.functions.Consumer;

/** A failed question upload goes to PayWebViewActivity.ignoreUploadError. */
public final class PayWebViewCost implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        PayWebViewActivity.ignoreUploadError(throwable);
    }
}
