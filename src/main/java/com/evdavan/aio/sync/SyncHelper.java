/*
 * Moves sleep-section data between the server and the local stores. uploadFile and uploadDigests
 * build Gson request bodies keyed by the Base64 Android id and call the API synchronously, so they
 * must run off the main thread; they report success only when the body code is 200. saveSections
 * imports downloaded records: each one becomes a SectionModel and its gzip-packed sample JSON is
 * unpacked. Records that have samples or a volume JSON are written to the section, note and audio
 * stores, and empty ones become digests. Those digests, together with stored sections marked -4,
 * are then sent back through uploadDigests with auto set to 0.
 */
package com.evdavan.aio.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.RecordDetailsEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.YearTrend;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import util.GsonUtils;
import util.GzipHelper;
import util.PackageUtil;
import util.RecordReckonUtils;
import util.RecordVoiceUtils;
import util.SettingsUtil;
import util.SnowflakeIdWorker;

public class SyncHelper {

	public static String TAG = "SyncHelper";

	/**
	 * Returns false for an empty name, a missing body, a code other than 200, or any thrown error;
	 * no exception reaches the caller.
	 */
	public static boolean uploadFile(Context context, String fileName) {
		boolean success = false;
		try {
			if (!TextUtils.isEmpty(fileName)) {
				JsonObject param = new JsonObject();
				param.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
				param.addProperty("filename", fileName);
				Response<Result<Object>> response =
						ApiClient.getInstance().getService().uploadFileName(param).execute();
				if (response.body() != null && response.body().getCode() == 200) {
					success = true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Each digest becomes one element of the sections array. A null list throws inside the try and
	 * only makes the method return false.
	 */
	public static boolean uploadDigests(Context context, List<Digest> digests, int auto) {
		boolean success = false;
		try {
			JsonArray array = new JsonArray();
			for (Digest digest : digests) {
				JsonObject section = new JsonObject();
				section.addProperty("section_id", digest.section_id);
				section.addProperty("app_vcode", digest.appVcode);
				section.addProperty("section_start_date", digest.section_start_date);
				section.addProperty("section_end_date", digest.section_end_date);
				array.add(section);
			}
			JsonObject param = new JsonObject();
			param.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
			param.addProperty("auto", auto);
			param.add("sections", array);
			Response<YearTrend> response =
					ApiClient.getInstance().getService().uploadSections(param).execute();
			if (response.body() != null && response.body().getCode() == 200) {
				success = true;
				// Only a non-automatic upload (auto == 0) writes the returned yearly data into
				// SectionDatabase, and only when at least one section is already stored.
				if (auto == 0) {
					if (SectionDatabase.getInstance(context).getSectionAllCount() > 0) {
						SectionDatabase.getInstance(context).updateYearDataAll(response.body().getData());
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Each record has its own try, so a malformed record is logged and skipped and the loop goes
	 * on to the next one.
	 */
	public static void saveSections(Context context, List<RecordDetailsEntity> sections) {
		List<Digest> digests = new ArrayList<>();
		// Created fresh on each call with both ids set to 0; it supplies section ids for records
		// from older versions.
		SnowflakeIdWorker idWorker = new SnowflakeIdWorker(0, 0);
		SectionDatabase db = SectionDatabase.getInstance(context);
		for (RecordDetailsEntity record : sections) {
			try {
				SectionModel model = new SectionModel();
				model.appVcode = record.getAppVcode();
				model.sectionStartDate = record.getSectionStartDate();
				model.sectionEndDate = record.getSectionEndDate();
				// A version code of 0 is replaced by the running app's version code. For example,
				// a record with 0 imported into an app whose version is 250 is treated as 250 and
				// keeps its server section id.
				if (model.appVcode == 0) {
					model.appVcode = PackageUtil.getVersionCode(context);
				}
				// Records above version 70 keep their server section id; at 70 or below, a new id
				// is generated locally.
				if (model.appVcode > 70) {
					model.section_id = record.getSectionId();
				} else {
					model.section_id = idWorker.nextId();
					record.setSectionId(idWorker.nextId());
				}
				model.baseDb = record.getBaseDb();
				model.newScore = record.getNewScore();
				String voices = record.getVoices();
				// The voices text is decompressed by GzipHelper into a JSON object whose result
				// array holds one sample per element; each sample becomes one ContentValues row.
				if (!TextUtils.isEmpty(voices)) {
					voices = GzipHelper.decompress(voices);
					JSONObject jsonObject = new JSONObject(voices);
					JSONArray array = (JSONArray) jsonObject.get("result");
					for (int i = 0; i < array.length(); i++) {
						ContentValues voiceValue = new ContentValues();
						JSONObject jsonValue = (JSONObject) array.get(i);
						float min = (float) jsonValue.getDouble("min");
						float max = (float) jsonValue.getDouble("max");
						float avg = (float) jsonValue.getDouble("avg");
						long count = jsonValue.getLong("count");
						long date = jsonValue.getLong("date");
						long duration = jsonValue.getLong("duration");
						int channel = (int) jsonValue.getLong("channel");
						float base = (float) jsonValue.getDouble("base_db");
						// Each of the three accelerometer maxima stays -1 when its key is absent
						// or null; for example, acc_max_dx: null is stored as -1.
						float accMaxDx = -1;
						if (jsonValue.has("acc_max_dx") && !isJsonNull(jsonValue, "acc_max_dx")) {
							accMaxDx = (float) jsonValue.getDouble("acc_max_dx");
						}
						float accMaxDy = -1;
						if (jsonValue.has("acc_max_dy") && !isJsonNull(jsonValue, "acc_max_dy")) {
							accMaxDy = (float) jsonValue.getDouble("acc_max_dy");
						}
						float accMaxDz = -1;
						if (jsonValue.has("acc_max_dz") && !isJsonNull(jsonValue, "acc_max_dz")) {
							accMaxDz = (float) jsonValue.getDouble("acc_max_dz");
						}
						voiceValue.put("min", min);
						voiceValue.put("max", max);
						voiceValue.put("avg", avg);
						voiceValue.put("count", count);
						voiceValue.put("date", date);
						voiceValue.put("duration", duration);
						voiceValue.put("channel", channel);
						voiceValue.put("base_db", base);
						voiceValue.put("acc_max_dx", accMaxDx);
						voiceValue.put("acc_max_dy", accMaxDy);
						voiceValue.put("acc_max_dz", accMaxDz);
						voiceValue.put("new_score", model.newScore);
						voiceValue.put("app_vcode", model.appVcode);
						model.samples.add(voiceValue);
						// After the loop, baseDb holds the last sample's base_db, which overrides
						// the record-level value read earlier.
						model.baseDb = base;
					}
				}
				model.mark = -1;
				model.startSampleId = 0;
				model.endSampleId = 0;
				model.sectionRatings = 0;
				model.durationGoal = record.getDurationGoal();
				model.fallAsleepDuration = -1;
				model.fallAsleepDuration = record.getFallAsleepDuration();
				model.factors = record.getFactors();
				model.customFactors = record.getCustomFactors();
				model.sectionRatings = record.getSectionRatings();
				model.newScore = record.getNewScore();
				model.percent = record.getPercent();
				model.volumeJson = record.getVolumeJson();
				model.stayUp = record.getStayUp();
				model.relyBed = record.getRelyBed();
				// Records with neither samples nor a volume JSON skip every local write and are
				// reported back as digests.
				if (!model.samples.isEmpty() || !TextUtils.isEmpty(model.volumeJson)) {
					long retId = db.insertSectionFull(model.section_id, model.sectionStartDate,
						model.sectionEndDate, model.mark, model.startSampleId, model.endSampleId,
						model.factors, model.customFactors, model.sectionRatings, model.appVcode,
						model.durationGoal, model.fallAsleepDuration, -1, model.newScore,2, -10);
					// a failed insert stops the whole import, nothing is uploaded
					if (retId == -1) {
						return;
					}
					// When samples exist, bars are rebuilt from them and replace any downloaded
					// volume JSON; records without samples keep the downloaded JSON.
					if (!model.samples.isEmpty()) {
						RecordReckonUtils.buildBarView(context, model);
						model.volumeJson = GsonUtils.gson.toJson(model.volumeBars);
					}
					db.updateSectionStats(model.section_id, model.percent, model.volumeJson,
							model.baseDb, model.fallAsleepDuration, model.stayUp, model.relyBed, model.snoringJson);
					if (!TextUtils.isEmpty(record.getNote())) {
						String note = record.getNote();
						NoteRepository.getInstance(context).saveNote(model.section_id, note);
					}
					// getNotes may be null or empty, and both cases skip the loop; each note keeps
					// its own date.
					if (record.getNotes() != null && !record.getNotes().isEmpty()) {
						for (RecordDetailsEntity.NoteEntity noteEntity : record.getNotes()) {
							NoteRepository.getInstance(context).addNote(model.section_id, noteEntity.getContent(), noteEntity.getDate());
						}
					}
					Mp3DbHelper mp3Helper = Mp3DbHelper.getInstance(context);
					for (RecordDetailsEntity.NoiseEntity noiseEntity : record.getNoises()) {
						long aid =mp3Helper.insertAudioRecord(noiseEntity.getName(), 0, noiseEntity.getDate(), noiseEntity.getDuration(),
							(long) noiseEntity.getAvgDb(), noiseEntity.getVolume(), -1, noiseEntity.getMaxDb(), true, "[]",
							noiseEntity.getLabel(), model.section_id, 1);
						// Only records below version 200 also get an explicit mapping row from the
						// new audio id to the section.
						if (model.appVcode < 200) {
							mp3Helper.insertSectionMap(aid, model.section_id);
						}
					}
				} else {
					RecordVoiceUtils.saveTestLog(model.section_id + ">>报告无效");
					Digest digest = new Digest();
					digest.section_id = model.section_id;
					digest.appVcode = model.appVcode;
					digest.section_start_date = model.sectionStartDate;
					digest.section_end_date = model.sectionEndDate;
					digests.add(digest);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e.getMessage());
			}
		}
		// Stored sections with mark -4 are added to the outgoing digests; if the lookup fails,
		// only those sections are left out.
		try {
			List<Digest> invalidSections = db.getDigestsByMark(-4);
			digests.addAll(invalidSections);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!digests.isEmpty()) {
			uploadDigests(context, digests, 0);
		}
	}

	/**
	 * True for Java null, JSONObject.NULL, or any value whose text equals null ignoring case, so
	 * the string NULL also counts. Throws JSONException if the key is absent, which callers avoid
	 * by checking has first.
	 */
	private static boolean isJsonNull(JSONObject obj, String key) throws JSONException {
		Object value = obj.get(key);
		return value == null || value == JSONObject.NULL || value.toString().equalsIgnoreCase("null");
	}
	
	/**
	 * Returns defaultValue when the column is absent or unreadable, and also when the stored value
	 * is zero or negative; for example, a stored 0 with default 5 gives 5.
	 */
	public static long getLongOrDefault(Cursor cursor, String columnName, long defaultValue) {
		long l;
		try {
			l = cursor.getLong(cursor.getColumnIndex(columnName));
		} catch (Throwable e) {
			l = defaultValue;
		}
		if (l <= 0) {
			l = defaultValue;
		}
		return l;
	}
	

}
