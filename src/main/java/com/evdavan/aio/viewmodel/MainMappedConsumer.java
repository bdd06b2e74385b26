/*
 * Passes each accepted value to MainViewModel.invokeOnDiscoverErrorPublic without casting it,
 * together with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class MainMappedConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public MainMappedConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        MainViewModel.invokeOnDiscoverErrorPublic(this.mapper, obj);
    }
}
