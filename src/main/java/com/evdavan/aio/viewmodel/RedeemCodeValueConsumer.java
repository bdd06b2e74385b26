/*
 * Hands each accepted value to RedeemCodeViewModel.invokeGiftSuccess without casting it, together
 * with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RedeemCodeValueConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RedeemCodeValueConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RedeemCodeViewModel.invokeGiftSuccess(this.mapper, obj);
    }
}
