package com.evdavan.aio.activity;

import com.evdavan.view.dialog.MixSaveDialog;

/**
 * Three-argument callback for a MixSaveDialog: it casts the dialog and both texts and returns the
 * result of MixActivity.saveMix; non-null arguments of any other type throw ClassCastException.
 */
public final class MixInputDialogListener implements e4.ThreeArgFunction {
    public final MixActivity activity;

    public MixInputDialogListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object dialog, Object text1, Object text2) {
        return MixActivity.saveMix(activity, (MixSaveDialog) dialog, (String) text1, (String) text2);
    }
}
