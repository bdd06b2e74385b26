/*
 * ArgFunction that casts its argument to a raw List and returns
 * RecordDayDetailsFragment.bridgeSectionsLoaded for the held fragment.
 */
package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class RecordDayDetailsListMapper implements ArgFunction {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsListMapper(RecordDayDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast checks only that the object is a List; element types are not checked here.
        return RecordDayDetailsFragment.bridgeSectionsLoaded(this.fragment, (List) obj);
    }
}
