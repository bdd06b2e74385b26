package com.evdavan.aio.viewmodel;

public final class SplashBooleanMapper implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.functions.Function0 supplier;

    public SplashBooleanMapper(kotlin.jvm.functions.Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final void accept(Object obj) {
        // As checkUpgradeTokenThen's own success consumer does: the value is not used, the
        // supplier fixed at construction (its clockRecord) runs.
        this.supplier.invoke();
    }
}
