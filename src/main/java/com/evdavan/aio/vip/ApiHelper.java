package com.evdavan.aio.vip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import retrofit2.Response;

import util.GzipHelper;
import util.SettingsUtil;

/**
 * Builds the JSON bodies of the report requests (report/upload, challenge/feedback), backs sessions
 * up to the API server and shares recorded noise clips through it. The calls run synchronously:
 * call them off the main thread.
 */
public class ApiHelper {

    /** The report upload endpoint; also the name of the single-thread queue that backups run on. */
    public static final String SYNC_REPORT_URL = "report/upload";

    /** Pushed state of a night the server has confirmed (SectionDatabase.isPushConfirmed). */
    private static final int PUSH_CONFIRMED = 2;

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

    /** The backup of a list of sessions; see {@link #updateSectionResult}. */
    public static int[] syncSections(Context context, List<SectionModel> sections) {
        return updateSectionResult(context, sections);
    }

    /**
     * Backs up the nights not yet on the server (pushed != 2), marking each uploaded one pushed = 2.
     * Returns {already on the server, failed}: the nights skipped because they were pushed before,
     * and those whose upload failed. SyncTask and RecordDayViewModel.backupDataSync read it so: no
     * failure is a complete backup ("already done" when no night needed an upload), as many failures
     * as nights tried is a failed one.
     */
    public static int[] updateSectionResult(Context context, List<SectionModel> sections) {
        int[] counts = new int[2];
        for (SectionModel section : sections) {
            if (section.pushed == PUSH_CONFIRMED) {
                counts[0]++;
            } else if (backupSection(context, section)) {
                SectionDatabase.getInstance(context).updatePushed(section.section_id, PUSH_CONFIRMED);
            } else {
                counts[1]++;
            }
        }
        return counts;
    }

    /**
     * The link at which the server already serves this clip (audio/url, by name and size), or an
     * empty string when it holds none or the call fails.
     */
    public static String getAudioUrl(Context context, File file) {
        JsonObject param = new JsonObject();
        param.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
        param.addProperty("filename", file.getName());
        param.addProperty("size", file.length());
        return audioUrl(ApiClient.getInstance().getService().getAudioUrl(param));
    }

    /**
     * Uploads the clip (audio/upload, the bytes Base64-encoded) and returns the link at which the
     * server serves it, or an empty string when the upload fails.
     */
    public static String getAudioUrlFallback(Context context, File file) {
        JsonObject param = new JsonObject();
        param.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
        param.addProperty("filename", file.getName());
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            param.addProperty("data", Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return audioUrl(ApiClient.getInstance().getService().uploadAudio(param));
    }

    private static String audioUrl(retrofit2.Call<Result<String>> call) {
        try {
            Response<Result<String>> response = call.execute();
            Result<String> body = response.body();
            if (body != null && body.getCode() == 200 && !TextUtils.isEmpty(body.getData())) {
                return body.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One session as a report, under the names the server gives back in section/details
     * (RecordDetailsEntity), so that SyncHelper.saveSections can read it back. startDate and endDate
     * replace the section's own dates when they are above 0; -1 keeps them. With withSamples the
     * section's samples go along as "voices": the {"result": [...]} JSON of the sample table,
     * compressed by GzipHelper, the form saveSections decompresses. Its clips go along as "noises",
     * each with the link at which the server serves it ("volume", the slot saveSections restores the
     * clip's link from); a clip still on the device is uploaded when the server does not hold it yet.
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
        JsonArray noises = new JsonArray();
        for (ManageAudioEntity.AudioEntity clip : Mp3DbHelper.getInstance(context).getSectionAudios(section.section_id, true, section.appVcode)) {
            File file = new File(AudioFileHelper.getFilePath(context, clip.fileName));
            String url = clip.fileUrl;
            if (file.exists()) {
                url = getAudioUrl(context, file);
                if (url.isEmpty()) url = getAudioUrlFallback(context, file);
            }
            JsonObject noise = new JsonObject();
            noise.addProperty("name", clip.fileName);
            noise.addProperty("date", clip.createDate);
            noise.addProperty("duration", clip.totalDur);
            noise.addProperty("avgDb", clip.avgDb);
            noise.addProperty("label", clip.labelIndex);
            noise.addProperty("volume", url);
            noises.add(noise);
        }
        json.add("noises", noises);
        if (withSamples) {
            String samples = SectionDatabase.getInstance(context).exportSamplesJson(section.section_id);
            if (!TextUtils.isEmpty(samples)) {
                json.addProperty("voices", GzipHelper.compress(samples));
            }
        }
        return json;
    }
}
