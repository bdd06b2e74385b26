/*
 * Click listener for one plan option on the GuideVipAudit1 screen. It captures four cards, four
 * badges, the activity and a SkuEntity. On each click it forwards those ten references unchanged,
 * plus the clicked view, to GuideVipAudit1Activity.selectYearPlanBottom.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipAudit1FirstOptionListener implements View.OnClickListener {

    public final RelativeLayout firstCard;
    public final RelativeLayout secondCard;
    public final ImageView firstBadge;
    public final ImageView secondBadge;
    public final RelativeLayout thirdCard;
    public final RelativeLayout fourthCard;
    public final ImageView thirdBadge;
    public final ImageView fourthBadge;
    public final GuideVipAudit1Activity activity;
    public final SkuEntity sku;

    /**
     * Order matches selectYearPlanBottom and GuideVipAudit1SecondOptionListener, so both option
     * listeners can share one widget set. Same-typed neighbours can be swapped without a compile
     * error, so keep positions aligned.
     */
    public GuideVipAudit1FirstOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVipAudit1Activity activity, SkuEntity sku) {
        this.firstCard = firstCard;
        this.secondCard = secondCard;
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
        GuideVipAudit1Activity.selectYearPlanBottom(firstCard, secondCard, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
