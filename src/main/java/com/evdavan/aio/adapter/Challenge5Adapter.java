/*
 * Binds ChallengeTimeEntity days to calendar cells that show the day and an optional month. Days
 * that are neither future nor blank also get a status image whose shape follows the entity's two
 * edge flags and whose tint shows whether the day was achieved.
 */
package com.evdavan.aio.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ChallengeTimeEntity;

import java.util.List;

public class Challenge5Adapter extends BaseQuickAdapter<ChallengeTimeEntity, BaseViewHolder> {

    public Challenge5Adapter(List<ChallengeTimeEntity> data) {
        super(R.layout.challenge5_cal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengeTimeEntity item) {
        helper.setText(R.id.time, item.getDay());
        if (!TextUtils.isEmpty(item.getMonth())) {
            helper.setText(R.id.month, "/" + item.getMonth());
        } else {
            helper.setText(R.id.month, "");
        }
        // Future and blank days hide the status and return early, so the image, padding and tint
        // below are left unchanged for them.
        if (item.isFuture()) {
            helper.setVisible(R.id.status, !item.isFuture());
            return;
        }
        if (item.isBlank()) {
            helper.setVisible(R.id.status, !item.isBlank());
            return;
        }
        helper.setVisible(R.id.status, true);
        ImageView status = helper.getView(R.id.status);
        RelativeLayout root = helper.getView(R.id.root);
        // Needs at least two elements. Each 0/1 pair selects one drawable and a matching 4dp side
        // padding: {0, 1} gives the left shape with only left padding, and {1, 1} gives the
        // no-edge shape with no padding.
        int[] rss = item.getEdgeFlags();

        if (rss[0] == 0 && rss[1] == 0) {
            status.setImageResource(R.drawable.challenge5_all);
            root.setPadding(DensityUtils.dpToPx(getContext(), 4.0F), 0, DensityUtils.dpToPx(getContext(), 4.0F), 0);
        }

        if (rss[0] == 1 && rss[1] == 1) {
            status.setImageResource(R.drawable.challenge5_no);
            root.setPadding(0, 0, 0, 0);
        }

        if (rss[0] == 0 && rss[1] == 1) {
            status.setImageResource(R.drawable.challenge5_left);
            root.setPadding(DensityUtils.dpToPx(getContext(), 4.0F), 0, 0, 0);
        }

        if (rss[0] == 1 && rss[1] == 0) {
            status.setImageResource(R.drawable.challenge5_right);
            root.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 4.0F), 0);
        }

        // The tint is applied after the shape: blue when achieved, red otherwise.
        status.setImageTintList(ColorStateList.valueOf(Color.parseColor(item.isAchieved() ? "#006AFE" : "#E05151")));
    }
}
