/*
 * Closes the alarm preview: when the PullDoorView reports that it has closed, close() finishes the
 * AlarmPreviewActivity that was bound at construction.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.widget.PullDoorView;

public final class AlarmPreviewCloseListener implements PullDoorView.CloseListener {
    public final AlarmPreviewActivity activity;

    public AlarmPreviewCloseListener(AlarmPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void close() {
        activity.finish();
    }
}
