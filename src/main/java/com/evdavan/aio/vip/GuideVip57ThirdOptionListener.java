/*
 * Click listener for one GuideVip57 plan option. It holds four cards, four badges, the activity
 * and a SkuEntity. Each click passes these ten references, in constructor order and followed by
 * the clicked view, to GuideVip57Activity.onThirdOptionClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip57ThirdOptionListener implements View.OnClickListener {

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
     * Same parameter list as the First and Second GuideVip57 option listeners, so the widgets can
     * be shared. Keep each position aligned with onThirdOptionClick, because same-typed arguments
     * can be swapped silently.
     */
    public GuideVip57ThirdOptionListener(RelativeLayout firstCard, RelativeLayout secondCard, ImageView firstBadge, ImageView secondBadge, RelativeLayout thirdCard, RelativeLayout fourthCard, ImageView thirdBadge, ImageView fourthBadge, GuideVip57Activity activity, SkuEntity sku) {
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
        GuideVip57Activity.onThirdOptionClick(firstCard, secondCard, firstBadge, secondBadge, thirdCard, fourthCard, thirdBadge, fourthBadge, activity, sku, v);
    }
}
