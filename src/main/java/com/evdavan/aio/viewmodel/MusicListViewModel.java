package com.evdavan.aio.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdavan.aio.App;
import com.evdavan.aio.bean.MixPartEntity;
import com.evdavan.aio.bean.CollectionMusicResult;
import com.evdavan.aio.bean.MixSingleEntity;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.control.sleepdb.MusicDb;

import com.evdavan.aio.activity.MixListTypeToken;
import com.evdavan.aio.bean.MusicResult;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.TabTopEntity;
import com.evdavan.aio.network.ApiClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import util.GsonUtils;
import util.GzipHelper;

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
                .subscribe(parts::postValue, new MusicListErrorLogger());
        return parts;
    }

    /** Stores a sound's changed state (its file downloaded). */
    @SuppressWarnings("unchecked")
    public void updatePart(MixPartEntity part) {
        Observable<Boolean> update = Observable.create(new MusicListMixPartSubscriber(part));
        update.subscribeOn(Schedulers.io()).subscribe(new MusicListFlagConsumer(), new MusicListFailureLogger());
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

    /** The older music tabs (MusicListActivity): the categories, the favourites, the saved mixes. */
    public final List<MusicFragmentListEntity> categoryList = new ArrayList<>();
    public final List<MusicFragmentListEntity.MusicFragmentList> favoriteList = new ArrayList<>();
    public final List<MusicFragmentListEntity.MusicFragmentList> mixList = new ArrayList<>();
    private final MutableLiveData<List<MusicFragmentListEntity>> categories = new MutableLiveData<>();

    /**
     * Reads the catalogue stored in MusicDb (music_category, music_category_list, mix_table); when
     * none is stored yet it is fetched from the server (music/titles, music/songs, an album's
     * music/collection) and stored first.
     * The lists above are refilled on the main thread, then the categories are posted (empty when
     * nothing could be had). Each load posts again to the same LiveData.
     */
    public MutableLiveData<List<MusicFragmentListEntity>> loadMusicList() {
        // A loaded catalogue is kept (with the store) until MusicViewModelStoreOwner is cleared.
        if (!categoryList.isEmpty()) {
            return categories;
        }
        Observable<Result<List<Object>>> load = Observable.create(new MusicListEmitter(this, 0, true));
        load.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MusicListCatalogueConsumer(this), new MusicListFailureConsumer(this));
        return categories;
    }

    /**
     * Emits the stored catalogue as a reply: code 200 with the categories, favourites and mixes, or
     * code 0 when there is none. When none is stored and fetch is set, the catalogue of that version
     * is fetched and stored first.
     */
    public static void emitMusicList(MusicListViewModel viewModel, long version, boolean fetch,
                                     ObservableEmitter<Result<List<Object>>> emitter) {
        if (fetch && dao().getAllMusicCategories().isEmpty()) {
            fetchCatalogue(viewModel, version);
        }
        Result<List<Object>> result = new Result<>();
        result.data = readCatalogue();
        result.code = ((List<?>) result.data.get(0)).isEmpty() ? 0 : 200;
        emitter.onNext(result);
        emitter.onComplete();
    }

    /** The catalogue applied to the lists; without one the categories are posted empty. */
    public static void handleResult(MusicListViewModel viewModel, Result<List<Object>> result) {
        if (result.code == 200) {
            viewModel.applyCatalogue(result.data);
        } else {
            viewModel.categories.setValue(new ArrayList<>());
        }
    }

    public static void handleFailure(MusicListViewModel viewModel, Throwable error) {
        error.printStackTrace();
        viewModel.categories.setValue(new ArrayList<>());
    }

    private static List<Object> readCatalogue() {
        List<MusicFragmentListEntity> cates = dao().getAllMusicCategories();
        List<MusicFragmentListEntity.MusicFragmentList> favorites = new ArrayList<>();
        for (MusicFragmentListEntity cate : cates) {
            cate.list = dao().getCategoryListsByCateId(cate.getCateId());
            for (MusicFragmentListEntity.MusicFragmentList item : cate.list) {
                if (item.getAlbumId() != null && !item.getAlbumId().isEmpty()) {
                    item.musicList = dao().getMusicByAlbumId(item.getAlbumId());
                }
                if (item.isFavorite()) favorites.add(item);
            }
        }
        List<MusicFragmentListEntity.MusicFragmentList> mixes = new ArrayList<>();
        for (MixSingleEntity mix : dao().getAllMixSingles()) {
            MusicFragmentListEntity.MusicFragmentList row = new MusicFragmentListEntity.MusicFragmentList();
            row.id = mix.getId();
            row.name = mix.getName();
            row.cover = mix.getIcon();
            row.url = mix.getUrl();
            row.duration = mix.getDuration();
            row.type = 3;
            row.free = true;
            row.fav = mix.isFavorite();
            row.favTime = mix.getFavoriteTime();
            List<com.evdavan.aio.music.entity.MixEntity> parts = GsonUtils.gson.fromJson(mix.getMixJson(), new MixListTypeToken().getType());
            if (parts != null) row.mixList = parts;
            mixes.add(row);
            if (row.isFavorite()) favorites.add(row);
        }
        Collections.sort(favorites, new MusicFragmentComparator());
        List<Object> result = new ArrayList<>();
        result.add(cates);
        result.add(favorites);
        result.add(mixes);
        return result;
    }

    /**
     * The music titles of that version are stored as categories (MusicListFetchConsumer), then each
     * title's songs are asked for (onMusicListResult). A failed fetch is logged and leaves nothing stored.
     */
    @SuppressWarnings("unchecked")
    private static void fetchCatalogue(MusicListViewModel viewModel, long version) {
        JsonObject ver = new JsonObject();
        ver.addProperty("ver", version);
        Observable.fromCallable(() -> ApiClient.getInstance().getApi().getMusicTitle(ver).execute().body())
                .doOnNext(new MusicListFetchConsumer())
                .blockingSubscribe(new MusicListTitlesConsumer(viewModel), new MusicListFatalLogger());
    }

    /** One category per music title; stored in music_category. */
    public static void onFetchMusicListResult(Result<List<TabTopEntity>> titles) throws Exception {
        if (titles.code != 200 || titles.data == null) return;
        List<MusicFragmentListEntity> cates = new ArrayList<>();
        for (TabTopEntity title : titles.data) {
            MusicFragmentListEntity cate = new MusicFragmentListEntity();
            cate.cateId = String.valueOf(title.getFid());
            cate.name = title.getName();
            cate.position = cates.size();
            cates.add(cate);
        }
        dao().insertMusicCategories(cates);
    }

    /**
     * Each title's songs reply (music/songs) in turn is stored by onLoadResult; the first that cannot
     * be had ends the fetch (consumeLoadError).
     */
    @SuppressWarnings("unchecked")
    public static void onMusicListResult(MusicListViewModel viewModel, Result<List<TabTopEntity>> titles) {
        if (titles.code != 200 || titles.data == null) return;
        Observable.fromIterable(titles.data).map(title -> {
            JsonObject body = new JsonObject();
            body.addProperty("fid", title.getFid());
            body.addProperty("ver", 0);
            return ApiClient.getInstance().getApi().getMusicSong(body).execute().body();
        }).blockingSubscribe(new MusicListResultConsumer(), new MusicListLoadErrorConsumer(viewModel));
    }

    /**
     * A title's songs stored as its category's rows (music_category_list). An entry without a file
     * is an album (its id the album's): its tracks are asked for (music/collection, consumeResult).
     */
    public static void onLoadResult(Result<String> songs) {
        if (songs.code != 200) return;
        MusicResult music;
        try {
            music = GsonUtils.gson.fromJson(GzipHelper.decodeGzip(songs.data), MusicResult.class);
        } catch (java.io.IOException e) {
            throw io.reactivex.exceptions.Exceptions.propagate(e);
        }
        List<MusicFragmentListEntity.MusicFragmentList> rows = new ArrayList<>();
        for (MusicSong song : music.getSongs()) {
            MusicFragmentListEntity.MusicFragmentList row = new MusicFragmentListEntity.MusicFragmentList();
            row.name = song.getName();
            row.cover = music.getUrl_prefix() + song.getCover_url();
            row.duration = (int) song.getDuration();
            row.free = song.getFree();
            row.newFlag = song.getNew();
            row.cateId = String.valueOf(song.getFid());
            for (MusicFragmentListEntity cate : dao().getAllMusicCategories()) {
                if (cate.getCateId().equals(row.cateId)) row.cateName = cate.getName();
            }
            row.position = rows.size();
            rows.add(row);
            if (android.text.TextUtils.isEmpty(song.getFile_url())) {
                row.albumId = song.getId();
                JsonObject album = new JsonObject();
                album.addProperty("album_id", song.getId());
                Observable.fromCallable(() -> ApiClient.getInstance().getApi().getMusicCollection(album).execute().body())
                        .blockingForEach(new MusicListCollectionConsumer());
            } else {
                row.url = music.getUrl_prefix() + song.getFile_url();
            }
        }
        dao().insertMusicCategoryLists(rows);
    }

    /** An album's tracks (its collection reply) stored in music_entity under its id. */
    public static void consumeResult(Result<String> collection) {
        if (collection.code != 200) return;
        CollectionMusicResult album;
        try {
            album = GsonUtils.gson.fromJson(GzipHelper.decodeGzip(collection.data), CollectionMusicResult.class);
        } catch (java.io.IOException e) {
            throw io.reactivex.exceptions.Exceptions.propagate(e);
        }
        List<MusicEntity> tracks = new ArrayList<>();
        for (MusicSong song : album.songs) {
            MusicEntity track = new MusicEntity();
            track.name = song.getName();
            track.url = album.url_prefix + song.getFile_url();
            track.cover = album.url_prefix + song.getCover_url();
            track.duration = (int) song.getDuration();
            track.free = song.getFree();
            track.newFlag = song.getNew();
            track.albumId = album.album_id;
            track.albumName = album.name;
            track.position = tracks.size();
            tracks.add(track);
        }
        dao().insertMusics(tracks);
    }

    /**
     * A songs or album reply that could not be had: what the fetch stored so far is removed, so the
     * load finds no catalogue (the screen offers to try again) and the next load fetches it whole.
     */
    @SuppressWarnings("unchecked")
    public static void consumeLoadError(MusicListViewModel viewModel, Throwable error) {
        error.printStackTrace();
        Observable.fromCallable(() -> {
            dao().deleteAllCategoryLists();
            dao().deleteAllMusicCategories();
            dao().deleteAllMusic();
            return true;
        }).blockingSubscribe(new MusicListFlagConsumer(), new MusicListRemoveRemoteErrorConsumer());
    }

    public static void onRemoveRemoteMusicError(Throwable error) {
        error.printStackTrace();
    }

    @SuppressWarnings("unchecked")
    private void applyCatalogue(List<Object> result) {
        categoryList.clear();
        categoryList.addAll((List<MusicFragmentListEntity>) result.get(0));
        favoriteList.clear();
        favoriteList.addAll((List<MusicFragmentListEntity.MusicFragmentList>) result.get(1));
        mixList.clear();
        mixList.addAll((List<MusicFragmentListEntity.MusicFragmentList>) result.get(2));
        categories.setValue(categoryList);
    }

    /** Newest favourite first; one without a time goes last. */
    public static int compareFragments(MusicFragmentListEntity.MusicFragmentList a, MusicFragmentListEntity.MusicFragmentList b) {
        long ta = a.getFavTime() == null ? 0 : a.getFavTime();
        long tb = b.getFavTime() == null ? 0 : b.getFavTime();
        return Long.compare(tb, ta);
    }

    /** Stores a catalogue row's favourite state (music_category_list), stamped now. */
    @SuppressWarnings("unchecked")
    public void updateFavorite(MusicFragmentListEntity.MusicFragmentList item) {
        Observable.fromCallable(() -> {
            dao().updateMusicCategory(item);
            return true;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new MusicListDisposableConsumer(item))
                .subscribe(new MusicListBooleanConsumer(), new MusicListErrorConsumer());
    }

    /** Stamped as it is handed on, before it is stored. */
    public static void onFragmentListSubscribe(MusicFragmentListEntity.MusicFragmentList item, Disposable disposable) {
        item.setFavTime(System.currentTimeMillis());
    }

    public static void onBooleanResult(Boolean stored) {
    }

    public static void onFragmentListError(Throwable error) {
        error.printStackTrace();
    }

    /** A saved mix's favourite state (mix_table keeps it in removeFav). */
    @SuppressWarnings("unchecked")
    public void setMixFavorite(long id, boolean favorite) {
        Observable<Boolean> update = Observable.create(new MusicListTimedEmitter(id, favorite));
        update.subscribeOn(Schedulers.io()).subscribe(new MusicListToggleResultConsumer(), new MusicListErrorLogConsumer());
    }

    /** Stored with the time it is stored at. */
    public static void emitTimed(long id, boolean favorite, ObservableEmitter<Boolean> emitter) {
        dao().updateMixFav(id, favorite, System.currentTimeMillis());
        emitter.onNext(true);
        emitter.onComplete();
    }

    public static void onToggleResult(Boolean stored) {
    }

    public static void onMusicListError(Throwable error) {
        error.printStackTrace();
    }

    /** Deletes a saved mix; from another tab than the mix tab its row also leaves mixList. */
    public void deleteMix(long id, boolean fromMixTab) {
        if (!fromMixTab) {
            for (MusicFragmentListEntity.MusicFragmentList row : new ArrayList<>(mixList)) {
                if (row.getType() == 3 && row.getId() == id) mixList.remove(row);
            }
        }
        Observable<Boolean> delete = Observable.create(new MusicListDataEmitter(this, id, fromMixTab));
        delete.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MusicListFlagConsumer(), new MusicListErrorHandler(this));
    }

    public static void emitData(MusicListViewModel viewModel, long id, boolean fromMixTab, ObservableEmitter<Boolean> emitter) {
        dao().deleteMixById(id);
        emitter.onNext(true);
        emitter.onComplete();
    }

    public static void handleError(MusicListViewModel viewModel, Throwable error) {
        error.printStackTrace();
    }

    /**
     * The older player's favourite button: a catalogue sound (its row by id and title), a saved mix
     * by its id, an album by its id. The row in the lists above follows, so the favourites tab shows it.
     */
    public void setMusicFavorite(String musicId, String title, boolean favorite) {
        for (MusicFragmentListEntity cate : categoryList) {
            for (MusicFragmentListEntity.MusicFragmentList row : cate.getList()) {
                if (String.valueOf(row.getId()).equals(musicId) && android.text.TextUtils.equals(row.getTitle(), title)) {
                    markFavorite(row, favorite);
                    updateFavorite(row);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setFavorite(String musicId, boolean favorite) {
        for (MusicFragmentListEntity.MusicFragmentList row : mixList) {
            if (row.getType() == 3 && String.valueOf(row.getId()).equals(musicId)) markFavorite(row, favorite);
        }
        Observable<Boolean> update = Observable.create(new MusicListTimedEmitter(Long.parseLong(musicId), favorite));
        update.subscribeOn(Schedulers.io()).subscribe(new MusicListToggleConsumer(this), new MusicListErrorLogConsumer());
    }

    /** The player's heart on a saved mix is stored; its rows changed before the write. */
    public static void consumeToggle(MusicListViewModel viewModel, Boolean stored) {
    }

    @SuppressWarnings("unchecked")
    public void setListFavorite(String listId, boolean favorite) {
        Observable.fromCallable(() -> {
            dao().updateCategoryListFavByAlbumId(listId, favorite, System.currentTimeMillis());
            return true;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new MusicListSubscriptionConsumer(this, listId, favorite))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MusicListMergeLocalConsumer(), new MusicListThrowableConsumer(this));
    }

    /** The album's rows in the lists follow as the store is handed the change. */
    public static void onSubscribeMusic(MusicListViewModel viewModel, String listId, boolean favorite, Disposable disposable) {
        for (MusicFragmentListEntity cate : viewModel.categoryList) {
            for (MusicFragmentListEntity.MusicFragmentList row : cate.getList()) {
                if (listId.equals(row.getAlbumId())) viewModel.markFavorite(row, favorite);
            }
        }
    }

    public static void onMergeLocalResult(Boolean stored) {
    }

    public static void onMusicListError(MusicListViewModel viewModel, Throwable error) {
        error.printStackTrace();
    }

    /** New favourites go to the top of the favourites tab. */
    private void markFavorite(MusicFragmentListEntity.MusicFragmentList row, boolean favorite) {
        row.setFavorite(favorite);
        favoriteList.remove(row);
        if (favorite) favoriteList.add(0, row);
    }

    /** The video rows of the catalogue (type 6), for VideoPlayActivity's list. */
    public MutableLiveData<List<MusicFragmentListEntity.MusicFragmentList>> getMusicList() {
        MutableLiveData<List<MusicFragmentListEntity.MusicFragmentList>> videos = new MutableLiveData<>();
        Observable.fromCallable(() -> dao().getCategoryListsOfType6())
                .subscribeOn(Schedulers.io())
                .subscribe(videos::postValue, new MusicListLoadFromDbErrorConsumer());
        return videos;
    }

    public static void onLoadDataFromDbError(Throwable error) {
        error.printStackTrace();
    }

    public static void logError(Throwable error) {
        error.printStackTrace();
    }

    public static void logFailure(Throwable error) {
        error.printStackTrace();
    }

    public static void logFatal(Throwable error) {
        error.printStackTrace();
    }

    public static void consumeFlag(Boolean done) {
    }

    private static com.evdavan.control.sleepdb.MusicDao dao() {
        return MusicDb.getInstance(App.application).getMusicDao();
    }
}
