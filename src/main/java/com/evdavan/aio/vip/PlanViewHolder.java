package com.evdavan.aio.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.android.widget.RoundRectLayout;

/**
 * The views of one plan (month or year) on the older price pages (MainGiftVipActivity,
 * RecordMailVipActivity, MainMenuDialogVipActivity): the page fills them from its layout and marks
 * the chosen plan with roundView and headContainer.
 */
public class PlanViewHolder {
    public ViewGroup container;
    public View roundView;
    public TextView priceText;
    public TextView pricePerMonthText;
    public View promoteView;
    public TextView promoteText;
    public TextView headText;
    public TextView footText;
    public RoundRectLayout headContainer;
}
