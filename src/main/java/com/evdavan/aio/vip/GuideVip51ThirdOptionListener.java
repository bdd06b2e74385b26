/*
 * Click listener for one GuideVip51 plan option. It captures four cards, two price texts, four
 * badges, the activity and a SkuEntity, then forwards all twelve unchanged on each click, followed
 * by the clicked view, to GuideVip51Activity.selectBottomYearPlan.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip51ThirdOptionListener implements View.OnClickListener {

    public final RelativeLayout firstCard;
    public final RelativeLayout secondCard;
    public final TextView firstPrice;
    public final TextView secondPrice;
    public final ImageView firstBadge;
    public final ImageView secondBadge;
    public final RelativeLayout thirdCard;
    public final RelativeLayout fourthCard;
    public final ImageView thirdBadge;
    public final ImageView fourthBadge;
    public final GuideVip51Activity activity;
    public final SkuEntity sku;

    /**
     * The fields are final and set only here, so the sku and widgets this listener reports are
     * fixed once it is built. Positions must line up with selectBottomYearPlan's parameters,
     * because same-typed neighbours can be swapped without a compile error.
     */
    public GuideVip51ThirdOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, TextView firstPrice, TextView secondPrice, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip51Activity activity, SkuEntity sku) {
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.firstPrice = firstPrice;
        this.secondPrice = secondPrice;
        this.firstBadge = firstBadge;
        this.secondBadge = secondBadge;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.thirdBadge = thirdBadge;
        this.fourthBadge = fourthBadge;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        GuideVip51Activity.selectBottomYearPlan(firstCard, secondCard, firstPrice, secondPrice, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
