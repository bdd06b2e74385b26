/*
 * Click listener for one plan option on the GuideVip54 screen. It captures four cards, two price
 * texts, four badges, the activity and a SkuEntity. On each click it forwards those twelve
 * references unchanged, followed by the clicked view, to GuideVip54Activity.onFirstOptionClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip54FirstOptionListener implements View.OnClickListener {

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
    public final GuideVip54Activity activity;
    public final SkuEntity sku;

    /**
     * Parameter order matches onFirstOptionClick and GuideVip54SecondOptionListener, so both
     * option listeners can be built from one widget set. Several neighbours share a type, so
     * swapped arguments compile yet send the wrong widget to the handler.
     */
    public GuideVip54FirstOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, TextView firstPrice, TextView secondPrice, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip54Activity activity, SkuEntity sku) {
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
        GuideVip54Activity.onFirstOptionClick(firstCard, secondCard, firstPrice, secondPrice, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
