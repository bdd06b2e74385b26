/*
 * Two-level list adapter for audio: ManageAudioEntity nodes are headers and
 * ManageAudioEntity.AudioEntity nodes are their children, each drawn by its own provider created
 * in the constructor. The two setters only pass listeners on to those providers.
 */
package com.evdavan.aio.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.evdavan.aio.bean.ManageAudioEntity;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;

public class ManageAudioAdapter extends BaseNodeAdapter {
    public static int TYPE_HEADER = 1;
    public static int TYPE_CHILD = 2;
    ManageAudioHeaderProvider headerProvider;
    ManageAudioProvider childProvider;

    public ManageAudioAdapter(List<BaseNode> data) {
        super(data);
        headerProvider = new ManageAudioHeaderProvider();
        // Each provider must report the view type that getItemType returns for its items.
        addNodeProvider(headerProvider);
        childProvider = new ManageAudioProvider();
        addNodeProvider(childProvider);
    }

    /**
     * Chooses the provider by node class; a node of any other class gets 0, which neither provider
     * reports.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode item = data.get(position);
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
