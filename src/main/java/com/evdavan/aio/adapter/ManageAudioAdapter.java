package com.evdavan.aio.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.evdavan.aio.bean.ManageAudioEntity;

import java.util.List;

import node.AudioListItem;

/**
 * Node adapter with a header row per group and audio rows beneath it.
 */
public class ManageAudioAdapter extends BaseNodeAdapter {
    public static int TYPE_HEADER = 1;
    public static int TYPE_CHILD = 2;
    ManageAudioHeaderProvider headerProvider;
    ManageAudioProvider childProvider;

    public ManageAudioAdapter(List<AudioListItem> data) {
        super(data);
        headerProvider = new ManageAudioHeaderProvider();
        // Each provider must report the view type that J1 returns for its items.
        Q1(headerProvider);
        childProvider = new ManageAudioProvider();
        Q1(childProvider);
    }

    /**
     * Decides the row type by class. Any other item gets 0, which is neither TYPE_HEADER nor
     * TYPE_CHILD.
     */
    @Override
    protected int J1(List<? extends AudioListItem> data, int position) {
        AudioListItem item = data.get(position);
        if (item instanceof ManageAudioEntity) {
            return TYPE_HEADER;
        } else if (item instanceof ManageAudioEntity.AudioEntity) {
            return TYPE_CHILD;
        }
        return 0;
    }

    public void setHeaderToggleListener(ManageAudioHeaderProvider.OnHeaderToggleListener listener){
        headerProvider.setToggleListener(listener);
    }

    public void setChildCheckListener(ManageAudioProvider.OnItemCheckListener listener){
        childProvider.setListener(listener);
    }
}
