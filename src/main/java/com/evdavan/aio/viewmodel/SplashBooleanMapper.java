package com.evdavan.aio.viewmodel;

public final class SplashBooleanMapper implements functions.ArgFunction {
    public final functions.NoArgCallback supplier;

    public SplashBooleanMapper(functions.NoArgCallback supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean throws ClassCastException; the supplier fixed at construction goes along
        // unchanged.
        return SplashViewModel.onRunActions(supplier, (Boolean) obj);
    }
}
