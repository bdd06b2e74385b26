/*
 * The MusicActivity counterpart of the mix dialog callback: it casts the MixSaveDialog and the two
 * strings, calls MusicActivity.saveMix and returns what it yields.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.dialog.MixSaveDialog;

public final class MusicInputDialogListener implements e4.ThreeArgFunction {
    public final MusicActivity activity;

    public MusicInputDialogListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object dialog, Object text1, Object text2) {
        return MusicActivity.saveMix(activity, (MixSaveDialog) dialog, (String) text1, (String) text2);
    }
}
