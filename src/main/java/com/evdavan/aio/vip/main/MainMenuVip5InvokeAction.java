/*
 * Implements a_2 so that calling invoke() runs MainMenuVip5Activity.onGiftCodeClick on the stored
 * activity and returns its result as is.
 */
package com.evdavan.aio.vip.main;

import e4.a_2;

public final class MainMenuVip5InvokeAction implements a_2 {
    public final MainMenuVip5Activity activity;

    public MainMenuVip5InvokeAction(MainMenuVip5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MainMenuVip5Activity.onGiftCodeClick(activity);
    }
}
