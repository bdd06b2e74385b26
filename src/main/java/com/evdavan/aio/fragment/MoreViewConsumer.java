/*
 * ViewClicks.Consumer that casts each accepted object to View and hands it, with the held
 * fragment, to MoreFragment.handleClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import util.android.view.ViewClicks;

public final class MoreViewConsumer implements ViewClicks.Consumer {
    public final MoreFragment fragment;

    public MoreViewConsumer(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public final void accept(Object obj) {
        MoreFragment.handleClick(this.fragment, (View) obj);
    }
}
