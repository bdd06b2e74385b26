package com.evdavan.aio.record.model;

import com.evdavan.view.dialog.GeneralTipsDialog;

public final class GeneralTipsRelay implements functions.ArgFunction {
    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // The argument must be a GeneralTipsDialog or null; otherwise the cast throws.
        return SleepQualityModelView.onBackupDialogTap((GeneralTipsDialog) value);
    }
}
