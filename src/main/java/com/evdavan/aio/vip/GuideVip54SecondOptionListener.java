/*
 * Click listener for one plan option on the GuideVip54 screen. It holds four cards, two price
 * texts, four badges, the activity and a SkuEntity, all final. Each click passes these twelve
 * references in constructor order, plus the clicked view, to
 * GuideVip54Activity.onSecondOptionClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip54SecondOptionListener implements View.OnClickListener {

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
     * Takes the same list, in the same order, as GuideVip54FirstOptionListener, so both can share
     * widgets. Positions must match onSecondOptionClick, since swapping two same-typed arguments
     * is not caught by the compiler and only shows up at run time.
     */
    public GuideVip54SecondOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, TextView firstPrice, TextView secondPrice, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip54Activity activity, SkuEntity sku) {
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
        GuideVip54Activity.onSecondOptionClick(firstCard, secondCard, firstPrice, secondPrice, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
