package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MusicFragmentListEntity;

public final class MusicListDisposableConsumer implements io.reactivex.functions.Consumer {

    public final MusicFragmentListEntity.MusicFragmentList fragmentList;

    public MusicListDisposableConsumer(MusicFragmentListEntity.MusicFragmentList fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public final void accept(Object obj) {
        // The fragment list is fixed at construction. The argument must be an
        // io.reactivex.disposables.Disposable, or the cast throws.
        MusicListViewModel.onFragmentListSubscribe(this.fragmentList, (io.reactivex.disposables.Disposable) obj);
    }
}
