/*
 * Hands each accepted value to RedeemCodeViewModel.invokeStatusSuccess without casting it,
 * together with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RedeemCodeMappedConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RedeemCodeMappedConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RedeemCodeViewModel.invokeStatusSuccess(this.mapper, obj);
    }
}
