/*
 * Orders MusicFragmentList items by delegating to MusicListViewModel.compareFragments; as a raw
 * Comparator it casts both arguments, so sorting a list holding other types throws
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MusicFragmentListEntity;

import java.util.Comparator;

public final class MusicFragmentComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return MusicListViewModel.compareFragments((MusicFragmentListEntity.MusicFragmentList) first,
                (MusicFragmentListEntity.MusicFragmentList) second);
    }
}
