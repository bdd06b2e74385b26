/*
 * Save listener for SleepLogDialog that keeps a SleepDiaryActivity and a SleepDiaryAdapter. Each
 * onSave passes both, with the dialog's boolean, to SleepDiaryActivity.exportDiary.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.dialog.SleepLogDialog;

public final class SleepDiaryLogListener implements SleepLogDialog.SleepLogSaveListener {
    public final SleepDiaryAdapter adapter;

    public final SleepDiaryActivity activity;

    public SleepDiaryLogListener(SleepDiaryActivity activity, SleepDiaryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onSave(boolean value) {
        SleepDiaryActivity.exportDiary(activity, adapter, value);
    }
}
