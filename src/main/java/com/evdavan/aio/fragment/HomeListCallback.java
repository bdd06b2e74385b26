/*
 * Function adapter that casts its argument to a raw List and returns the result of
 * HomeFragment.onEntitiesChanged for the captured HomeFragment.
 */
package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class HomeListCallback implements ArgFunction {

    public final HomeFragment homeFragment;

    public HomeListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return HomeFragment.onEntitiesChanged(this.homeFragment, (List) object);
    }
}
