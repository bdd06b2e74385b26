package com.evdavan.aio.result;

import android.content.Context;

import com.evdavan.control.play.AudioFileHelper;

import util.common.ui.base.activity.BaseListActivity;

/**
 * One noise clip of a night in the older result and record screens: a row of Mp3DbHelper plus the
 * list's play, save and selection state.
 */
public class Mp3Item extends BaseListActivity.Item {
    public long id;
    public String fileName;
    public String fileUrl;
    public long fileSize;
    public long createDate;
    public long totalDuration;
    public long avgDb;

    public boolean playing;
    public boolean saved;
    public boolean clicked;
    public boolean selected;
    public int progress;
    public int max;

    /** The clip lies where the sampling service records it. */
    public String getFilePath(Context context) {
        return AudioFileHelper.getFilePath(context, fileName);
    }
}
