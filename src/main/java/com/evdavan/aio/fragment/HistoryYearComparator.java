package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.YearData;

import java.util.Comparator;

/**
 * Elements must be YearData; any other type throws ClassCastException while sorting.
 */
public final class HistoryYearComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return HistoryAllFragment.compareByTime((YearData) obj, (YearData) obj2);
    }
}
