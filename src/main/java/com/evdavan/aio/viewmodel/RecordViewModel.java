/*
 * Loads sleep sections from the local database and soft-deletes a section, reporting the outcome
 * through SingleLiveData. Both load methods fill the shared sections field on the io scheduler and
 * then post it to sectionsLiveData, so the call that finishes last decides what observers see.
 * Each call replaces the disposable field with its own subscription.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.sync.SyncHelper;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordViewModel extends BaseViewModel {

    SingleLiveData<List<SectionModel>> sectionsLiveData = new SingleLiveData<>();

    SingleLiveData<Boolean> deleteResultLiveData = new SingleLiveData<>();

    /**
     * Holds the last loaded list. It is also posted when a load fails, so observers then get the
     * previous list, or an empty one if nothing has loaded yet.
     */
    List<SectionModel> sections = new ArrayList<>();

    /**
     * Static bridge for RecordViewModelBooleanConsumer to post a delete result into this view
     * model's deleteResultLiveData.
     */
    public static void invokeOnDeleted(RecordViewModel model, Boolean result) {
        model.deleteResultLiveData.postValue(result);
    }

    /**
     * 获取最近的记录（会员30条，否则8条）
     */
    public SingleLiveData<List<SectionModel>> loadSections(Context context) {
        disposable = Observable.create((ObservableOnSubscribe<Integer>) d -> {
            sections = SectionDatabase.getInstance(context).getRecentSections(VipStatusStore.isVipBypassed() ? 30 : 8);
            // The subscriber does not use the emitted count; it posts the sections field itself.
            d.onNext(sections.size());
            d.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(integer -> {
            sectionsLiveData.postValue(sections);
        }, throwable -> {
            sectionsLiveData.postValue(sections);
        });
        return sectionsLiveData;
    }

    public SingleLiveData<List<SectionModel>> loadSectionsSince(Context context, long time) {
        disposable = Observable.create((ObservableOnSubscribe<Integer>) d -> {
            sections = SectionDatabase.getInstance(context).getSectionsOfDay(time);
            d.onNext(sections.size());
            d.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(integer -> {
            sectionsLiveData.postValue(sections);
        }, throwable -> {
            sectionsLiveData.postValue(sections);
        });
        return sectionsLiveData;
    }

    public SingleLiveData<Boolean> deleteRecord(Context context, SectionModel sectionModel) {
        disposable = Observable.create((ObservableOnSubscribe<Boolean>) d -> {
            // The row is marked with -4 first. The MP3 is cleared next, whether or not the mark
            // succeeded.
            boolean delete = SectionDatabase.getInstance(context).updateSectionMark(sectionModel.section_id, -4L);
            SleepingActivity.clearSectionMp3(context, sectionModel.section_id, sectionModel.appVcode);
            if (delete) {
                ArrayList<Digest> uploadDigest = new ArrayList<>();
                Digest digest = new Digest();
                digest.section_id = sectionModel.section_id;
                digest.appVcode = sectionModel.appVcode;
                digest.section_start_date = sectionModel.sectionStartDate;
                digest.section_end_date = sectionModel.sectionEndDate;
                uploadDigest.add(digest);
                // The local row is deleted only when the digest upload reports success, so a
                // failed upload leaves the marked row in the database.
                if (SyncHelper.uploadDigests(context, uploadDigest, 0)) {
                    SectionDatabase.getInstance(context).deleteSection(digest.section_id);
                }
            }
            // Emits true even when the mark or the upload failed. Only a thrown exception reaches
            // the error path, which posts false.
            d.onNext(true);
            d.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(result -> {
            deleteResultLiveData.postValue(result);
        }, throwable -> {
            deleteResultLiveData.postValue(false);
        });
        return deleteResultLiveData;
    }
}
