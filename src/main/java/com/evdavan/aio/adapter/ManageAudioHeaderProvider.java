/*
 * Draws and toggles the header rows of the audio list. A full bind writes the date and the child
 * count and sets the arrow rotation at once. A click expands or collapses the row with
 * EXPAND_PAYLOAD, which leads to the partial bind that animates the arrow instead. The click then
 * tells the toggle listener the row's position.
 */
package com.evdavan.aio.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ManageAudioEntity;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;
import util.DateUtils;

public class ManageAudioHeaderProvider extends BaseNodeProvider {
    /**
     * Payload sent with the expand call on row click, so convert(helper, item, payloads) animates the arrow instead of doing a
     * full rebind.
     */
    private static final int EXPAND_PAYLOAD = 110;
    private OnHeaderToggleListener toggleListener;


    /**
     * Expanded headers point the arrow at 0 degrees and collapsed ones at -90. The rotation is
     * either set at once or animated over 200 ms with deceleration, and the state is read from the
     * item at the time of the call.
     */
    private void animateArrow(BaseViewHolder helper, ManageAudioEntity item, boolean shouldAnimate) {
        ImageView arrow = helper.getView(R.id.arrow_image);
        if (item.isExpanded()) {
            if (shouldAnimate) {
                ViewCompat.animate(arrow)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0f)
                        .start();
            } else {
                arrow.setRotation(0f);
            }
        } else {
            if (shouldAnimate) {
                ViewCompat.animate(arrow)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(-90f)
                        .start();
            } else {
                arrow.setRotation(-90f);
            }
        }
    }

    public void setToggleListener(OnHeaderToggleListener listener){
        toggleListener = listener;
    }

    /**
     * Must equal the type ManageAudioAdapter.getItemType returns for ManageAudioEntity headers.
     */
    @Override
    public int getItemViewType() {
        return ManageAudioAdapter.TYPE_HEADER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_heard_item;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        ManageAudioEntity entity = (ManageAudioEntity) data;
        helper.setText(R.id.date, DateUtils.DATE_FORMAT_MM_DD_YYYY.format(entity.date));
        // The count comes from entity.data; three entries, for example, put "3" into the
        // audio_count_title format.
        helper.setText(R.id.audio_count, String.format(getContext().getString(R.string.audio_count_title),
                ""+entity.data.size()));
        animateArrow(helper, entity, false);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item, List<?> payloads) {
        ManageAudioEntity status = (ManageAudioEntity) item;
        // Headers with no child nodes ignore payload binds, so their arrow is not animated.
        if (status.getChildNode() == null || status.getChildNode().size() == 0) {
            return;
        }
        // Only an Integer payload equal to EXPAND_PAYLOAD animates; other payloads are ignored
        // here.
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                if ((Integer) payload == EXPAND_PAYLOAD) {
                    animateArrow(helper, (ManageAudioEntity) item, true);
                }
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // This method gets called when whole item row is clicked.
        getAdapter().expandOrCollapse(position, true, true, EXPAND_PAYLOAD);
        // The listener is told after expandOrCollapse has been called; null means no one is told.
        if (toggleListener != null){
            toggleListener.onToggle(position);
        }
    }

    public interface OnHeaderToggleListener{
        void onToggle(int position);
    }
}
