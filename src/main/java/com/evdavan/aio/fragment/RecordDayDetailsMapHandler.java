/*
 * ArgFunction that casts its argument to a raw Map and returns
 * RecordDayDetailsFragment.bridgeSchemeChanged for the held fragment.
 */
package com.evdavan.aio.fragment;

import java.util.Map;

import functions.ArgFunction;

public final class RecordDayDetailsMapHandler implements ArgFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsMapHandler(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the Map type is checked; keys and values pass through unchecked.
        return RecordDayDetailsFragment.bridgeSchemeChanged(this.fragment, (Map) obj);
    }
}
