package com.evdavan.aio.vip;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;

import java.io.IOException;

import util.GzipHelper;
import util.SettingsUtil;

/**
 * Builds the JSON bodies of the report requests (report/upload, challenge/feedback).
 */
public class ApiHelper {

    /**
     * One session as a report, under the names the server gives back in section/details
     * (RecordDetailsEntity), so that SyncHelper.saveSections can read it back. startDate and endDate
     * replace the section's own dates when they are above 0; -1 keeps them. With withSamples the
     * section's samples go along as "voices": the {"result": [...]} JSON of the sample table,
     * compressed by GzipHelper, the form saveSections decompresses.
     */
    public static JsonObject buildSyncReportJson(Context context, SectionModel section, long startDate,
                                                 long endDate, boolean withSamples) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
        json.addProperty("sectionId", section.section_id);
        json.addProperty("sectionStartDate", startDate > 0 ? startDate : section.sectionStartDate);
        json.addProperty("sectionEndDate", endDate > 0 ? endDate : section.sectionEndDate);
        json.addProperty("appVcode", section.appVcode);
        json.addProperty("baseDb", section.baseDb);
        json.addProperty("durationGoal", section.durationGoal);
        json.addProperty("fallAsleepDuration", section.fallAsleepDuration);
        json.addProperty("factors", section.factors);
        json.addProperty("customFactors", section.customFactors);
        json.addProperty("sectionRatings", section.sectionRatings);
        json.addProperty("newScore", section.newScore);
        json.addProperty("percent", section.percent);
        json.addProperty("volumeJson", section.volumeJson);
        json.addProperty("stayUp", section.stayUp);
        json.addProperty("relyBed", section.relyBed);
        json.addProperty("note", NoteRepository.getInstance(context).getTextNote(section.section_id));
        if (withSamples) {
            String samples = SectionDatabase.getInstance(context).exportSamplesJson(section.section_id);
            if (!TextUtils.isEmpty(samples)) {
                json.addProperty("voices", GzipHelper.compress(samples));
            }
        }
        return json;
    }
}
