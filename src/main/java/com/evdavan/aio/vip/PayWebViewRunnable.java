package com.evdavan.aio.vip;

import com.evdavan.aio.bean.Result;

import io.reactivex.functions.Consumer;

/** The answer to the question upload goes to PayWebViewActivity.onQuestionUploaded. */
public final class PayWebViewRunnable implements Consumer<Result> {
    @Override
    public void accept(Result result) {
        PayWebViewActivity.onQuestionUploaded(result);
    }
}
