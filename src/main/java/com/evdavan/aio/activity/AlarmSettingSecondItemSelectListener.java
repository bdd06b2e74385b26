/*
 * The minute wheel's selection handler: every position the LoopView reports goes unchanged, along
 * with the bound AlarmSettingActivity, to dispatchMinuteSelected.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.widget.LoopView;

public final class AlarmSettingSecondItemSelectListener implements LoopView.ItemSelectListener {
    public final AlarmSettingActivity activity;

    public AlarmSettingSecondItemSelectListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelect(int position) {
        AlarmSettingActivity.dispatchMinuteSelected(activity, position);
    }
}
