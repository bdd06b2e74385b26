/*
 * Casts the argument to Boolean and returns the result of
 * SleepRitualSettingActivity.handleSwitchResult, passing the adapter and activity captured at
 * construction first; a non-Boolean argument throws ClassCastException, and null passes the cast.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.SleepRitualSettingAdapter;

public final class SleepRitualSwitchCallback implements functions.ArgFunction{
    public final SleepRitualSettingAdapter settingAdapter;
    public final SleepRitualSettingActivity activity;

    public SleepRitualSwitchCallback(SleepRitualSettingAdapter settingAdapter, SleepRitualSettingActivity activity) {
        this.settingAdapter = settingAdapter;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        return SleepRitualSettingActivity.handleSwitchResult(this.settingAdapter, this.activity, (Boolean) obj);
    }

}
