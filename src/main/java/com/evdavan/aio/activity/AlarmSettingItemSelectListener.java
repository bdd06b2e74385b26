/*
 * LoopView selection handler that hands each selected position, with the bound
 * AlarmSettingActivity, to dispatchHourSelected; the position is neither checked nor shifted here.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.widget.LoopView;

public final class AlarmSettingItemSelectListener implements LoopView.ItemSelectListener {
    public final AlarmSettingActivity activity;

    public AlarmSettingItemSelectListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelect(int position) {
        AlarmSettingActivity.dispatchHourSelected(activity, position);
    }
}
