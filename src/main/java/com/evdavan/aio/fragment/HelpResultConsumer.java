package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.Result;

import functions.ArgFunction;

public final class HelpResultConsumer implements ArgFunction {
    public final HelpFragment fragment;

    public HelpResultConsumer(HelpFragment helpFragment) {
        this.fragment = helpFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        // The argument must be a Result or null; anything else throws ClassCastException before
        // forwarding.
        return HelpFragment.onResult(this.fragment, (Result) obj);
    }
}
