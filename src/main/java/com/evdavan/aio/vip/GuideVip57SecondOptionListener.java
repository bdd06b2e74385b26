/*
 * Click listener for one GuideVip57 plan option that captures four cards, four badges, the
 * activity and a SkuEntity. On each click it passes these ten references unchanged, with the
 * clicked view last, to GuideVip57Activity.onSecondOptionClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip57SecondOptionListener implements View.OnClickListener {

    public final RelativeLayout firstCard;
    public final RelativeLayout secondCard;
    public final ImageView firstBadge;
    public final ImageView secondBadge;
    public final RelativeLayout thirdCard;
    public final RelativeLayout fourthCard;
    public final ImageView thirdBadge;
    public final ImageView fourthBadge;
    public final GuideVip57Activity activity;
    public final SkuEntity sku;

    /**
     * Fields are final and set only here, so onSecondOptionClick always receives the same widgets
     * and sku. Two cards or two badges swapped at construction still compile but reach the handler
     * in the wrong slots.
     */
    public GuideVip57SecondOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip57Activity activity, SkuEntity sku) {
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
        GuideVip57Activity.onSecondOptionClick(firstCard, secondCard, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
