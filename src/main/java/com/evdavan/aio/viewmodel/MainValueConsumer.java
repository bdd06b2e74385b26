/*
 * Hands each accepted value to MainViewModel.invokeOnSyncDonePublic without casting it, together
 * with the stored mapper.
 */
package com.evdavan.aio.viewmodel;

public final class MainValueConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public MainValueConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        MainViewModel.invokeOnSyncDonePublic(this.mapper, obj);
    }
}
