/*
 * Click listener for one GuideVipFree40 plan option. It holds four cards, two price texts, four
 * badges and the activity, with no SkuEntity. Each click passes these eleven references, in
 * constructor order and with the clicked view last, to
 * GuideVipFree40Activity.selectMonthPlanBottom.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GuideVipFree40SecondOptionListener implements View.OnClickListener {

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
    public final GuideVipFree40Activity activity;

    /**
     * Same list and order as GuideVipFree40FirstOptionListener. The fields are final, so
     * selectMonthPlanBottom always sees these widgets, and a swap between same-typed arguments
     * compiles but sends them to the wrong slots.
     */
    public GuideVipFree40SecondOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, TextView firstPrice, TextView secondPrice, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVipFree40Activity activity) {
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
    }

    @Override
    public void onClick(View v) {
        GuideVipFree40Activity.selectMonthPlanBottom(firstCard, secondCard, firstPrice, secondPrice, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, v);
    }
}
