package com.evdavan.aio.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdavan.aio.App;
import com.evdavan.aio.bean.MixPartEntity;
import com.evdavan.aio.bean.MixSingleEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.control.sleepdb.MusicDb;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * The older music screens' view model (shared through MusicViewModelStoreOwner): the music lists
 * shown, and the mix screen's sounds and saved mixes, kept in MusicDb. Database work runs on the
 * io scheduler and its results are posted to LiveData.
 */
public class MusicListViewModel extends ViewModel {

    /** The categories and lists the music screens show; a saved mix is put in at index 1. */
    private final List<MusicFragmentListEntity.MusicFragmentList> musicLists = new ArrayList<>();

    public List<MusicFragmentListEntity.MusicFragmentList> getMusicLists() {
        return musicLists;
    }

    /** The sounds a mix can be made of (mix_part_table), posted once read. */
    public MutableLiveData<List<MixPartEntity>> getMixParts() {
        MutableLiveData<List<MixPartEntity>> parts = new MutableLiveData<>();
        Observable.fromCallable(() -> dao().getAllMixParts())
                .subscribeOn(Schedulers.io())
                .subscribe(parts::postValue, Throwable::printStackTrace);
        return parts;
    }

    /** Stores a sound's changed state (its file downloaded). */
    @SuppressWarnings("unchecked")
    public void updatePart(MixPartEntity part) {
        Observable<Boolean> update = Observable.create(new MusicListMixPartSubscriber(part));
        update.subscribeOn(Schedulers.io()).subscribe(done -> { }, Throwable::printStackTrace);
    }

    public static void emitMixPart(MixPartEntity part, ObservableEmitter<Boolean> emitter) {
        dao().updateMixPart(part);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /** Saves a new mix (mix_table); the LiveData gets true once stored, false if storing failed. */
    @SuppressWarnings("unchecked")
    public MutableLiveData<Boolean> saveMix(MixSingleEntity mix) {
        MutableLiveData<Boolean> saved = new MutableLiveData<>();
        Observable<Boolean> insert = Observable.create(new MixSingleEmitter(mix));
        insert.subscribeOn(Schedulers.io()).subscribe(saved::postValue, error -> {
            error.printStackTrace();
            saved.postValue(false);
        });
        return saved;
    }

    /** The new row's id is set on the entity, so the mix can be opened right after saving. */
    public static void emitMixSingle(MixSingleEntity mix, ObservableEmitter<Boolean> emitter) {
        mix.id = dao().insertMixSingle(mix);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private static com.evdavan.control.sleepdb.MusicDao dao() {
        return MusicDb.getInstance(App.application).getMusicDao();
    }
}
