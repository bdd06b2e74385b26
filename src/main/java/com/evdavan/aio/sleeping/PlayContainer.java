/*
 * Groups the views of one playback area, layout, image, title, button, time, loading wheel and
 * list image, for shared access.
 */
package com.evdavan.aio.sleeping;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

class PlayContainer {
    View viewLayout;
    ImageView mMusicImage;
    TextView mTitleText;
    ImageView mBtnImage;
    TextView musicTime;
    ProgressWheel mLoading;
    ImageView musicList;
}
