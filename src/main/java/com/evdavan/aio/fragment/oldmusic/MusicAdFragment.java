/*
 * Extends the music grid so that, after the base setup, users who are not VIP get one upgrade
 * entry (type 5) inserted at index 2 of the adapter, and VIP users have any such entry removed.
 * addAdEntry depends on the adapter that super.init() creates, so it must run after it. removeAd()
 * lets callers drop the entry later.
 */
package com.evdavan.aio.fragment.oldmusic;

import android.os.Bundle;

import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.vip.VipUtils;

public class MusicAdFragment extends MusicFragment {

    private boolean adShown = false;
    MusicFragmentListEntity.MusicFragmentList adItem;

    public static MusicAdFragment newInstance2(int pos) {
        MusicAdFragment musicFragment = new MusicAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    private void removeType2Entry() {
        if (adapter != null) {
            MusicFragmentListEntity.MusicFragmentList deleteTemp = null;
            for (MusicFragmentListEntity.MusicFragmentList temp : adapter.getData()) {
                if (temp.getType() == 2) {
                    deleteTemp = temp;
                    break;
                }
            }
            if (deleteTemp != null) {
                adapter.remove(deleteTemp);
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // Must follow super.init(): the adapter is created there, and addAdEntry dereferences
        // adapter at its size check without a null check.
        addAdEntry();
    }

    // Non-VIP users get an upgrade entry (type 5) at position 2
    private void addAdEntry() {
        if (!VipUtils.isVip()) {
            adItem = new MusicFragmentListEntity.MusicFragmentList();
            adItem.setType(5);
            // Clears an existing type-5 entry before inserting, so calling this again does not
            // stack a second entry. This holds as long as at most one is present, because
            // removeAdEntry drops only the first match.
            removeAdEntry();
            // With 0 or 1 rows no entry is added, since index 2 would be past the end. With
            // exactly 2 rows it is appended as the third item.
            if (adapter.getData().size() >= 2) {
                adapter.addData(2, adItem);
            }
        } else {
            removeAdEntry();
        }
    }

    private void removeAdEntry() {
        if (adapter != null) {
            MusicFragmentListEntity.MusicFragmentList deleteTemp = null;
            for (MusicFragmentListEntity.MusicFragmentList temp : adapter.getData()) {
                if (temp.getType() == 5) {
                    deleteTemp = temp;
                    break;
                }
            }
            if (deleteTemp != null) {
                adapter.remove(deleteTemp);
            }
        }
    }

    /**
     * Removes only the first type-5 row from the adapter. adItem keeps its reference.
     */
    public void removeAd() {
        removeAdEntry();
    }
}
