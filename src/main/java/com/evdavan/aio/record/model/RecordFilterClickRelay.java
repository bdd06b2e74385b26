/*
 * Forwards each click to StayUpSleepInItem.onStayUpSettingClick, passing the StayUpSleepInItem
 * captured at construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordFilterClickRelay implements View.OnClickListener {
    public final StayUpSleepInItem stayUpSleepInItem;

    public RecordFilterClickRelay(StayUpSleepInItem stayUpSleepInItem) {
        this.stayUpSleepInItem = stayUpSleepInItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StayUpSleepInItem.onStayUpSettingClick(this.stayUpSleepInItem, view);
    }
}
