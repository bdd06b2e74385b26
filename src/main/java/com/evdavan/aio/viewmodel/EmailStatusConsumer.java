/*
 * Passes each accepted value to EmailViewModel.invokeSuccess without casting it, together with the
 * mapper given at construction.
 */
package com.evdavan.aio.viewmodel;

public final class EmailStatusConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public EmailStatusConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        EmailViewModel.invokeSuccess(this.mapper, obj);
    }
}
