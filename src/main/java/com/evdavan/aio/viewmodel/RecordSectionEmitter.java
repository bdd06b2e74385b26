package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.sync.SyncHelper;
import com.evdavan.model.SectionDatabase;

import java.util.ArrayList;

/**
 * Only the SectionModel reference is stored, so changes made to that object before a call are
 * seen. Each call marks the section -4, removes its audio files, uploads its digest, deletes the
 * row only after the upload succeeds and emits true, as deleteRecord's own lambda does.
 */
public final class RecordSectionEmitter implements io.reactivex.ObservableOnSubscribe {
    public final Context context;
    public final SectionModel sectionModel;

    public RecordSectionEmitter(Context context, SectionModel sectionModel) {
        this.context = context;
        this.sectionModel = sectionModel;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        boolean delete = SectionDatabase.getInstance(context).updateSectionMark(sectionModel.section_id, -4L);
        // Runs whether or not the mark update succeeded.
        SleepingActivity.clearSectionMp3(context, sectionModel.section_id, sectionModel.appVcode);
        if (delete) {
            ArrayList<Digest> uploadDigest = new ArrayList<>();
            Digest digest = new Digest();
            digest.section_id = sectionModel.section_id;
            digest.appVcode = sectionModel.appVcode;
            digest.section_start_date = sectionModel.sectionStartDate;
            digest.section_end_date = sectionModel.sectionEndDate;
            uploadDigest.add(digest);
            // A failed upload leaves the -4 marked row in place.
            if (SyncHelper.uploadDigests(context, uploadDigest, 0)) {
                SectionDatabase.getInstance(context).deleteSection(digest.section_id);
            }
        }
        // Emits true even when the mark update returned false; false reaches observers only
        // when an exception is thrown.
        emitter.onNext(true);
        emitter.onComplete();
    }
}
