/*
 * Keeps four layouts, two labels, four icons, the GuideVipOldV1Activity and a SkuEntity, and
 * forwards them with the tapped view to the activity's static onBottomMonthOptionClick. Its three
 * siblings here use the same twelve references but call different handlers, so the call target is
 * all that distinguishes it.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipOldV1ThirdClickListener implements View.OnClickListener {
    /**
     * Only assigns references to final fields, so the listener stays tied to these exact objects;
     * a recreated view needs a new listener.
     */
    public GuideVipOldV1ThirdClickListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVipOldV1Activity activity, SkuEntity sku) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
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
        // The argument order mirrors the constructor; two layouts or two icons swapped by mistake
        // would compile but confuse the handler.
        GuideVipOldV1Activity.onBottomMonthOptionClick(this.firstLayout, this.secondLayout, this.firstLabel, this.secondLabel, this.firstIcon, this.secondIcon, this.thirdLayout, this.fourthLayout, this.thirdIcon, this.fourthIcon, this.activity, this.sku, view);
    }

    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final GuideVipOldV1Activity activity;
    public final SkuEntity sku;
}
