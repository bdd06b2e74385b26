/*
 * Click listener that captures two icon and voice-progress pairs plus a GuideVipAudit1Activity,
 * and on each click passes them with the clicked view to
 * GuideVipAudit1Activity.toggleDreamTalkAudio. It has the same fields as GuideVipAudit1SnoreClick;
 * only the static target differs.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVipAudit1DreamTalkClick implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVipAudit1Activity activity;
    public GuideVipAudit1DreamTalkClick(ImageView firstIcon, RecordVoiceProgress firstProgress,
                                 ImageView secondIcon, RecordVoiceProgress secondProgress,
                                 GuideVipAudit1Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow constructor order, first pair, second pair, activity, then view;
        // swapping a pair would give the target the wrong widgets.
        GuideVipAudit1Activity.toggleDreamTalkAudio(firstIcon, firstProgress, secondIcon,
                secondProgress, activity, view);
    }
}
