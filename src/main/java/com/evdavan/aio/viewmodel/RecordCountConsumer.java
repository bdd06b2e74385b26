/*
 * Casts each received value to Integer and passes it, with the view model bound at construction,
 * to RecordViewModel.consumeCount; other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class RecordCountConsumer implements ValueConsumer {
    public final RecordViewModel viewModel;

    public RecordCountConsumer(RecordViewModel recordViewModel) {
        this.viewModel = recordViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        RecordViewModel.consumeCount(this.viewModel, (Integer) obj);
    }
}
