/*
 * Turns a click into a call to GuideVipOldV2Activity.onMonthPlanClick. The call receives the ten
 * captured views, the activity, the SkuEntity and the tapped view. Every field is final and set
 * only in the constructor, so each click hands over the same objects. Nothing is computed here;
 * the listener is a fixed bundle of arguments for the static handler, with the clicked view
 * appended last.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipOldSkuClickListenerC implements View.OnClickListener {
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final GuideVipOldV2Activity activity;
    public final SkuEntity sku;

    /**
     * Same-typed parameters repeat (four layouts, two texts, four icons), so an accidental swap
     * compiles silently. The handler receives them positionally in this order, followed by the
     * activity, the SkuEntity and the view.
     */
    public GuideVipOldSkuClickListenerC(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstText, TextView secondText, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVipOldV2Activity activity, SkuEntity sku) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV2Activity.onMonthPlanClick(firstLayout, secondLayout, firstText, secondText, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, sku, view);
    }
}
