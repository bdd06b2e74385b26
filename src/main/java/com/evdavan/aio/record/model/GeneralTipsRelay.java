/*
 * Stateless one-argument function that casts its argument to GeneralTipsDialog and returns
 * SleepQualityModelView.onBackupDialogTap's result for it.
 */
package com.evdavan.aio.record.model;

import com.evdavan.view.dialog.GeneralTipsDialog;

public final class GeneralTipsRelay implements kotlin.jvm.functions.Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return SleepQualityModelView.onBackupDialogTap((GeneralTipsDialog) value);
    }
}
