/*
 * Orders two MusicFragmentListEntity.MusicFragmentList items by whatever
 * MusicListViewModel.compareFragments returns; the comparator holds no state, and items of another
 * type throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MusicFragmentListEntity;

import java.util.Comparator;

public final class MusicFragmentComparator2 implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return MusicListViewModel.compareFragments((MusicFragmentListEntity.MusicFragmentList) obj,
                (MusicFragmentListEntity.MusicFragmentList) obj2);
    }
}
