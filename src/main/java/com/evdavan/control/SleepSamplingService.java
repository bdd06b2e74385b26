/*
 * Runs a foreground service that samples the microphone at 16 kHz mono 16-bit on one pool thread
 * and turns each read into a loudness level. Each minute it writes aggregates and accelerometer
 * deltas to SectionDatabase, updates a sleep stage and adapts a base loudness level. When a
 * reading reaches that base level it encodes the audio to MP3 clips and stores them through
 * Mp3DbHelper, pruning older clips per section or per hour. The static isSampling flag links the
 * lifecycle callbacks to the loop: startSamplingThread sets it and onDestroy clears it, which ends
 * the loop after its current pass. The static fields currentVolume, volumeLiveData and
 * currentStage expose live state to other code.
 */
package com.evdavan.control;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import app.audio.SoundEventTally;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.Stages;
import com.evdavan.aio.firebase.NotificationChannelHelper;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.utils.ClockSongUtils;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.sleeping.SleepingFragment;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.control.sampling.ScreenEventReceiver;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.SectionDatabase;
import com.evdavan.model.SleepStats;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.AppWidgetProviderUtils;
import util.BroadcastManager;
import util.GsonUtils;
import util.PackageUtil;
import util.RecordVoiceUtils;
import util.ReleaseUtil;
import util.SPUtils;
import util.ServiceTimeUtils;
import util.ThreadPoolUtil;
import util.TimeUtil;

/**
 * A started, non-bindable service (onBind returns null); onCreate launches the sampling loop and
 * onDestroy stops it.
 */
public class SleepSamplingService extends Service {

    public static final String TAG = "SleepSamplingService";
    public static final String CHANNEL_ID = "service";
    /**
     * The same rate feeds AudioRecord and both the input and output rate of the MP3 encoder, so
     * encoded clips keep the captured rate.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int NOTIFICATION_ID = 1984153269;
    public static final String THREAD_POOL_NAME = "SamplingService_ThreadPool";
    public static final String SLEEPING_API_PREF_KEY = "key_sleeping_api_pref";
    /**
     * Drives the per-minute aggregation, the one-minute growth of snoring end times and the
     * elapsed-minute arithmetic in recordSectionStats.
     */
    public static final long ONE_MINUTE_MS = 60000L;

    /**
     * The threshold that starts a clip and that QuietTimer compares against. It is reloaded from
     * preferences at the start of each run, adapted every five minutes with a floor of 30, and its
     * averaged history is saved in onDestroy.
     */
    public static float audioBaseDb = 30.0f;
    /**
     * Lazily filled by getCachedMinBufferSize; null means not yet queried.
     */
    private static Integer cachedMinBufferSize = null;
    /**
     * The loop condition of samplingTask and the guard against starting a second loop; set in
     * startSamplingThread and cleared in onDestroy.
     */
    public static boolean isSampling = false;

    /**
     * The last level computed by the loop; -3 marks a non-positive or unusable reading, or a
     * failed startRecording.
     */
    public static float currentVolume;

    /**
     * Told the AudioRecord recording state once per run, right after startRecording is attempted.
     */
    public static RecordingStateListener recordingStateListener;

    public interface RecordingStateListener {
        void onRecordingStateChange(int state);
    }

    /**
     * Section start times below this epoch-millisecond value make isSleepHours return false.
     */
    private static final long EARLIEST_SLEEP_TIME_MS = 1630598400000L;
    /**
     * Set by updateSleepStage each minute, checked by checkEarlyWakeup, and put back to AWAKE in
     * onDestroy.
     */
    public static Stages currentStage = Stages.AWAKE;

    public static Long sessionStartTime = System.currentTimeMillis();
    public static boolean isServiceRunning = false;
    /**
     * -1 means no section is known; clips are recorded only when it holds another value.
     */
    public static long sectionId = -1;
    long sectionStartTime;

    /**
     * Posted from the worker thread each loop pass, hence postValue rather than setValue.
     */
    public static MutableLiveData<Float> volumeLiveData = new MutableLiveData<>();

    /**
     * Collects the hourly and interval values added in recordSectionStats; created lazily when
     * still null.
     */
    private SleepStats sectionStats;

    private SleepStats sampleStats;

    private AudioRecord audioRecord;
    private NotificationManager notificationManager;
    /**
     * bufferSize times bufferMultiplier (2048) is the buffer size handed to the AudioRecord
     * constructor; reads use the cached platform minimum instead.
     */
    int bufferSize = 1024;
    int bufferMultiplier = 2;
    private AndroidLame mp3Encoder;
    /**
     * Per-minute aggregates. Before the first minute row minVolume starts at 0 and maxVolume at
     * -3; after each row they are reset to the int extremes.
     */
    private long sampleCount;
    private float minVolume;
    private float avgVolume;

    /**
     * Both timestamps start at 0, so the first loop pass already counts as a new second and a new
     * minute and writes a row at once.
     */
    private long lastMinuteUpdateTime;

    private long lastSecondUpdateTime;
    /**
     * True while an MP3 clip is open; the loop starts and stops clips based on it.
     */
    public boolean isRecordingClip;
    private long clipStartTime;

    private ScreenEventReceiver screenReceiver;

    /**
     * -1 means snoring has not started in this run. The first snoring minute calls startSnoring,
     * and every snoring minute moves the end time forward by one minute.
     */
    private long sectionEndTime = -1 ;
    private float maxVolume = -3;
    /**
     * Holds the max level of the last completed minute; each saved clip records it minus the base
     * level.
     */
    private float previousMaxVolume;
    /**
     * Each second these three lists receive the accelerometer X, Y and Z values, not audio levels.
     * computeMaxDelta reduces and clears them each minute.
     */
    private final List<Float> secondVolumes = new ArrayList<>();
    private final List<Float> minuteVolumes = new ArrayList<>();
    private final List<Float> hourVolumes = new ArrayList<>();
    private final List<Float> baseDbHistory = new ArrayList<>(); // Stores baseDb values for average calculation

    /**
     * Set by any reading above 70. The next saved clip then gets type 101 and the section is
     * trimmed to three such entries, after which the flag is cleared.
     */
    private boolean  snoreDetected = false;
    /**
     * Decided once per run from the section start time; it selects the sample type and enables the
     * interval values in recordSectionStats.
     */
    private boolean isSleeping = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, the main
     * thread, so the music calls posted in updateSleepStage run there.
     */
    private Handler handler = new Handler();

    /**
     * init in onCreate, refresh in onStartCommand and release in onDestroy tie this instance to
     * the service lifecycle.
     */
    AlarmForegroundService alarmService = new AlarmForegroundService();

    /**
     * Per-minute averages; when it holds five entries the base level is adjusted and the list
     * cleared.
     */
    List<Float> recentVolumes = new ArrayList<>();
    /**
     * Returned by computeMaxDelta when fewer than two readings exist. It sits below the 0.0005 cut
     * in updateSleepStage, so such a minute leaves the stage unchanged.
     */
    private static final float MIN_VARIATION = 0.0001f;
    /**
     * One rounded level per encoded buffer of the open clip; RecordVoiceUtils turns it into the
     * wave data stored with the clip.
     */
    List<Integer> clipLevels = new ArrayList<>();

    private final String logTag = "Check_Sleep";

    /**
     * Set when a buffer of an open clip shows a sound event, and consumed and cleared at the next
     * minute boundary to extend the snoring stats.
     */
    private boolean inSnoreSegment = false;

    /**
     * maxSnoring and avgSnoring span the whole run and are not reset in this class;
     * maxSampleSnoring is reset after every minute row.
     */
    private  float maxSnoring = 0f;

    private float maxSampleSnoring = 0f;
    private float avgSnoring = 0f;

    /**
     * The whole sampling run. It sets up, then loops while isSampling with one audio read per
     * pass, then does final flush, cleanup and release. It is executed on a single-thread pool.
     */
    private final Runnable samplingTask = new Runnable() {
        @Override
        public void run() {

            byte[] mp3buffer;
            File file = null;
            boolean hasPermission;
            int bufferReadResult = 0;
            long minuteTimeStamp;
            short[] buffer;
            float volumeSum = 0;
            float current = 0;
            long clipSampleCount = 0;
            FileOutputStream fos = null;

            int currentSample = 0;

            // Each run starts from the stored base level, with 30 as the fallback.
            audioBaseDb = PreferenceManager
                    .getDefaultSharedPreferences(getAppContext())
                    .getFloat(AUDIO_BASE_DB_KEY, 30f);
            // The section start time comes from SleepingActivity, with the current time passed as
            // the fallback argument.
            sectionStartTime = SleepingActivity.readStartTime(getAppContext(), System.currentTimeMillis());

            sessionStartTime = sectionStartTime;
            isSleeping = isSleepHours(sectionStartTime);
            // Checked once per run. Without permission each pass sleeps one second and still
            // counts samples and writes minute rows with currentVolume unchanged.
            hasPermission = SleepingActivity.isPermissionGranted(getAppContext());
            try {
                // A failed start leaves currentVolume at -3 but does not stop the loop.
                getOrCreateAudioRecord().startRecording();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throwable.toString();
                currentVolume = -3;
            }
            try {
                if (SleepSamplingService.recordingStateListener != null) {
                    final int state = getOrCreateAudioRecord().getRecordingState();
                    SleepSamplingService.recordingStateListener
                            .onRecordingStateChange(state);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throwable.toString();
            }
            // A non-positive minimum size (AudioRecord reports errors as negative values) skips
            // the loop and the final cleanup altogether.
            if (getBufferSize() > 0) {
                int buff = getBufferSize();
                buffer = new short[buff];
                // The MP3 buffer gets 1.25 bytes per input byte plus 7200. For example, 1280
                // shorts give 1280*2*1.25+7200 = 10400 bytes.
                mp3buffer = new byte[(int) (buff * 2 * 1.25 + 7200)];

                sectionId = SleepingActivity.readSectionStartId(getAppContext(), -1L);
                // One timer per run; it is reset whenever a clip stops.
                QuietTimer quietTimer = new QuietTimer();
                if (sectionStats == null) {
                    sectionStats = new SleepStats();
                }

                while (isSampling) {
                    // Stays one second for the first minute row of the run, otherwise it becomes
                    // the real gap since the last row.
                    long sampleDuration = 1000L;
                    if (!hasPermission) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bufferReadResult = readAudioSamples(buffer);

                        // Reinitialize if data read fails
                        if (bufferReadResult < 0) {
                            // The level is still computed from this read. A negative count makes
                            // the log argument negative or zero, and the check below maps the
                            // result to -3.
                            restartRecording();
                        }
                        current = computeDecibels(buffer, bufferReadResult);
                        currentVolume = (current > 0) ? current : -3;
                    }
                    sampleCount = sampleCount + 1;
                    // The minute key comes from computeCurrentMinuteMillis, so all rows are
                    // aligned to whole minutes.
                    minuteTimeStamp = computeCurrentMinuteMillis();
                    volumeLiveData.postValue(currentVolume);

                    if (currentVolume > 70) {
                        snoreDetected = true;
                    }

                    minVolume = Math.min(minVolume, currentVolume);
                    maxVolume = Math.max(maxVolume, currentVolume);
                    // A running halving average, not a mean. Readings 60 then 80 after a reset
                    // give (0+60)/2 = 30, then (30+80)/2 = 55.
                    avgVolume = (avgVolume + currentVolume) / 2;


                    float sleepType = isSleeping ? SleepStats.TYPE_SLEEPING : SleepStats.TYPE_AWAKE;

                    long sinceLastMinute = System.currentTimeMillis() - lastMinuteUpdateTime;
                    long sinceLastSecond = System.currentTimeMillis() - lastSecondUpdateTime;
                    // Read once per pass; only the copies added once per second below are used.
                    float accMaxX = AccelerometerHelper.getInstance(getAppContext()).prevX;
                    float accMaxY = AccelerometerHelper.getInstance(getAppContext()).prevY;
                    float accMaxZ = AccelerometerHelper.getInstance(getAppContext()).prevZ;
                    SectionDatabase db = SectionDatabase.getInstance(getAppContext());

                    if (sinceLastSecond >= 1000) {
                        lastSecondUpdateTime = System.currentTimeMillis();
                        secondVolumes.add(accMaxX);
                        minuteVolumes.add(accMaxY);
                        hourVolumes.add(accMaxZ);
                    }

                    // Once per minute: write the aggregate row, update stats, stage, early wakeup
                    // and base level, then reset the aggregates.
                    if (sinceLastMinute >= ONE_MINUTE_MS) {
                        lastMinuteUpdateTime = System.currentTimeMillis();
                        AppWidgetProviderUtils.INSTANCE.appWidgetUpdate(getAppContext());


                        // Each call also clears its list, so the next minute starts empty.
                        float lastMaxDeltaSecond = computeMaxDelta(secondVolumes);
                        float lastMaxDeltaMinute = computeMaxDelta(minuteVolumes);
                        float lastMaxDeltaHour = computeMaxDelta(hourVolumes);

                        // Only minutes in which an open clip saw a sound event extend the snoring
                        // end time and save the current max and average snoring.
                        if (inSnoreSegment) {
                            if (sectionEndTime == -1) { // initiation
                                db.startSnoring(sectionId);
                            }

                            sectionEndTime = sectionEndTime + ONE_MINUTE_MS; //increment by 1 minute
                            db.updateSnoringStats(sectionId, sectionEndTime, maxSnoring, avgSnoring);
                            inSnoreSegment = false;
                        }
                        // The first sample of the run counts as one second
                        if (currentSample != 0) {
                            sampleDuration = sinceLastMinute;
                        }
                        // The row is keyed by section and minute and carries the minute's
                        // aggregates, the three motion deltas and the minute's peak snoring level.
                        long dbSampleId = db.insertSample(sectionId, minVolume, maxVolume, avgVolume, sampleCount, minuteTimeStamp, sampleDuration, 1, sleepType, lastMaxDeltaSecond, lastMaxDeltaMinute, lastMaxDeltaHour, maxSampleSnoring);
                        maxSampleSnoring = 0f; // reset after one minute

                        recordSectionStats(sectionId, dbSampleId);

                        // The fifth argument is the sleep type, which updateSleepStage passes to
                        // the classifier as an int.
                        updateSleepStage(lastMaxDeltaSecond, lastMaxDeltaMinute, lastMaxDeltaHour, avgVolume, sleepType);

                        recentVolumes.add(avgVolume);
                        // It runs each minute but acts only after nine hours, while the stage is
                        // AWAKE.
                        checkEarlyWakeup(sectionStartTime);

                        if (recentVolumes.size() == 5) {
                            float recentVolumeSum = 0;
                            for (float volume : recentVolumes) {
                                recentVolumeSum += volume;
                            }
                            // elapsedHours is whole hours since the section start, so the base level
                            // adjusts only in the first nine hours. After that recentVolumes is
                            // never cleared, grows past five entries, and the size check above
                            // stays false.
                            long elapsedHours = (Math.abs(System.currentTimeMillis() - sectionStartTime)) / (60 * 60 * 1000);
                            // Adjust baseDb
                            if (elapsedHours + 1 <= 9) {
                                // For example, a base level of 30 and five minutes summing to 200
                                // (an average of 40) give (30+40)/2 = 35. Results below 30 are
                                // raised to 30.
                                audioBaseDb = ((audioBaseDb + recentVolumeSum / 5) / 2);
                                if (audioBaseDb < 30f) {
                                    audioBaseDb = 30f;
                                }
                                baseDbHistory.add(audioBaseDb); // Add updated baseDb to the list
                                recentVolumes.clear();
                                Logger.e("audioBaseDb>>" + audioBaseDb);
                            }
                        }

                        // Saved before the reset so clips closed in the next minute can report how
                        // far the last peak rose above the base level.
                        previousMaxVolume = maxVolume;
                        // The int extremes make the next reading become both the new min and the
                        // new max.
                        minVolume = Integer.MAX_VALUE;
                        maxVolume = Integer.MIN_VALUE;
                        avgVolume = 0;
                        sampleCount = 0;

                    }
                    // Clips are only recorded within a section
                    if (sectionId != -1) {
                        // Recomputed each pass to apply the ten-hour limit on clips.
                        long elapsedHours = (Math.abs(System.currentTimeMillis() - sectionStartTime)) / (60 * 60 * 1000);

                        boolean isPlaying = MusicPlayerUtils.INSTANCE.isPlaying();

                        // No clips are recorded while music or an alarm plays, or once 10 h have
                        // passed since the section start. elapsedHours is whole hours, so elapsedHours + 1 > 10
                        // from hour ten on.
                        if (isPlaying || AlarmForegroundService.isRinging || elapsedHours + 1 > 10) {
                            // A clip open when music, an alarm or the time limit starts is
                            // flushed, closed and deleted rather than saved.
                            if (isRecordingClip) {
                                isRecordingClip = false;
                                SleepingFragment.sDebugMp3Recording = false;
                                if (fos != null) {
                                    flushEncoderToFile(mp3buffer, fos);
                                    closeOutputStream(fos);
                                }
                                if (file != null) {
                                    file.delete();
                                    file = null;
                                }
                                clipLevels.clear();
                            }
                        } else {
                            // This uses the raw level, not the -3-mapped value, so a NaN reading
                            // never starts a clip.
                            boolean soundStart = current >= audioBaseDb;
                            if (!isRecordingClip && soundStart) {
                                isRecordingClip = true;
                                clipLevels.clear();
                                clipStartTime = System.currentTimeMillis();
                                SleepingFragment.sDebugMp3Recording = true;
                                // The file name is built from the clip start time, and the stream
                                // opens right away; volume sum and count restart for the new clip.
                                String name = AudioFileHelper.buildRecordingName(getAppContext(), clipStartTime);
                                file = createFile(name);
                                fos = createOutputStream(file);
                                volumeSum = 0;
                                clipSampleCount = 0;
                            }

                            if (isRecordingClip) {
                                // Only a positive read count is analysed and encoded, but the stop
                                // checks below still run.
                                if (bufferReadResult > 0) {

                                    boolean soundEvent = SoundEventTally.INSTANCE.hasSoundEvent(buffer, bufferReadResult);

                                    // A loud snore is a sound event with a level above 20. Only
                                    // those update the three snoring figures.
                                    boolean loudSnoring = soundEvent && currentVolume > 20;

                                    if (loudSnoring) {

                                        if (maxSnoring == 0){
                                            maxSnoring = currentVolume;
                                        } else if (currentVolume > maxSnoring){
                                            maxSnoring = currentVolume;
                                        }

                                        if (maxSampleSnoring == 0){
                                            maxSampleSnoring = currentVolume;
                                        } else if (currentVolume > maxSampleSnoring){
                                            maxSampleSnoring = currentVolume;
                                        }

                                        // The same halving average as avgVolume. For example, 40
                                        // then 60 gives 50.
                                        if (avgSnoring == 0){
                                            avgSnoring = currentVolume;
                                        }else {
                                            avgSnoring = (avgSnoring + currentVolume)/2;
                                        }

                                        Logger.e("maxSnoring>>" + maxSnoring + " maxSampleSnoring>>" + maxSampleSnoring + " aveSnoring>>" + avgSnoring);
                                    }

                                    // Once set, it stays true until the minute block consumes it.
                                    if (!inSnoreSegment){
                                        inSnoreSegment = soundEvent || loudSnoring;
                                    }

                                    // The mono buffer is passed as both left and right input.
                                    int encodedSize = encodeMp3(buffer, bufferReadResult, mp3buffer);

                                    if (encodedSize > 0) {
                                        writeMp3Bytes(fos, mp3buffer, encodedSize);

                                        // Only buffers that produced MP3 bytes count toward the
                                        // wave data and the clip average.
                                        clipLevels.add(Math.round(current));
                                        volumeSum += current;
                                        clipSampleCount = clipSampleCount + 1;
                                    }
                                }

                                long clipDuration = System.currentTimeMillis() - clipStartTime;
                                // A clip ends when sampling stops, an alarm rings, it passes 90
                                // seconds, music plays, or the level stays below the base level
                                // for more than three seconds.
                                boolean stopClip = !isSampling || AlarmForegroundService.isRinging || clipDuration > 90000
                                        || quietTimer.isQuietLongEnough(current, audioBaseDb, 3000) || MusicPlayerUtils.INSTANCE.isPlaying();

                                if (stopClip) {
                                    quietTimer.reset();
                                    isRecordingClip = false;

                                    // The dominant class is read before saving and is used as the
                                    // clip type when no loud reading was flagged.
                                    int typeAudio = SoundEventTally.INSTANCE.getDominantClass();
                                    long recordingStart = clipStartTime;

                                    // Resetting the start time keeps the duration check from
                                    // firing again on the next pass.
                                    clipStartTime = System.currentTimeMillis();
                                    SleepingFragment.sDebugMp3Recording = false;

                                    if (fos != null) {
                                        flushEncoderToFile(mp3buffer, fos);
                                        closeOutputStream(fos);
                                    }

                                    if (file != null) {
                                        // The duration comes from the file metadata, with
                                        // wall-clock time as the fallback when metadata cannot be
                                        // read.
                                        long duration = readRecordingDuration(file);
                                        if (duration == -1) {
                                            duration = clipDuration;
                                        }

                                        // For example, a volume sum of 450 over 10 buffers gives
                                        // an average of 45; with no buffers it is 0.
                                        long clipAvgVolume = (clipSampleCount > 0) ? (long) (volumeSum / clipSampleCount) : 0;

                                        // A 1-based hour within the section. A clip starting 70
                                        // minutes in gives 70/60 + 1 = 2.
                                        long hour = (Math.abs(recordingStart - sectionStartTime)) / (60 * 60 * 1000) + 1;

                                        Mp3DbHelper dbHelper = Mp3DbHelper.getInstance(getAppContext());
                                        // Clips of three seconds or less are deleted instead of
                                        // stored.
                                        if (duration > 3000) {
                                            float[] waveData = RecordVoiceUtils.recordVoice(clipLevels);
                                            if (snoreDetected) {
                                                // A run with a reading above 70 stores the clip as
                                                // type 101. It then keeps the first three entries
                                                // the section query returns and deletes the files
                                                // and rows of the rest.
                                                dbHelper.insertAudio(file.getName(), file.length(), recordingStart, duration, clipAvgVolume, hour, previousMaxVolume - audioBaseDb, GsonUtils.gson.toJson(waveData), sectionId, 101);
                                                snoreDetected = false;

                                                List<ManageAudioEntity.AudioEntity> audios = dbHelper.querySectionAudios(sectionId, true);
                                                if (audios.size() > 3) {
                                                    for (int i = 3; i < audios.size(); i++) {
                                                        File oldFile = new File(AudioFileHelper.getFilePath(getAppContext(), audios.get(i).fileName));
                                                        oldFile.delete();
                                                        dbHelper.deleteAudio(audios.get(i).mp3Id);
                                                    }
                                                }

                                            } else {
                                                dbHelper.insertAudio(file.getName(), file.length(), recordingStart, duration, clipAvgVolume, hour, previousMaxVolume - audioBaseDb, GsonUtils.gson.toJson(waveData), sectionId, typeAudio);

                                                // Other clips are capped per hour zone. Two are
                                                // kept, or three for hours 3 to 5; the rest of the
                                                // query's list is deleted.
                                                List<ManageAudioEntity.AudioEntity> audios = dbHelper.getSectionAudiosByZone(sectionId, true, hour);
                                                int startNumber = 2;
                                                if (hour > 2 && hour <= 5){
                                                    startNumber = 3;
                                                }

                                                if (audios.size() > startNumber) {
                                                    for (int i = startNumber; i < audios.size(); i++) {
                                                        File oldFile = new File(AudioFileHelper.getFilePath(getAppContext(), audios.get(i).fileName));
                                                        oldFile.delete();
                                                        dbHelper.deleteAudio(audios.get(i).mp3Id);
                                                    }
                                                }
                                            }

                                        } else {
                                            // Short clips are removed from disk with no database
                                            // row.
                                            file.delete();
                                        }

                                        // The level list is cleared only when a file existed; a
                                        // new clip also clears it when it starts.
                                        clipLevels.clear();
                                    }
                                }
                            }
                        }
                    }
                    currentSample++;
                }
                try {
                    // The final flush sends any frames still buffered in the encoder to the last
                    // stream used.
                    if (getOrCreateEncoder() != null) {
                        int lame_enc_ret = getOrCreateEncoder().flush(mp3buffer);
                        if (lame_enc_ret > 0) {
                            writeMp3Bytes(fos, mp3buffer, lame_enc_ret);
                        }
                    }

                    // Removes the section's audio when the section has a mark, before the leftover
                    // file is checked.
                    cleanupRecordings();
                    // A clip file with no row in the audio table is deleted so no stray files
                    // remain.
                    if (file != null && Mp3DbHelper.getInstance(getAppContext()).findIdsByFileName(file.getName()).size() == 0) {
                        file.delete();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The stream, recorder and encoder are released even when the cleanup above
                    // throws.
                    ReleaseUtil.release(fos);
                    releaseRecorder();
                    if (mp3Encoder != null) {
                        mp3Encoder.close();
                    }
                }
            }
        }

    };

    /**
     * Returns null when the file cannot be opened; writeMp3Bytes and closeOutputStream then do
     * nothing with it.
     */
    private FileOutputStream createOutputStream(File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fos;
    }

    Calendar calendar = Calendar.getInstance();

    /**
     * Returns 0 when there is no encoder or encoding throws; callers write only positive sizes.
     */
    private int encodeMp3(short[] buffer, int bufferReadResult, byte[] mp3buffer) {
        int encodedSize = 0;
        try {
            if (getOrCreateEncoder() != null) {
                encodedSize = getOrCreateEncoder().encode(buffer, buffer, bufferReadResult, mp3buffer);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encodedSize;
    }

    /**
     * Writes the encoder's remaining frames so a closed clip ends with complete MP3 data.
     */
    private void flushEncoderToFile(byte[] mp3buffer, FileOutputStream fos) {
        try {
            if (getOrCreateEncoder() != null) {
                int flushSize = getOrCreateEncoder().flush(mp3buffer);
                if (flushSize > 0) {
                    writeMp3Bytes(fos, mp3buffer, flushSize);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes and then always releases the stream, even when the flush throws.
     */
    private void closeOutputStream(FileOutputStream fos) {
        try {
            if (fos != null) {
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ReleaseUtil.release(fos);
        }
    }

    /**
     * Write errors are printed and swallowed, so a failing disk does not stop sampling.
     */
    private void writeMp3Bytes(FileOutputStream fos, byte[] b, int size) {
        try {
            if (fos != null) {
                fos.write(b, 0, size);
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Reads up to the cached minimum size in shorts. A zero result or an exception is retried once
     * after 100 ms; a second failure returns 0 or the negative error code.
     */
    private int readAudioSamples(short[] buffer) {
        int result = 0;
        try {
            result = getOrCreateAudioRecord().read(buffer, 0, getCachedMinBufferSize());
        } catch (Exception e) {
            // Ignore
        }
        if (result == 0) {
            try {
                Thread.sleep(100, 0);
                result = getOrCreateAudioRecord().read(buffer, 0, getCachedMinBufferSize());
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    private static int getBufferSize() {
        return getCachedMinBufferSize();
    }

    // Inner class for tracking quiet periods
    private static class QuietTimer {
        private long lastTickMillis = System.currentTimeMillis();
        private long quietMillis = 0;

        public boolean isQuietLongEnough(float currentVolume, float baseDb, long requiredMillis) {
            long now = System.currentTimeMillis();
            long delta = now - lastTickMillis;

            if (delta > 1000) { // Check every second
                lastTickMillis = System.currentTimeMillis();
                if (currentVolume < baseDb) {
                    quietMillis += delta;
                    if (quietMillis > requiredMillis) {
                        return true;
                    }
                } else {
                    quietMillis = 0;
                }
            }
            return false;
        }

        public void reset() {
            lastTickMillis = System.currentTimeMillis();
            quietMillis = 0;
        }
    }

    /**
     * After release the field is set to null so the next getOrCreateAudioRecord builds a new
     * recorder; errors are printed and ignored.
     */
    private void releaseRecorder() {
        try {
            if (getOrCreateAudioRecord() != null) {
                getOrCreateAudioRecord().stop();
                getOrCreateAudioRecord().release();
                audioRecord = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 100 ms and starts recording again on the same recorder after a failed read.
     */
    private void restartRecording() {
        try {
            Thread.sleep(100, 0);
            getOrCreateAudioRecord().startRecording();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // Returns a Notification tailored for this service
    public Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, "sampling service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("sampling service");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationChannelHelper.apply(notificationChannel, null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID);
        Intent nfIntent = new Intent(context, NotifierRouterActivity.class);
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, nfIntent, PendingIntent.FLAG_MUTABLE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_MUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, 0, nfIntent, PendingIntent.FLAG_MUTABLE);
        builder.setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo_foreground))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setContentText(context.getResources().getString(R.string.notifier_running))
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Cancels by both tag and id, which matches only a notification posted with that same pair.
     */
    public static void cancelNotification(Context context) {
        getNotificationManager(context).cancel(TAG, NOTIFICATION_ID);
    }

    /**
     * From API 30 the service declares microphone use when going foreground; failures are printed,
     * not thrown.
     */
    public void startForegroundNotification(int id, Notification notification) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(id, notification);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True only for local start times strictly between minute 380 and 1080 of the day, that is
     * after 06:20 and before 18:00. Start times below EARLIEST_SLEEP_TIME_MS are false.
     */
    public static boolean isSleepHours(long sectionStartTime) {
        if (EARLIEST_SLEEP_TIME_MS > sectionStartTime) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sectionStartTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int totalMinutes = hour * 60 + minute;

        return totalMinutes > 380 && totalMinutes < 1080;
    }

    /**
     * Returns the largest change between neighbouring readings. For example, [0.1, 0.4, 0.3] gives
     * max(0.3, 0.1) = 0.3. The list is cleared only on that path; lists with fewer than two
     * entries are kept and MIN_VARIATION is returned.
     */
    private float computeMaxDelta(List<Float> values) {
        if (values == null || values.size() < 2) return MIN_VARIATION;
        float maxDelta = 0.0f;
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                float delta = Math.abs(values.get(i) - values.get(i - 1));
                maxDelta = Math.max(maxDelta, delta);
            }
        }
        values.clear();
        return maxDelta;
    }


    /**
     * Combines the audio classifier with motion. Any axis delta above 1 forces AWAKE, all axes at
     * or below 0.05 give DEEP, and anything between gives LIGHT. With a positive average, a
     * classifier result of AWAKE is kept as is.
     */
    private void updateSleepStage(float mAccMaxX, float mAccMaxY, float mAccMaxZ, float mAvg, float baseDb) {
        if (mAccMaxX < 0.0005) {
            return; // Skip update if motion on X is negligible
        }

        if (mAvg > 0) {
            currentStage = SleepStageClassifier.classify((int) baseDb, mAvg, sectionStartTime);

            boolean motionOverride = mAccMaxX > 1 ||
                    mAccMaxY > 1 ||
                    mAccMaxZ > 1;

            if (currentStage != Stages.AWAKE && mAccMaxX != -1) {
                if (motionOverride) {
                    currentStage = Stages.AWAKE; // override
                } else if (mAccMaxX <= 0.05f && mAccMaxY <= 0.05f && mAccMaxZ <= 0.05f) {
                    currentStage = Stages.DEEP; // Very still
                } else {
                    currentStage = Stages.LIGHT; // Moderate movement
                }

            }
        } else {
            boolean motionOverride = mAccMaxX > 1 ||
                    mAccMaxY > 1 ||
                    mAccMaxZ > 1;

            if (motionOverride) {
                currentStage = Stages.AWAKE; // override
            } else if (mAccMaxX <= 0.05f && mAccMaxY <= 0.05f && mAccMaxZ <= 0.05f) {
                currentStage = Stages.DEEP; // Very still
            } else {
                currentStage = Stages.LIGHT; // Moderate movement
            }
        }

        // Once DEEP is reached more than 30 minutes into the section, music is paused on the main
        // thread unless the clock song is playing. If the clock song is ready, playback is only
        // marked to pause when complete.
        if (currentStage == Stages.DEEP && (System.currentTimeMillis() - sectionStartTime) > (30 * 60 * 1000)) {

            handler.post(() -> {
                if (!ClockSongUtils.INSTANCE.isClockPlaying()) {
                    if (ClockSongUtils.INSTANCE.isClockReady()) {
                        MusicPlayerUtils.INSTANCE.setCompletePause(true);
                    } else {
                        MusicPlayerUtils.INSTANCE.pausePlayback();
                    }
                }
            });

        }

        currentStage.name();
    }

    private boolean stopRequested = false;
    private int lastVolumeBaseline = 0;
    private int stableCount = 0;

    /**
     * Called once per minute. After nine hours with the stage AWAKE, it turns on step counting and
     * compares step counts between minutes. The first call only sets the baseline. Five minutes in
     * a row with more than 50 new steps raise stableCount to 5, and the sixth posts StopSleepEvent
     * once; a minute with 50 or fewer resets the count.
     */
    private void checkEarlyWakeup(long sectionStart) {
        if (stopRequested) {
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - sectionStart;
        if (elapsed <= 9 * 60 * 60 * 1000) { // not more than 9 hours
            return;
        }

        if (currentStage != Stages.AWAKE) {
            return;
        }

        AccelerometerHelper.getInstance(getAppContext()).setStepCountingEnabled(Boolean.TRUE);

        // First sample only records the baseline
        if (lastVolumeBaseline != 0) {
            int diff = AccelerometerHelper.getInstance(getAppContext()).getStepCount() - lastVolumeBaseline;

            if (diff > 50) {
                if (stableCount >= 5) {
                    stopRequested = true;
                    EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(true));
                    return;
                } else {
                    stableCount++;
                }
            } else {
                stableCount = 0; // reset when movement is small
            }
        }

        lastVolumeBaseline = AccelerometerHelper.getInstance(getAppContext()).getStepCount();
    }

    public static final String AUDIO_BASE_DB_KEY = "audio_base_db";
    /**
     * Built lazily once; it stays null if building throws, which is why every caller checks for
     * null.
     */
    private AndroidLame getOrCreateEncoder() {
        try {
            if (mp3Encoder == null) {
                mp3Encoder = new LameBuilder()
                        .setInSampleRate(SAMPLE_RATE)
                        .setOutChannels(16)
                        .setOutBitrate(32)
                        .setOutSampleRate(SAMPLE_RATE)
                        .build();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mp3Encoder;
    }

    /**
     * Built lazily with the voice-recognition source; later calls reuse the same instance until
     * releaseRecorder clears it.
     */
    private AudioRecord getOrCreateAudioRecord() {
        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, (bufferSize * bufferMultiplier));
        }
        return audioRecord;
    }

    private static int getCachedMinBufferSize() {
        if (cachedMinBufferSize == null) {
            cachedMinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        }
        return cachedMinBufferSize;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The service goes foreground first, then starts the loop, then registers the accelerometer
     * and the other listeners.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the NotificationManager
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForegroundNotification(NOTIFICATION_ID, buildNotification(getAppContext()));

        alarmService.init(this);
        startSampling();
        initSleepData();
        sampleStats = new SleepStats();
        SoundEventTally.INSTANCE.initialize(this);
        registerScreenReceiver();
    }


    /**
     * Clearing isSampling ends the loop after its current pass, and that pass releases the
     * recorder and encoder. The saved value is the mean of all base levels adapted in this run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        alarmService.release();
        unregisterScreenReceiver();
        isSampling = false;
        isServiceRunning = false;

        if (baseDbHistory.size() != 0) {
            float averageBaseDb = 0;
            for (float baseDb : baseDbHistory) {
                averageBaseDb += baseDb;
            }
            averageBaseDb /= (float) baseDbHistory.size(); // Calculate average of stored baseDb values
            SPUtils.putFloat(AUDIO_BASE_DB_KEY, averageBaseDb);
            Logger.e("audioBaseDbDestroy>>" + averageBaseDb);
        }

        if (stopRequested) {
            notificationManager.cancel(-1545582432);
        }
        SleepingFragment.sDebugMp3Recording = false;
        AccelerometerHelper.getInstance(getAppContext()).unregisterListener();
        TimeUtil.resetTimeUp(getAppContext(), SLEEPING_API_PREF_KEY, 0L, true);
        currentStage = Stages.AWAKE;
    }

    /**
     * Each start command re-posts the foreground notification and refreshes the alarm service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        startForegroundNotification(NOTIFICATION_ID, buildNotification(getAppContext()));
        alarmService.refresh();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public Context getAppContext() {
        return  getApplicationContext();
    }

    private void initSleepData() {
        AccelerometerHelper.getInstance(getAppContext()).registerListener();
    }

    /**
     * Returns 10*log10 of the summed squares of the whole buffer divided by the count read. For
     * example, all samples at 100 with a full read give 10*log10(10000) = 40.
     */
    private float computeDecibels(short[] buffer, int bufferReadResult) {
        long sum = 0;
        for (short value : buffer) {
            sum += value * value;
        }
        return (float) (Math.log10(sum / (double) bufferReadResult) * 10.0);
    }

    /**
     * Takes the service clock while the app is visible and the system clock otherwise, then
     * truncates to the start of the minute.
     */
    private long computeCurrentMinuteMillis() {
        long currentMillis;
        if (MainActivity.appVisible) {
            currentMillis = ServiceTimeUtils.getServiceNowTime();
        } else {
            currentMillis = System.currentTimeMillis();
        }
        calendar.setTimeInMillis(currentMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Sets the flag before submitting, so a second call before the loop starts still returns
     * early.
     */
    private void startSamplingThread() {
        if (isSampling) {
            return; // Already running, don't start another thread
        }
        isSampling = true;
        AppWidgetProviderUtils.INSTANCE.appWidgetUpdate(this);
        try {
            ThreadPoolUtil.getThreadPool(THREAD_POOL_NAME,1).execute(samplingTask);
        }catch (Exception e){
            e.toString();
            e.printStackTrace();
        }
    }

    private void startSampling() {
        startSamplingThread();
    }


    /**
     * Records hourly values at 1:10 to 4:10 and, for sections started in sleep hours,
     * interval values 30, 90, 150 and 210 minutes after the section start.
     */
    private void recordSectionStats(long sectionId, long dbSampleId) {
        // The current time is read once and used for both the hour check and the elapsed minutes.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        if ((currentHour == 1 && currentMinute == 10)
                || (currentHour == 2 && currentMinute == 10)
                || (currentHour == 3 && currentMinute == 10)
                || (currentHour == 4 && currentMinute == 10)
        ) {
            float delta = SectionDatabase.getInstance(getAppContext()).getAverageBaseDb(sectionId, dbSampleId - 10, dbSampleId, SleepStats.TYPE_AWAKE);
            if (sectionStats == null) {
                sectionStats = new SleepStats();
            }
            sectionStats.addHourlyValue(delta);
        }
        if (isSleeping) {
            long now = calendar.getTimeInMillis();
            // Elapsed minutes must match a mark exactly, so a minute row that lands off the mark
            // adds no interval value.
            int elapsedMinutes = (int)((now - sectionStartTime) / ONE_MINUTE_MS);
            if (elapsedMinutes == 30 || elapsedMinutes == 90 || elapsedMinutes == 150 || elapsedMinutes == 210) {
                float delta = SectionDatabase.getInstance(getAppContext()).getAverageBaseDb(sectionId, dbSampleId - 10, dbSampleId, SleepStats.TYPE_SLEEPING);
                if (sectionStats == null) {
                    sectionStats = new SleepStats();
                }
                sectionStats.addIntervalValue(delta);
            }
        }
    }

    /**
     * When the section has a mark other than -1, every audio the query returns for this app
     * version is deleted. A file is removed only after its row deletion succeeds.
     */
    private void cleanupRecordings() {
        try {
            long mark = SectionDatabase.getInstance(getAppContext()).getSectionMark(sectionId);
            if (mark != -1) {
                Mp3DbHelper db = Mp3DbHelper.getInstance(getAppContext());
                List<ManageAudioEntity.AudioEntity> audios = db.getSectionAudios(sectionId, true, PackageUtil.getVersionCode(getAppContext()));
                for (ManageAudioEntity.AudioEntity audio : audios) {
                    if (db.deleteAudio(audio.mp3Id)) {
                        File file = new File(AudioFileHelper.getFilePath(getAppContext(), audio.fileName));
                        file.delete();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens only for screen-off; unregisterScreenReceiver in onDestroy removes it.
     */
    private void registerScreenReceiver() {
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenEventReceiver();
        BroadcastManager.INSTANCE.registerReceiver(this, screenReceiver, screenOffFilter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            BroadcastManager.INSTANCE.unregisterReceiver(this, screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * The name is used as a full path; null is returned only if File construction throws.
     */
    private File createFile(String name) {
        File file = null;
        try {
            file = new File(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns the metadata duration in milliseconds, or -1 when the file cannot be read or has no
     * duration.
     */
    private long readRecordingDuration(File file) {
        long value = -1;
        MediaMetadataRetriever metadata = null;
        try {
            metadata = new MediaMetadataRetriever();
            metadata.setDataSource(file.getAbsolutePath());
            String durationStr = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            value = Long.parseLong(durationStr);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (metadata != null) {
                try {
                    metadata.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * A plain holder of a section's start id, start date and status, with status constants for
     * none, active and error.
     */
    public static class SectionInfo {
        public static final int STATUS_NONE = -1;
        public static final int STATUS_ACTIVE = 1;
        public static final int STATUS_ERROR = -2;
        public long sectionStartId;
        public long startDate;
        public long status;

        public SectionInfo(long sectionStartId, long startDate, long status) {
            this.sectionStartId = sectionStartId;
            this.startDate = startDate;
            this.status = status;
        }
    }

}
