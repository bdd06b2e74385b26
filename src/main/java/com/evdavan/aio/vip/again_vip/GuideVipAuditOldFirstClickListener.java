/*
 * One of four listeners in this package that are built from the same twelve references: four
 * layouts, two labels, four icons, a GuideVipAuditOldActivity and a SkuEntity. They differ only in
 * which static handler of that activity receives them. This one routes each tap to
 * onBottomYearOptionClick, with the tapped view appended.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipAuditOldFirstClickListener implements View.OnClickListener {
    /**
     * Assigns each reference unchanged; nothing is validated or copied, so the handler sees
     * exactly the objects passed here.
     */
    public GuideVipAuditOldFirstClickListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVipAuditOldActivity activity, SkuEntity sku) {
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
        // Same-typed slots sit side by side, so a swapped layout or icon still compiles; keep this
        // order identical to the constructor's.
        GuideVipAuditOldActivity.onBottomYearOptionClick(this.firstLayout, this.secondLayout, this.firstLabel, this.secondLabel, this.firstIcon, this.secondIcon, this.thirdLayout, this.fourthLayout, this.thirdIcon, this.fourthIcon, this.activity, this.sku, view);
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
    public final GuideVipAuditOldActivity activity;
    public final SkuEntity sku;
}
