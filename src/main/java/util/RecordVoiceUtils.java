/*
 * Keeps per-report logs of recorded noise levels and shrinks a noise series to 60 points for
 * display. saveRecordVoiceOriginal appends one entry per recording to a report's file under the
 * app's external voiceLogs folder, and deleteVoiceOriginal later removes that same file, as both
 * build the name from the report id. The static lastId is shared between saves, so a report's
 * header line is written only when the id differs from the one saved before. recordVoice is a pure
 * function that reads no shared state.
 */
package util;

import com.evdavan.aio.App;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordVoiceUtils {

    /**
     * Id of the report whose header was written last. It starts at 0 and is read and set only
     * inside the save callback on a Schedulers.io() thread.
     */
    private static long lastId;
    private static List<String> logs = new ArrayList<>();

    /**
     * Waits 3 seconds on a Schedulers.io() thread, then deletes this report's voice log. A missing
     * file is skipped, and any error goes to the empty handler.
     */
    public static void deleteVoiceOriginal(final long id) {
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                            // Same name and folder as saveRecordVoiceOriginal uses, so this
                            // removes every entry saved for the id.
                            String fileName = "Voice-" + id + ".log";
                            String savePath = App.application.getExternalFilesDir("voiceLogs").getAbsolutePath() + "/";
                            File file = new File(savePath + fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        },
                        throwable -> {
                        });
    }

    /**
     * Appends the text to a log file named by today's date under the app's Logs folder, creating
     * the folder first. Any failure, including a missing external directory, is swallowed.
     */
    private static void writeTestLog(String log) throws Exception {
        try {
            String fileName = DateUtils.DATE_FORMAT_YDS.format(System.currentTimeMillis()) + ".log";
            String savePath = App.application.getExternalFilesDir("Logs").getAbsolutePath() + "/";
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(savePath + fileName, true);
            stream.write(log.getBytes());
            stream.close();
        } catch (Exception e) {
        }
    }

    private static void ignoreTestLogError(Throwable throwable) throws Exception {

    }

    /**
     * Returns exactly 60 samples when there are more than 60 inputs, otherwise an empty array. Up
     * to 249 inputs it keeps every weiHao-th value. Up to 499 it picks 120 values and averages
     * pairs. Above that it picks 180 and averages triples. Any slot never reached stays 0.
     */
    public static float[] recordVoice(List<Integer> list) {

        float[] result = new float[0];
        int size = list.size();
        if (size > 60) {
            result = new float[60];
            if (size < 250) {
                float weiHao = list.size() / 60f;
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    // The float remainder is below 1 about once per weiHao steps. For 120 inputs
                    // weiHao is 2.0, so only even indices match, giving 60 picks. The count check
                    // stops extra matches.
                    if ((int) (i % weiHao) == 0) {
                        if (count < 60) {
                            result[count] = list.get(i);
                            count++;
                        }
                    }
                }
            } else if (size < 500) {
                //两个点合成一个点
                float[] twoResult = new float[120];
                // For 300 inputs weiHao is 2.5, and indices 0, 3, 5, 8, 10… match, giving about
                // 120 picks.
                float weiHao = list.size() / 120f;
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    if ((int) (i % weiHao) == 0) {
                        if (count < 120) {
                            twoResult[count] = list.get(i);
                            count++;
                        }
                    }
                }
                count = 0;
                for (int i = 0; i < 120; i += 2) {
                    if (i + 1 < 120 && count < 60) {
                        result[count] = (twoResult[i] + twoResult[i + 1]) / 2;
                    }
                    count++;
                }
            } else {
                //三个点合成一个点
                float[] threeResult = new float[180];
                float weiHao = list.size() / 180f;
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    if ((int) (i % weiHao) == 0) {
                        if (count < 180) {
                            threeResult[count] = list.get(i);
                            count++;
                        }
                    }
                }
                count = 0;
                for (int i = 0; i < 180; i += 3) {
                    if (i + 1 < 180 && i + 2 < 180 && count < 60) {
                        result[count] = (threeResult[i] + threeResult[i + 1] + threeResult[i + 2]) / 3;
                    }
                    count++;
                }
            }
        }
        return result;
    }


    /**
     * The value given to just is computed on the calling thread. Only the file append runs on the
     * Schedulers.io() thread.
     */
    public static void saveRecordVoiceOriginal(final List<Integer> audioNoise, final long audioTime, final long id) {
        final int size = audioNoise.size();
        Observable.just(GsonUtils.gson.toJson(audioNoise))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {
                            try {
                                StringBuffer stringBuffer = new StringBuffer();
                                // Writes the header line with the report id and date only on the
                                // first save for a new id. Later entries for the same id carry
                                // only the time.
                                if (lastId != id) {
                                    stringBuffer.append("报告ID:").append(id).append("     ").append("日期:").append(DateUtils.DATE_FORMAT_YDS.format(audioTime)).append("\r\n");
                                    lastId = id;
                                }
                                stringBuffer.append("  ");
                                stringBuffer.append("时间:").append(DateUtils.DATE_FORMAT_HH_MM.format(audioTime)).append("  ").append("长度:").append(size).append("条").append("\r\n").append("  ").append(s);

                                String fileName = "Voice-" + id + ".log";
                                String savePath = App.application.getExternalFilesDir("voiceLogs").getAbsolutePath() + "/";
                                File dir = new File(savePath);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                FileOutputStream stream = new FileOutputStream(savePath + fileName, true);
                                stream.write(stringBuffer.toString().getBytes());
                                stream.write(("\r\n").getBytes());
                                stream.close();
                            } catch (Exception e) {
                            }
                        },
                        throwable -> {

                        });
    }

    public static void saveTestLog(String s) {

    }
}
