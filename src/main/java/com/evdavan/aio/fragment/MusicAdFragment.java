/*
 * Music grid that splices a native ad into the list for users who are not ad-free. init builds the
 * base grid, then loadAd inserts a type 5 entry at index 2 and requests an ad. The load callback
 * places a type 2 entry holding the ad at index 1 and puts the type 5 entry back at index 2. A
 * click on the ad reloads a fresh one.
 */
package com.evdavan.aio.fragment;

import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAd;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.control.admob.AdManager;

import kotlin.Unit;

import util.EventTracker;

public class MusicAdFragment extends MusicFragment {

    /**
     * Type 5 entry created by loadAd. It is removed and re-added at index 2 each time a new ad is
     * placed.
     */
    MusicFragmentListEntity.MusicFragmentList adItem;
    private boolean adShown = false;

    /**
     * Runs only for non-VIP users and only when the list holds at least two entries. The hash
     * codes of the new ad and the ad already at index 1 are compared; on a match the list is left
     * alone, so the same ad is not inserted twice. Returns null to satisfy the Kotlin Unit
     * callback type.
     */
    private Unit onNativeAdLoaded(NativeAd nativeAd) {
        if (!VipManager.isVip()) {
            if (adapter.L().size() >= 2) {
                MusicFragmentListEntity.MusicFragmentList item = adapter.L().get(1);
                boolean hasNativeAd = item.mNativeAd != null && nativeAd.hashCode() == item.mNativeAd.hashCode();
                if (!hasNativeAd) {
                    removeAdItem();
                    MusicFragmentListEntity.MusicFragmentList mark = new MusicFragmentListEntity.MusicFragmentList();
                    mark.mNativeAd = nativeAd;
                    mark.setType(2);
                    adapter.i(1, mark);

                    removeLoadingItem();
                    adapter.L().add(2, adItem);
                    adapter.notifyDataSetChanged();
                    EventTracker.track(getContext(), "Ad_Records_Show");
                }
            }
            // adShown limits the ad_music_show event to once per fragment instance, however many
            // ads load.
            if (!adShown) {
                adShown = true;
                EventTracker.track(getContext(), "ad_music_show");
            }
        }
        return null;
    }

    /**
     * Each ad click logs an event and, for non-VIP users, requests a replacement ad.
     */
    private Unit onAdClicked(){
        EventTracker.track(getContext(), "Ad_Music_Click");
        if (!VipManager.isVip()) {
            loadAd();
        }
        return null;
    }

    private void loadAd() {
        // isAdFree is checked here, while the callbacks check isVip. An ad-free user gets no
        // request, and any existing ad entry is removed instead.
        if (!VipManager.isAdFree()) {
            adItem = new MusicFragmentListEntity.MusicFragmentList();
            adItem.setType(5);

            removeLoadingItem();
            // The type 5 entry is inserted only when index 2 is reachable after at least two
            // entries, so short lists get the request without it.
            if (adapter.L().size() >= 2) {
                adapter.L().add(2, adItem);
                adapter.notifyDataSetChanged();
            }

            AdManager.AdLoader.loadNativeAd(requireActivity(), this::onNativeAdLoaded, this::onAdClicked);
            EventTracker.track(getContext(), "Ad_Records_Request");
            EventTracker.track(getContext(), "ad_music_pgshow_free");
        } else {
            removeAdItem();
        }
    }

    public static MusicAdFragment newInstance2(int pos){
        MusicAdFragment fragment = new MusicAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes only the first type 2 entry found. adapter is null until init runs, so a call before
     * that does nothing.
     */
    private void removeAdItem() {
        if (adapter != null) {
            MusicFragmentListEntity.MusicFragmentList adMark = null;
            for (MusicFragmentListEntity.MusicFragmentList l : adapter.L()){
                if (l.getType() == 2) {
                    adMark = l;
                    break;
                }
            }
            if (adMark != null) {
                adapter.C0(adMark);
            }
        }
    }

    /**
     * Same search as removeAdItem, but for the type 5 entry.
     */
    private void removeLoadingItem() {
        if (adapter != null) {
            MusicFragmentListEntity.MusicFragmentList adMark = null;
            for (MusicFragmentListEntity.MusicFragmentList l : adapter.L()){
                if (l.getType() == 5) {
                    adMark = l;
                    break;
                }
            }
            if (adMark != null) {
                adapter.C0(adMark);
            }
        }
    }

    public void clearAdItems() {
        removeAdItem();
        removeLoadingItem();
    }

    /**
     * super.init must run first because loadAd works on the adapter it creates.
     */
    @Override
    protected void init() {
        super.init();
        loadAd();
    }
}
