/*
 * Stateless callback that returns whatever EditAudioActivity.loadSavedSelection returns.
 */
package com.evdavan.aio.activity;

public final class EditAudioSupplier implements e4.NoArgCallback {
    @Override
    public final Object invoke() {
        return EditAudioActivity.loadSavedSelection();
    }
}
