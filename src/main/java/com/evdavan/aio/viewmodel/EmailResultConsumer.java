/*
 * Hands each accepted value to EmailViewModel.invokeFailure without casting it, together with the
 * mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class EmailResultConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public EmailResultConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        EmailViewModel.invokeFailure(this.mapper, obj);
    }
}
