/*
 * Raw Comparator that casts both arguments to YearData and orders them by
 * HistoryAllFragment.compareByTime.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.YearData;

import java.util.Comparator;

public final class HistoryYearComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return HistoryAllFragment.compareByTime((YearData) first, (YearData) second);
    }
}
