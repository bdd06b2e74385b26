package com.evdavan.aio.vip;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;

import java.io.IOException;
import java.util.List;

import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiClient;
import retrofit2.Response;

import util.GzipHelper;
import util.SettingsUtil;

/**
 * Builds the JSON bodies of the report requests (report/upload, challenge/feedback).
 */
public class ApiHelper {

    /** The report upload endpoint; also the name of the single-thread queue that backups run on. */
    public static final String SYNC_REPORT_URL = "report/upload";

    /**
     * Uploads one night as a report (report/upload), synchronously: call it off the main thread.
     * True only for a body code of 200; any error gives false.
     */
    public static boolean backupSection(Context context, SectionModel section) {
        try {
            JsonObject report = buildSyncReportJson(context, section, -1, -1, true);
            Response<Result<Object>> response = ApiClient.getInstance().getApiService().uploadReport(report).execute();
            return response.body() != null && response.body().getCode() == 200;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Backs up the nights not yet on the server (pushed != 2), marking each uploaded one pushed = 2.
     * Returns {nights on the server afterwards, nights that needed an upload}.
     */
    public static int[] updateSectionResult(Context context, List<SectionModel> sections) {
        int onServer = 0;
        int attempted = 0;
        for (SectionModel section : sections) {
            if (section.pushed == 2) {
                onServer++;
                continue;
            }
            attempted++;
            if (backupSection(context, section)) {
                SectionDatabase.getInstance(context).updatePushed(section.section_id, 2L);
                onServer++;
            }
        }
        return new int[]{onServer, attempted};
    }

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
