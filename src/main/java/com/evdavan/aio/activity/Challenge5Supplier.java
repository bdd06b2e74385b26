/*
 * Stateless no-argument callback that returns Challenge5Activity.emptyResult() on each invoke.
 */
package com.evdavan.aio.activity;

import callback.NoArgCallback;

public final class Challenge5Supplier implements NoArgCallback {
    @Override
    public final Object invoke() {
        return Challenge5Activity.emptyResult();
    }
}
