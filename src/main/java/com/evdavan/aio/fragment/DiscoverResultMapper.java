package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.Result;

import functions.ArgFunction;

public final class DiscoverResultMapper implements ArgFunction {
    public final DiscoverFragment fragment;

    public DiscoverResultMapper(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        // The argument must be a Result or null; onResult's return value goes back to the caller.
        return DiscoverFragment.onResult(this.fragment, (Result) obj);
    }
}
