package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MusicFragmentListEntity;

public final class MusicListDisposableConsumer implements r3.g_2 {

    public final MusicFragmentListEntity.MusicFragmentList fragmentList;

    public MusicListDisposableConsumer(MusicFragmentListEntity.MusicFragmentList fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public final void accept(Object obj) {
        // The fragment list is fixed at construction. The argument must be an
        // io.reactivex.disposables.c_2, or the cast throws.
        MusicListViewModel.onFragmentListSubscribe(this.fragmentList, (io.reactivex.disposables.c_2) obj);
    }
}
