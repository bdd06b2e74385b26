/*
 * Click listener pairing an AudioModelView with one SectionModel. Each click calls
 * AudioModelView.onSectionClick with both objects and the clicked view, so the listener stays tied
 * to the section it was built with.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class AudioSectionClickRelay implements View.OnClickListener {
    public final AudioModelView audioModelView;
    public final SectionModel sectionModel;

    public AudioSectionClickRelay(AudioModelView audioModelView, SectionModel sectionModel) {
        this.audioModelView = audioModelView;
        this.sectionModel = sectionModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onSectionClick(this.audioModelView, this.sectionModel, view);
    }
}
