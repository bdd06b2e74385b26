package com.evdavan.aio.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Holds the music screens' shared ViewModels (MusicListViewModel) beyond any one screen, until
 * clear() drops them.
 */
public class MusicViewModelStoreOwner implements ViewModelStoreOwner {
    private static MusicViewModelStoreOwner instance;
    private final ViewModelStore store = new ViewModelStore();

    public static synchronized MusicViewModelStoreOwner getInstance() {
        if (instance == null) {
            instance = new MusicViewModelStoreOwner();
        }
        return instance;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return store;
    }

    public void clear() {
        store.clear();
    }
}
