package com.evdavan.aio.viewmodel;

public final class MusicListToggleConsumer2 implements io.reactivex.functions.Consumer {

    public MusicListToggleConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        // This is stateless like MusicListBooleanConsumer but calls onToggleResult. Non-Boolean
        // input throws.
        MusicListViewModel.onToggleResult((Boolean) obj);
    }
}
