/*
 * Binds ChallengeTimeEntity days to calendar cells with the day and an optional "/month" suffix.
 * Days that are neither future nor blank also show a green point when achieved or a red point
 * otherwise.
 */
package com.evdavan.aio.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ChallengeTimeEntity;

import java.util.List;

public class ChallengeAdapter extends BaseQuickAdapter<ChallengeTimeEntity, BaseViewHolder> {

    public ChallengeAdapter(List<ChallengeTimeEntity> data) {
        super(R.layout.challenge_cal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengeTimeEntity item) {
        helper.setText(R.id.time, item.getDay());
        if (!TextUtils.isEmpty(item.getMonth())) {
            helper.setText(R.id.month, "/" + item.getMonth());
        } else {
            helper.setText(R.id.month, "");
        }
        // Future is checked before blank; either one hides the status point and ends the bind
        // before an image is chosen.
        if (item.isFuture()) {
            helper.setVisible(R.id.status, !item.isFuture());
            return;
        }
        if (item.isBlank()) {
            helper.setVisible(R.id.status, !item.isBlank());
            return;
        }
        helper.setVisible(R.id.status, true);
        helper.setImageResource(R.id.status, item.isAchieved() ? R.drawable.challenge_green_point : R.drawable.challenge_red_point);
    }
}
