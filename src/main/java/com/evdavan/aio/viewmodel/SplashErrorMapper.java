package com.evdavan.aio.viewmodel;

public final class SplashErrorMapper implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function0 callback;

    public SplashErrorMapper(kotlin.jvm.functions.Function0 noArgCallback) {
        this.callback = noArgCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // As checkUpgradeTokenThen's own error consumer does: the Throwable is not used, the
        // callback fixed at construction (its clockRecord) runs.
        this.callback.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
