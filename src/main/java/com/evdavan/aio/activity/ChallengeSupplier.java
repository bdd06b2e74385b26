/*
 * Stateless callback whose invoke() returns the result of ChallengeActivity.emptyUnit().
 */
package com.evdavan.aio.activity;

import functions.NoArgCallback;

public final class ChallengeSupplier implements NoArgCallback {
    @Override
    public final Object invoke() {
        return ChallengeActivity.emptyUnit();
    }
}
