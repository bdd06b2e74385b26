/*
 * Click listener for one GuideVipAudit1 plan option that holds four cards, four badges, the
 * activity and a SkuEntity, all final. Each click passes these ten references in constructor
 * order, with the clicked view last, to GuideVipAudit1Activity.selectMonthPlanBottom.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipAudit1SecondOptionListener implements View.OnClickListener {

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
     * Same list and order as GuideVipAudit1FirstOptionListener. A swap between two cards or two
     * badges compiles but reaches selectMonthPlanBottom in the wrong slots.
     */
    public GuideVipAudit1SecondOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVipAudit1Activity activity, SkuEntity sku) {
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
        GuideVipAudit1Activity.selectMonthPlanBottom(firstCard, secondCard, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
