/*
 * Adapts AlarmSettingActivity.ViewClickHandler.onValueSelected to Kotlin's one-argument function
 * type: the untyped argument is cast to Integer and handed, with the captured handler, to
 * onValueSelected, whose return value is passed back.
 */
package com.evdavan.aio.activity;

import kotlin.jvm.functions.Function1;

public final class AlarmSettingHelperFunction implements Function1 {
    public final AlarmSettingActivity.ViewClickHandler helper;

    public AlarmSettingHelperFunction(AlarmSettingActivity.ViewClickHandler viewClickHandler) {
        this.helper = viewClickHandler;
    }

    @Override
    public final Object invoke(Object p1) {
        return AlarmSettingActivity.ViewClickHandler.onValueSelected(this.helper, (Integer) p1);
    }
}
