/*
 * Click listener for one plan option on the GuideVip57 screen. It captures four cards, four
 * badges, the activity and a SkuEntity, with no price texts. On each click it forwards those ten
 * references unchanged, plus the clicked view, to GuideVip57Activity.onFirstOptionClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip57FirstOptionListener implements View.OnClickListener {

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
     * Order matches onFirstOptionClick and the Second and Third GuideVip57 option listeners, so
     * one set of cards and badges can serve all three. Same-typed neighbours can be swapped
     * without a compile error, so keep positions aligned.
     */
    public GuideVip57FirstOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip57Activity activity, SkuEntity sku) {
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
        GuideVip57Activity.onFirstOptionClick(firstCard, secondCard, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
