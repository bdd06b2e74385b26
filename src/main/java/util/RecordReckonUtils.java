/*
 * Turns the per-minute samples of one recorded sleep section into a list of SleepVolume bars and
 * per-stage totals on the SectionModel. Going by the colour mapping in stateToColor, states are 0
 * empty, 1 deep, 2 light, 3 awake and 4 REM. buildBarView is the entry point: it creates the
 * shared SleepStats helper if needed, chooses getDrawingDataV63 or the older getDrawingData by
 * appVcode, then fills stayUp and relyBed. Each drawing path pads time gaps with -1 slots, merges
 * minutes into 5-minute groups and classifies them through volume_helper. It then rewrites stages
 * at the start, around deep runs and for REM, and recounts. The helper instance, RANDOM and the
 * SleepStats volume offsets are static and shared by every call.
 */
package util;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.SleepGetUpEntity;
import com.evdavan.aio.bean.SleepVolume;
import com.evdavan.aio.bean.Stages;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.model.SectionDatabase;
import com.evdavan.model.SleepStats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.fileutil.FloatCompare;

public class RecordReckonUtils {

    private static final String TAG = "RecordReckonUtils";

    /**
     * Key read from each sample in the branch of getDrawingDataV63 for a section_id that is not
     * positive. Its stored int is compared against the four stage colours to pick a state.
     */
    public static final String KEY_STAGE_COLOR = "stage_color";

    /**
     * Preference flag that, together with appVcode of 125 or more, switches getDrawingDataV63 to
     * its newer thresholds. When the preference is absent it reads as true.
     */
    public static final String KEY_IS_NEW = "key_is_new";

    /**
     * One generator shared by nextFloat and the fall-asleep jitter, so synthesized volumes and
     * that jitter differ between runs.
     */
    private static final Random RANDOM = new Random();

    /**
     * Sorts a volume into state 1, 2 or 3 using the two bounds SleepStats gives for this base
     * level and time. Values from 0 up to the lower bound give 1, values above it up to the upper
     * bound give 2, and everything else gives 3. For example, with bounds of 30 and 50 a volume of
     * 40 returns 2 and a volume of 55 returns 3. The duration is passed through to the bar
     * unchanged.
     */
    public static SleepVolume buildBarModel(int volume, int duration, int base,
            long time) {
        int stateValue;
        if (volume >= 0 && volume <= SleepStats.lowerBound(base, time)) {
            stateValue = 1;
        } else if (volume > SleepStats.lowerBound(base, time) && volume <= SleepStats.upperBound(
                base,
                time)) {
            stateValue = 2;
        } else {
            stateValue = 3;
        }
        return new SleepVolume(volume, stateValue, duration);
    }

    /**
     * Both drawing paths call volume_helper without a null check, so it has to be created here
     * before either of them runs.
     */
    public static void buildBarView(Context ctx, SectionModel bean) {
        if (volume_helper == null) {
            volume_helper = new SleepStats();
        }

        // A null model or a null sample list leaves the model untouched, and stayUp and relyBed
        // are not computed either.
        if (bean != null && bean.samples != null) {
            // Models tagged 63 or later go through the 5-minute path with motion data; older ones
            // go through the loudness-only path.
            if (bean.appVcode >= 63) {
                getDrawingDataV63(ctx, bean);
            } else {
                getDrawingData(ctx, bean);
            }
            // Runs after drawing but reads only the section's start and end dates and the saved
            // schedule, so it does not depend on the bars.
            buildSleepIn(bean);
        }
    }

    /**
     * Computes stayUp as minutes between the scheduled bedtime and the actual start, and relyBed
     * as minutes between the scheduled wake time and the actual end. Positive values mean later
     * than scheduled. Sections shorter than 3 hours (10,800,000 ms) get 0 for both.
     */
    public static void buildSleepIn(SectionModel model) {
        if (model.sectionEndDate - model.sectionStartDate < 3 * 60
                * 60 * 1000) {
            model.stayUp = 0;
            model.relyBed = 0;
            return;
        }
        // The schedule is read as JSON from preferences on every call; its start hour and minute
        // give the bedtime and its end hour and minute give the wake time.
        String sleep_get_up = SPUtils.getString("sleep_get_up", "{}");
        SleepGetUpEntity sleepGetUp = GsonUtils.gson.fromJson(sleep_get_up,
                SleepGetUpEntity.class);

        // The reference times are built on the section's end (wake) date, with seconds dropped.
        Calendar sampleDate = Calendar.getInstance();
        sampleDate.setTimeInMillis(model.sectionEndDate);
        sampleDate.set(Calendar.SECOND, 0);
        sampleDate.set(Calendar.MILLISECOND, 0);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(model.sectionStartDate);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // A start hour greater than the end hour means the schedule crosses midnight, for example
        // 23:00 to 07:00. The bedtime then belongs to the day before the wake date, so the
        // reference moves back one day. The second branch keeps both on the wake date.
        if (sleepGetUp.getStartHour() > sleepGetUp.getEndHour()) {
            sampleDate.add(Calendar.DATE, -1);
            sampleDate.set(Calendar.HOUR_OF_DAY, sleepGetUp.getStartHour());
            sampleDate.set(Calendar.MINUTE, sleepGetUp.getStartMin());
            // Example: the section ends 07:20 on day D and starts 23:45 on D-1 with a 23:00 to
            // 07:00 schedule. The reference becomes D-1 23:00, so stayUp is 45 minutes; the float
            // division is truncated toward zero by the cast.
            model.stayUp = (int) ((date.getTimeInMillis() - sampleDate.getTimeInMillis()) / 1000f / 60f);
            // The reference goes back to the wake date so the relyBed calculation below compares
            // against the wake time on the right day.
            sampleDate.add(Calendar.DATE, 1);
        } else {
            sampleDate.set(Calendar.HOUR_OF_DAY, sleepGetUp.getStartHour());
            sampleDate.set(Calendar.MINUTE, sleepGetUp.getStartMin());
            model.stayUp = (int) ((date.getTimeInMillis() - sampleDate.getTimeInMillis()) / 1000f / 60f);
        }

        // date is reused for the end time. sampleDate now sits on the wake date in both branches,
        // so only its hour and minute need resetting.
        date.setTimeInMillis(model.sectionEndDate);
        sampleDate.set(Calendar.HOUR_OF_DAY, sleepGetUp.getEndHour());
        sampleDate.set(Calendar.MINUTE, sleepGetUp.getEndMin());
        // Continuing the example, an end at 07:20 against a 07:00 wake time gives relyBed 20.
        model.relyBed = (int) ((date.getTimeInMillis() - sampleDate.getTimeInMillis()) / 1000f / 60f);
        // If either gap is more than 300 minutes (5 hours) in either direction, the section is not
        // tied to the schedule and both values are cleared together.
        if (Math.abs(model.stayUp) > 300 || Math.abs(model.relyBed) > 300) {
            model.stayUp = 0;
            model.relyBed = 0;
        }
    }

    /**
     * Builds a 0–100 score from five graded parts with weights 15 deep, 50 asleep time, 15 awake,
     * 5 REM and 15 time to fall asleep. The counts are in minutes as stateToCount leaves them.
     * Example: deep 70, asleep 320, awake 50, REM 65 and 25 minutes to fall asleep. That gives
     * 11.25 + 37.5 + 15 + 2.5 + 11.25 = 77.5, which rounds to 78.
     */
    public static int calculateScore(SectionModel model) {
        int deepCount = model.deepCount;
        int lightCount = model.lightCount;
        int remCount = model.remCount;
        int awakeCount = model.awakeCount;
        // Asleep time is light plus deep plus REM; awake minutes count only against the awake
        // part.
        int total = lightCount + deepCount + remCount;
        float deep = deepCount;
        float time = total;
        float awakeTime = awakeCount;
        float rem = remCount;
        // fallAsleepDuration is in milliseconds. An unset value of -1 becomes a tiny negative
        // number of minutes, which falls under the 20-minute step and earns full marks.
        float durationToMinutes = model.fallAsleepDuration / 60_000f;
        // Each ladder maps a value to 1, 0.75, 0.5, 0.25 or 0. Deep, asleep time and REM reward
        // larger values; awake minutes and fall-asleep time reward smaller ones, with strict
        // less-than limits.
        float deepS = deep >= 105 ? 1f : (deep >= 60 ? 0.75f : (deep >= 30 ? 0.5f
                : (deep >= 10 ? 0.25f : 0)));
        float timeS = time >= 420 ? 1f : (time >= 300 ? 0.75f : (time >= 240 ? 0.5f
                : (time >= 120 ? 0.25f : 0)));
        float awakeS = awakeTime < 60 ? 1f : (awakeTime < 105 ? 0.75f : (awakeTime < 120 ? 0.5f
                : (awakeTime < 150 ? 0.25f : 0)));
        float remS = rem >= 105 ? 1f : (rem >= 90 ? 0.75f : (rem >= 60 ? 0.5f
                : (rem >= 30 ? 0.25f : 0)));
        float durationS = durationToMinutes < 20 ? 1f
                : (durationToMinutes < 30 ? 0.75f
                        : (durationToMinutes < 60 ? 0.5f
                                : (durationToMinutes < 90 ? 0.25f : 0)));
        // The five weights add up to 100, so full marks on every part give exactly 100.
        float p1 = deepS * 15;
        float p2 = timeS * 50;
        float p3 = awakeS * 15;
        float p4 = remS * 5;
        float p5 = durationS * 15;
        // Math.round on a float rounds halves up, so 77.5 becomes 78.
        int score = Math.round(p1 + p2 + p3 + p4 + p5);
        return score;
    }

    /**
     * Makes sure no deep bar directly follows an awake bar. After a state-3 bar, the next bar with
     * a different state is raised from 1 to 2 if it is deep and left alone otherwise. Either way
     * the watch ends there until another awake bar appears.
     */
    private static void checkSleepState(SectionModel model) {
        boolean flag = false;
        int state = 0;
        SleepVolume _volumeBar;
        for (int i = 0; i < model.volumeBars.size(); i++) {
            _volumeBar = model.volumeBars.get(i);
            // Consecutive awake bars keep re-arming the flag, so the check applies to the first
            // non-awake bar after the whole awake run.
            if (_volumeBar.getStateValue() == 3) {
                state = _volumeBar.getStateValue();
                flag = true;
            }
            // The flag is cleared whatever the differing state is, so at most one bar per awake
            // run can be changed.
            if (flag && state != _volumeBar.getStateValue()) {
                if (_volumeBar.getStateValue() == 1) {
                    _volumeBar.setStateValue(2);
                }
                flag = false;
            }
        }
    }

    /**
     * 检查录制时间和图形时间对不对
     */
    private static void checkingSleep(SectionModel model) {
        // Removes surplus 5-minute bars when the bars cover more time than the section really
        // lasted. Bars are taken only from runs of exactly equal volume, such as those the
        // gap-filling pass copies forward. The first bar of each run is always kept.
        long duration_model = model.sectionEndDate - model.sectionStartDate;

        // Each bar counts as 5 minutes. Example: 40 bars cover 12,000,000 ms; against a 3-hour
        // section of 10,800,000 ms that leaves 1,200,000 ms of surplus.
        long duration_volume_model = model.volumeBars.size() * 5 * 60000L - duration_model;

        // A surplus of 10 minutes (600,000 ms) or less is tolerated and the bars stay as they are.
        if (duration_volume_model > 600000) {
            List<Integer> range = new ArrayList<>();
            float current = 0;
            int rangeIndexStart = 0;
            // Scans for runs of identical volume and stores each run as a pair (first index, last
            // index). A run is recorded only when a different value ends it and it has at least 4
            // bars, so a run that reaches the last bar is never recorded.
            for (int i = 0; i < model.volumeBars.size(); i++) {
                if (i != 0) {
                    if (current != model.volumeBars.get(i).getVolume()) {
                        if (i - rangeIndexStart > 3) {
                            range.add(rangeIndexStart);
                            range.add(i - 1);
                        }
                        current = model.volumeBars.get(i).getVolume();
                        rangeIndexStart = i;
                    }
                } else {
                    current = model.volumeBars.get(i).getVolume();
                }
            }

            // With no recorded run there is nothing that can be removed.
            if (range.size() < 2) {
                return;
            }

            // Integer division turns the surplus into whole bars: 1,200,000 ms gives 4 and 700,000
            // ms gives 2.
            int delete = (int) (duration_volume_model / 5 / 60 / 1000);

            List<SleepVolume> _model = new ArrayList<>();
            // Removal is marked first and applied once at the end, so the indices stored in range
            // stay valid while several runs are processed.
            boolean[] removed = new boolean[model.volumeBars.size()];

            // Runs are used in the order they appear until the surplus is used up; later runs are
            // kept once delete reaches 0.
            for (int i = 0; i < range.size(); i += 2) {

                if (delete <= 0) {
                    break;
                }
                int start = range.get(i);
                int end = range.get(i + 1);

                for (int j = 0; j < model.volumeBars.size(); j++) {
                    // Only indices after the run's first bar qualify. Example: a run at 10..15
                    // with delete 4 marks 11..14, and index 15 stays.
                    if (j > start && j <= end) {
                        if (delete > 0) {
                            delete--;
                            removed[j] = true;
                        } else {
                            break;
                        }
                        continue;
                    }
                }
            }

            // The kept bars are copied in their original order into a new list, which then
            // replaces the model's list.
            for (int j = 0; j < model.volumeBars.size(); j++) {
                if (!removed[j]) {
                    _model.add(model.volumeBars.get(j));
                }
            }

            model.volumeBars = _model;
        }

    }

    /**
     * Shared classifier used by all drawing methods; buildBarView creates it on first use, and
     * every later call reuses the same instance.
     */
    public static SleepStats volume_helper;

    /**
     * @param ctx   上下文
     * @param model SectionModel
     */
    private static void getDrawingData(Context ctx, SectionModel model) {
        // Older drawing path. From tag 49 on, samples are spread onto a per-minute list, averaged
        // in 5-minute groups and classified one minute per bar. Below 49, each sample is
        // classified directly, and runs of the same state are merged into one bar.
        List<ContentValues> values = model.samples;
        long start = model.sectionStartDate;
        long end = model.sectionEndDate;

        // One slot per whole minute of the section, plus one. An 8-hour section (28,800,000 ms)
        // gives 481 slots.
        int totalDbs = (int) ((end - start) / (1000 * 60)) + 1;
        int count = values.size();
        List<Float> volumes = new ArrayList<>();

        long forwardTime = 0;

        for (int position = 0; position < count; position++) {
            ContentValues value = values.get(position);
            float volume = value.getAsFloat("max");
            int duration = value.getAsInteger("duration") / 60000; // stored in ms, counted in minutes
            long ts = value.getAsLong("date");

            // Gaps between samples are filled with -1 slots so each list index stands for one
            // minute after the section start.
            if (model.appVcode >= 49) {
                if (position == 0) {
                    // If the first sample comes more than a minute after the start, that many
                    // empty minutes go in front. A sample 3 minutes late gets three -1 slots and
                    // itself lands at index 3.
                    if (ts >= start) {
                        int distance = (int) ((ts - start) / (1000 * 60));
                        // 添加时间
                        if (distance > 1 && totalDbs > volumes.size()) {
                            for (int i = 0; i < distance; i++) {
                                volumes.add(-1f);
                            }
                        }
                    }
                    volumes.add(volume);
                } else {
                    // Between samples the sample itself fills the last minute, so distance minus
                    // one slots are added. Samples at 10:00 and 10:04 give distance 4, three -1
                    // slots, then the reading.
                    int distance = (int) ((ts - forwardTime) / (1000 * 60));
                    // 添加时间
                    if (distance > 1 && totalDbs > volumes.size()) {
                        for (int i = 1; i < distance; i++) {
                            volumes.add(-1f);
                        }
                    }
                    volumes.add(volume);
                }

                // After the last sample the list is padded with -1 up to totalDbs, so the list is
                // full length even if recording stopped early.
                if (position == count - 1) {
                    int y = totalDbs - volumes.size();
                    if (y > 0) {
                        for (int i = 0; i < y; i++) {
                            volumes.add(-1f);
                        }
                    }
                }
                // Remembers this sample's time so the next sample can measure its gap.
                forwardTime = ts;
            } else {
                // From tag 37 the baseline comes from the model; older samples carry their own
                // base_db.
                int base_db;
                if (model.appVcode >= 37) {
                    base_db = (int) model.baseDb;
                } else {
                    base_db = value.getAsInteger("base_db");
                }

                Stages stages;
                if (model.appVcode >= 47) {
                    //获取准确的分噪音采样的间隔
                    model.percent = SectionDatabase.getInstance(ctx)
                            .calcSampleRate(model.sectionStartDate, model.sectionEndDate,
                                    model.samples.size());

                    // With a sample rate of at least 30, a missing reading takes the next sample's
                    // max, or the previous one's when it is the last sample.
                    if (model.percent >= 30 && FloatCompare.isEqual(volume, -1)) {
                        int next = position + 1;
                        int before = position - 1;
                        if (next < values.size()) {
                            volume = values.get(next).getAsFloat("max");
                        } else if (before >= 0) {
                            volume = values.get(before).getAsFloat("max");
                        }
                    }

                    // The first stage estimate is adjusted by modStages, which forces position 0
                    // to awake and stops deep at positions 1 and 2.
                    stages = volume_helper.estimateStage(base_db, volume, start);

                    stages = modStages(model, position, volume, duration, base_db, stages, start);

                } else if (model.appVcode >= 37) {

                    stages = volume_helper.estimateStage(base_db, volume, start);

                    stages = modStages(model, position, volume, duration, base_db, stages, start);

                } else {

                    // Models before tag 37 keep the raw estimate without the early-position
                    // corrections.
                    stages = volume_helper.estimateStage(base_db, volume, start);

                }

                // The state is taken before the -1 volume is replaced below, so the placeholder's
                // display value does not affect the stage.
                int value2 = volume_helper.stateValueOf(stages);

                // A missing reading is drawn at height 10 so the bar is still visible.
                if (FloatCompare.isEqual(volume, -1)) {
                    volume = 10;
                }
                // Consecutive samples with the same state merge into one bar whose count grows by
                // each sample's duration in minutes.
                if (model.volumeBars.isEmpty()) {
                    model.volumeBars.add(new SleepVolume(volume, value2));
                } else {
                    SleepVolume volumeBar = model.volumeBars.get(model.volumeBars.size() - 1);
                    if (volumeBar.getStateValue() == value2) {
                        volumeBar.setCount(volumeBar.getCount() + duration);
                    } else {
                        model.volumeBars.add(new SleepVolume(volume, value2, duration));
                    }
                }
            }
        }

        // Averages each group of 5 minutes over its real readings, rounded to one decimal, and
        // writes that average back into every slot of the group. The list stays one entry per
        // minute. Example: [40, -1, 42, 44, -1] becomes 42.0 in all five slots, while a group with
        // only -1 slots stays -1.
        if (model.appVcode >= 49) {
            int grouping = 5;
            int size = volumes.size();
            // 481 slots give 97 groups; the last group then holds a single slot.
            int groupCount = (int) Math.ceil(size * 1.0f / grouping);
            for (int group = 0; group < groupCount; group++) {

                int step = 5;
                int groupStart = group * step;
                // The end of the group is capped at the list size so a short final group does not
                // read past the end.
                int over = groupStart + step >= size ? size : (groupStart + step);
                float groupVolume = 0;
                int readingCount = 0;
                for (int i = groupStart; i < over; i++) {
                    Float volume = volumes.get(i);

                    // Only the -1 placeholder is excluded; the Float is unboxed for the
                    // comparison.
                    if (volume != -1) {
                        groupVolume += volume;
                        readingCount++;
                    }

                }

                if (readingCount != 0) {
                    groupVolume = (float) Arith.div(groupVolume, readingCount, 1);
                } else {
                    groupVolume = -1;
                }

                for (int i = groupStart; i < over; i++) {
                    volumes.set(i, groupVolume);
                }
            }


            // Filling writes into this copy while reading the unfilled group values from volumes,
            // so each gap is detected against the original data.
            List<Float> list = new ArrayList<>(volumes);
            model.totalCount = list.size();

            int base_db = (int) model.baseDb;
            //获取准确的分噪音采样的间隔
            model.percent = SectionDatabase.getInstance(ctx)
                    .calcSampleRate(model.sectionStartDate, model.sectionEndDate,
                            model.samples.size());

            // Gaps are filled only when the sample rate is at least 30. Slots after the last real
            // value copy it forward. Earlier gaps, walked backward, copy the value that follows
            // them. Example: [-1,-1,40,-1,45,-1] becomes [40,40,40,45,45,45]. If everything is -1,
            // the list stays -1.
            if (model.percent >= 30) {
                int lastIndex = 0;
                int size2 = volumes.size();
                for (int k2 = size2 - 1; k2 >= 0; k2--) {
                    float v = volumes.get(k2);
                    if (!FloatCompare.isEqual(v, -1)) {
                        lastIndex = k2;
                        break;
                    }
                }

                for (int k2 = lastIndex + 1; k2 < list.size(); k2++) {
                    float v = list.get(k2 - 1);
                    list.set(k2, v);
                }

                for (int k2 = lastIndex; k2 >= 0; k2--) {
                    float v = volumes.get(k2);
                    if (FloatCompare.isEqual(v, -1) && k2 + 1 < list.size()) {
                        v = list.get(k2 + 1);
                        list.set(k2, v);
                    }
                }
            }

            // Each minute becomes one bar. Its stage comes from the loudness estimate, the
            // first-minutes rule in modStages and the state recordStage returns.
            for (int k2 = 0; k2 < list.size(); k2++) {
                Float tv = list.get(k2);
                Stages stages = volume_helper.estimateStage(base_db, tv, start);
                // Positions here are minutes, so the first 5 minutes become awake and minutes 5 to
                // 14 cannot be deep.
                stages = modStages(k2, stages);
                int state = volume_helper.recordStage(model, stages, 1);
                if (FloatCompare.isEqual(tv, -1)) {
                    tv = 10f;
                }
                // The bar is stored with the display value 10 when the slot is still a
                // placeholder, after the stage has been decided on the real value.
                model.volumeBars.add(new SleepVolume(tv, state, 0));
            }

            // REM is added afterwards by relabelling light minutes that follow long deep runs; no
            // bar is inserted.
            buildRemBarViewsV49(model);

        } else {

            // Any exception while adding REM or recounting is only printed, which can leave the
            // model with bars but partial totals.
            try {
                buildRemBarViews(model);
                stateToCount(model); // the screens read the stage counts in minutes, as the bars hold them
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adjusts stages by minute position for the per-minute path. Positions 0 to 4 turn empty, deep
     * or light into awake, and positions 5 to 14 turn deep into light. REM and awake are never
     * changed.
     */
    private static Stages modStages(int currPosition, Stages stages) {
        if (currPosition < 5) {
            if (stages == Stages.EMPTY) {
                stages = Stages.AWAKE;
            } else if (stages == Stages.DEEP) {
                stages = Stages.AWAKE;
            } else if (stages == Stages.LIGHT) {
                stages = Stages.AWAKE;
            }
        } else if (currPosition < 15) {
            if (stages == Stages.DEEP) {
                stages = Stages.LIGHT;
            }
        }
        return stages;
    }

    /**
     * Main drawing path. It spreads samples onto per-minute lists of loudness, three motion maxima
     * and base level, then reduces each 5-minute group to one bar with a group loudness and
     * per-axis motion. Bars are classified from the last back to the first, and then the
     * fall-asleep time, surplus bars, deep limits, REM and totals are worked out in that order.
     */
    private static void getDrawingDataV63(Context ctx, SectionModel model) {
        List<ContentValues> values = model.samples;
        boolean isNewThrehoardDB = model.appVcode >= 125 && SPUtils
                .getBoolean(KEY_IS_NEW, true);
        // /新算法 偏移

        SleepStats.volumeOffsetA = isNewThrehoardDB ? 2 : 5;
        // These process-wide offsets match the band edges used below for synthesized volumes: 2
        // and 22 with the newer thresholds, 5 and 25 otherwise.
        SleepStats.volumeOffsetB = isNewThrehoardDB ? 22 : 25;

        // Sections with a positive id are computed from raw samples; other sections take each
        // sample's stored stage colour instead.
        if (model.section_id > 0) {
            long start = model.sectionStartDate;
            long end = model.sectionEndDate;
            // Same minute grid as the older path: minutes in the section plus one slot.
            int totalDbs = (int) ((end - start) / (1000 * 60)) + 1;
            int count = values.size();
            // 未被忽略的采样数
            int validCount = count;

            List<Float> volumes = new ArrayList<>();
            List<Float> valuesX = new ArrayList<>();
            List<Float> valuesY = new ArrayList<>();
            List<Float> valuesZ = new ArrayList<>();
            List<Float> baseDbs = new ArrayList<>();

            long forwardTime = 0;

            for (int position = 0; position < count; position++) {
                ContentValues value = values.get(position);
                float volume = value.getAsFloat("max");
                // A max below -1 marks a minute that is ignored, as opposed to the -1 gap
                // placeholder. validCount reaches 0 only when every sample is ignored, and the
                // estimated groups below then depend on it.
                if (volume < -1) {
                    validCount--;
                }
                float dx = value.getAsFloat("acc_max_dx");
                float dy = value.getAsFloat("acc_max_dy");
                float dz = value.getAsFloat("acc_max_dz");
                long ts = value.getAsLong("date");
                // The base level is stored as a long and kept as a float per slot, next to the
                // other lists.
                float base_db = value.getAsLong("base_db");

                // The padding rules are those of the older path, applied to all five lists at once
                // so they stay aligned index for index. Padded slots carry the current sample's
                // base level rather than -1.
                if (position == 0) {
                    if (ts >= start) {
                        int distance = (int) ((ts - start) / (1000 * 60));
                        // 添加时间
                        if (distance > 1 && totalDbs > volumes.size()) {
                            for (int i = 0; i < distance; i++) {
                                volumes.add(-1f);
                                valuesX.add(-1f);
                                valuesY.add(-1f);
                                valuesZ.add(-1f);
                                baseDbs.add(base_db);
                            }
                        }
                    }
                    volumes.add(volume);
                    valuesX.add(dx);
                    valuesY.add(dy);
                    valuesZ.add(dz);
                    baseDbs.add(base_db);
                } else {
                    int distance = (int) ((ts - forwardTime) / (1000 * 60));
                    // 添加时间
                    if (distance > 1 && totalDbs > volumes.size()) {
                        for (int i = 1; i < distance; i++) {
                            volumes.add(-1f);
                            valuesX.add(-1f);
                            valuesY.add(-1f);
                            valuesZ.add(-1f);
                            baseDbs.add(base_db);
                        }
                    }

                    volumes.add(volume);
                    valuesX.add(dx);
                    valuesY.add(dy);
                    valuesZ.add(dz);
                    baseDbs.add(base_db);
                }

                // After the last sample all five lists are padded to the full minute count.
                if (position == count - 1) {
                    int y = totalDbs - volumes.size();
                    if (y > 0) {
                        for (int i = 0; i < y; i++) {
                            volumes.add(-1f);
                            valuesX.add(-1f);
                            valuesY.add(-1f);
                            valuesZ.add(-1f);
                            baseDbs.add(base_db);
                        }
                    }
                }
                forwardTime = ts;
            }

            // lastStage holds the stage of the bar just after the current one in time, because
            // classification runs backward.
            Stages lastStage = Stages.EMPTY;
            int grouping = 5;
            int size = volumes.size();
            // Each group of up to 5 minute slots becomes exactly one bar, so bar k2 matches group
            // k2 in the motion lists dxs, dys and dzs.
            int groupCount = (int) Math.ceil(size * 1.0f / grouping);

            List<Float> dxs = new ArrayList<>();
            List<Float> dys = new ArrayList<>();
            List<Float> dzs = new ArrayList<>();
            int base_db = (int) model.baseDb;

            // These flags track the leading awake run during the backward pass; awakeStartIndex
            // ends as the last index of that run.
            int awakeStartIndex = 0;
            boolean awakeStart = false;
            boolean headAwake = false;
            for (int group = 0; group < groupCount; group++) {
                int step = 5;
                int groupStart = group * step;
                // A final short group ends at the list size, and its bar then stands for fewer
                // than 5 minutes.
                int over = groupStart + step >= size ? size : (groupStart + step);
                float groupVolume = 0;
                float base = base_db;
                int readingCount = 0;

                float dx2 = 0;
                float dy2 = 0;
                float dz2 = 0;

                float dxm = 0;
                float dym = 0;
                float dzm = 0;
                float maxV = 0;
                int cxyz = 0;
                int cy = 0;
                int cz = 0;
                int ignoredMinutes = 0;
                for (int i = groupStart; i < over; i++) {
                    Float volume = volumes.get(i);
                    Float dx = valuesX.get(i);
                    Float dy = valuesY.get(i);
                    Float dz = valuesZ.get(i);
                    // Each group ends up with the base level of its last slot.
                    base = baseDbs.get(i);

                    // Real readings are summed and their maximum kept. Ignored minutes (below -1)
                    // are counted, and -1 placeholders count as neither.
                    if (volume >= 0) {
                        groupVolume += volume;
                        maxV = Math.max(maxV, volume);
                        readingCount++;
                    } else if (volume < -1) {
                        ignoredMinutes++;
                    }

                    // The -1 motion placeholder is skipped per axis. The newer thresholds keep the
                    // axis maximum; the older ones keep the mean, rounded to 4 decimals below.
                    if (dx != -1) {
                        dx2 += dx;
                        cxyz++;
                        if (isNewThrehoardDB) {
                            dxm = Math.max(dxm, dx);
                        }
                    }

                    if (dy != -1) {
                        dy2 += dy;
                        cy++;
                        if (isNewThrehoardDB) {
                            dym = Math.max(dym, dy);
                        }
                    }

                    if (dz != -1) {
                        dz2 += dz;
                        cz++;
                        if (isNewThrehoardDB) {
                            dzm = Math.max(dzm, dz);
                        }
                    }

                }

                // An axis with no motion reading in the group is stored as -1, so later tests
                // treat it as at most 0.05, the quietest band.
                if (cxyz != 0) {
                    if (isNewThrehoardDB) {
                        dxs.add(dxm);
                    } else {
                        dx2 = (float) Arith.div(dx2, cxyz, 4);
                        dxs.add(dx2);
                    }
                } else {
                    dx2 = -1;
                    dxs.add(dx2);
                }

                if (cy != 0) {
                    if (isNewThrehoardDB) {
                        dys.add(dym);
                    } else {
                        dy2 = (float) Arith.div(dy2, cy, 4);
                        dys.add(dy2);
                    }
                } else {
                    dy2 = -1;
                    dys.add(dy2);
                }

                if (cz != 0) {
                    if (isNewThrehoardDB) {
                        dzs.add(dzm);
                    } else {
                        dz2 = (float) Arith.div(dz2, cz, 4);
                        dzs.add(dz2);
                    }
                } else {
                    dz2 = -1;
                    dzs.add(dz2);
                }

                // With no real reading the group's volume is -1; otherwise it is the mean rounded
                // to one decimal.
                if (readingCount != 0) {
                    // In the first 6 groups (30 minutes) the newer thresholds use the loudest
                    // minute instead of the mean, so one loud minute there sets the value for the
                    // whole group.
                    if (group < 6 && isNewThrehoardDB) {
                        groupVolume = maxV;
                    } else {
                        groupVolume = (float) Arith.div(groupVolume, readingCount, 1);
                    }
                } else {
                    groupVolume = -1;
                }

                // A group with no real reading but at least one ignored minute becomes an
                // estimated bar. over - groupStart is the number of minutes in the group.
                if (readingCount == 0 && ignoredMinutes > 0) {
                    SleepVolume __volumeBar = new SleepVolume(groupVolume, base, true, over - groupStart);
                    // When every sample was ignored, a volume is made up from this group's motion
                    // so the later loudness estimate has something to classify.
                    if (validCount == 0) {
                        dx2 = dxs.get(group);
                        dy2 = dys.get(group);
                        dz2 = dzs.get(group);

                        // Newer thresholds: any axis above 1 picks a loud band by the largest
                        // axis, all axes at or below 0.05 pick the quiet band, and anything else
                        // picks the middle band. Example: base 34 and motion (2.0, 0.5, 0.3) give
                        // a random volume in [64, 74).
                        if (isNewThrehoardDB) {
                            if (dx2 > 1 || dy2 > 1 || dz2 > 1) {
                                float max = dx2 >= dy2 ? dx2 : dy2;
                                max = max >= dz2 ? max : dz2;
                                // Each band is a uniform draw from nextFloat, so the same data
                                // gives different volumes on each run.
                                if (max <= 1.5) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 22.1f, base_db + 30f));
                                }
                                if (max > 1.5 && max <= 3.0) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 30f, base_db + 40f));
                                }
                                if (max > 3.0) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 40f, base_db + 80f));
                                }
                            } else if (dx2 <= 0.05f && dy2 <= 0.05f && dz2 <= 0.05f) {
                                // Quietest band, from 0 up to the baseline plus 2.
                                __volumeBar.setVolume(nextFloat(0, base_db + 2f));
                            } else {
                                __volumeBar.setVolume(nextFloat(base_db + 2f, base_db + 22f));
                            }
                        } else {
                            // Older thresholds need all three axes above 1. The first draw covers
                            // the whole loud range and is kept when the axes fall across the
                            // sub-bands, for example (1.2, 2.0, 4.0).
                            if (dx2 > 1 && dy2 > 1 && dz2 > 1) {
                                __volumeBar
                                        .setVolume(nextFloat(base_db + 25.1f, base_db + 80f));

                                if (dx2 <= 1.5 && dy2 <= 1.5 && dz2 <= 1.5) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 25.1f, base_db + 30f));
                                }

                                if (dx2 > 1.5 && dy2 > 1.5 && dz2 > 1.5 && dx2 <= 3
                                        && dy2 <= 3 && dz2 <= 3) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 30f, base_db + 40f));
                                }

                                if (dx2 > 3 && dy2 > 3 && dz2 > 3) {
                                    __volumeBar
                                            .setVolume(nextFloat(base_db + 40f, base_db + 80f));
                                }
                            } else if (dx2 <= 0.05f && dy2 <= 0.05f && dz2 <= 0.05f) {
                                // Quietest band with the older offset, from 0 up to the baseline
                                // plus 5.
                                __volumeBar.setVolume(nextFloat(0, base_db + 5f));
                            } else {
                                __volumeBar
                                        .setVolume(nextFloat(base_db + 5f, base_db + 25f));
                            }
                        }
                    }
                    // The estimated bar is added whether or not its volume was synthesized; when
                    // some samples were valid its volume stays -1 until the fill pass or
                    // classification.
                    model.volumeBars.add(__volumeBar);
                } else {
                    // Groups with real readings, and groups with only -1 placeholders, become
                    // ordinary bars; the latter keep volume -1.
                    model.volumeBars
                            .add(new SleepVolume(groupVolume, base, false, over - groupStart));
                }
            }

            // Provisional minute total; stateToCount later replaces it with the sum of the bar
            // counts.
            model.totalCount = volumes.size();

            model.percent = SectionDatabase.getInstance(ctx)
                    .calcSampleRate(model.sectionStartDate, model.sectionEndDate,
                            model.samples.size());

            // The same forward-then-backward gap fill as the older path, applied to bar volumes.
            // The forward copy reads the bar it has just filled, so every trailing gap takes the
            // last real volume.
            if (model.percent >= 30) {
                int lastIndex = 0;
                for (int k2 = model.volumeBars.size() - 1; k2 >= 0; k2--) {
                    SleepVolume sleepVolume = model.volumeBars.get(k2);
                    float v = sleepVolume.getVolume();
                    if (!FloatCompare.isEqual(v, -1)) {
                        lastIndex = k2;
                        break;
                    }
                }

                for (int k2 = lastIndex + 1; k2 < model.volumeBars.size(); k2++) {
                    SleepVolume sleepVolume = model.volumeBars.get(k2 - 1);
                    float v = sleepVolume.getVolume();
                    sleepVolume = model.volumeBars.get(k2);
                    sleepVolume.setVolume(v);
                }

                for (int k2 = lastIndex; k2 >= 0; k2--) {
                    SleepVolume sleepVolume = model.volumeBars.get(k2);
                    float v = sleepVolume.getVolume();
                    if (FloatCompare.isEqual(v, -1) && k2 + 1 < model.volumeBars.size()) {
                        sleepVolume = model.volumeBars.get(k2 + 1);
                        v = sleepVolume.getVolume();
                        sleepVolume = model.volumeBars.get(k2);
                        sleepVolume.setVolume(v);
                    }
                }
            }

            // Walks from the last bar to the first. This order lets the first-bars rule below
            // spread from the earliest awake bar in the first five down to bar 0, and lets the
            // awake-run tracking end on the leading run.
            for (int k2 = model.volumeBars.size() - 1; k2 >= 0; k2--) {

                SleepVolume sleepVolume = model.volumeBars.get(k2);
                float volumeD = sleepVolume.getVolume();

                Stages stages;
                Float dx;
                Float dy;
                Float dz;

                // A bar with no matching motion entry is skipped and keeps its state and volume
                // unchanged.
                if (k2 < dxs.size()) {
                    dx = dxs.get(k2);
                    dy = dys.get(k2);
                    dz = dzs.get(k2);
                } else {
                    continue;
                }

                // Estimated bars get their stage from motion or from synthesized volume rather
                // than from measured loudness.
                if (sleepVolume.isEstimated()) {
                    // With no valid sample at all, the volume synthesized in the grouping loop
                    // goes through the loudness estimate.
                    if (validCount == 0) {
                        int baseint;
                        // During sleep hours the bar's own base level is used; at other times the
                        // section's base level is used.
                        if (SleepSamplingService.isSleepHours(start)) {
                            baseint = (int) sleepVolume.getBaseDb();
                        } else {
                            baseint = base_db;
                        }
                        stages = volume_helper.estimateStage(baseint, volumeD, start);
                    } else {
                        // Otherwise motion decides the stage directly, and a matching volume is
                        // drawn so the bar's height agrees with its stage.
                        if (isNewThrehoardDB) {
                            // Any axis above 1 means awake, and the band comes from the largest
                            // axis. Example: base 40 and largest axis 1.2 give a volume in [62.1,
                            // 70).
                            if (dx > 1 || dy > 1 || dz > 1) {
                                stages = Stages.AWAKE;
                                float max = dx >= dy ? dx : dy;
                                max = max >= dz ? max : dz;

                                if (max <= 1.5) {
                                    sleepVolume
                                            .setVolume(nextFloat((base_db + 22.1f),
                                                    base_db + 30f));
                                } else if (max > 1.5 && max <= 3.0) {
                                    sleepVolume
                                            .setVolume(nextFloat(base_db + 30f,
                                                    base_db + 40f));
                                } else {
                                    sleepVolume
                                            .setVolume(nextFloat(base_db + 40f,
                                                    base_db + 80f));
                                }

                            } else if (dx <= 0.05f && dy <= 0.05f && dz <= 0.05f) {
                                // All axes at or below 0.05, which includes missing motion of -1,
                                // means deep.
                                stages = Stages.DEEP;
                                sleepVolume
                                        .setVolume(nextFloat(0, base_db + 2f));
                            } else {
                                // Motion between the two limits means light.
                                stages = Stages.LIGHT;
                                sleepVolume
                                        .setVolume(nextFloat((base_db + 2f), base_db + 22f));
                            }
                        } else {
                            // The older thresholds need all three axes above 1 for awake. When the
                            // axes fall across the sub-bands, the first wide-range draw stays.
                            if (dx > 1 && dy > 1 && dz > 1) {
                                stages = Stages.AWAKE;

                                sleepVolume
                                        .setVolume(nextFloat((base_db + 25.1f),
                                                base_db + 80f));

                                if (dx <= 1.5 && dy <= 1.5 && dz <= 1.5) {
                                    sleepVolume
                                            .setVolume(nextFloat((base_db + 25.1f),
                                                    base_db + 30f));
                                } else if (dx > 3 && dy > 3 && dz > 3) {
                                    sleepVolume
                                            .setVolume(nextFloat((base_db + 40f),
                                                    base_db + 80f));
                                } else if (dx > 1.5 && dy > 1.5 && dz > 1.5 && dx <= 3
                                        && dy <= 3 && dz <= 3) {
                                    sleepVolume
                                            .setVolume(nextFloat(base_db + 30f,
                                                    base_db + 40f));
                                }

                            } else if (dx <= 0.05f && dy <= 0.05f && dz <= 0.05f) {
                                stages = Stages.DEEP;
                                sleepVolume
                                        .setVolume(nextFloat(0, base_db + 5f));
                            } else {
                                stages = Stages.LIGHT;
                                sleepVolume
                                        .setVolume(nextFloat((base_db + 5f),
                                                base_db + 25f));
                            }
                        }
                    }
                } else {
                    // Measured bars start from the loudness estimate and can only be raised to
                    // awake by motion, never lowered.
                    int baseint;
                    if (SleepSamplingService.isSleepHours(start)) {
                        baseint = (int) sleepVolume.getBaseDb();
                    } else {
                        baseint = base_db;
                    }

                    Stages tmp = volume_helper.estimateStage(baseint, volumeD, start);
                    // Awake is the default, so an estimate of awake, or a bar with no motion data,
                    // keeps or gets its stage through tmp below.
                    stages = Stages.AWAKE;

                    // Motion is checked only when the estimate is not already awake and the group
                    // had an x-axis reading.
                    if (tmp != Stages.AWAKE && dx.floatValue() != -1) {
                        if (isNewThrehoardDB) {
                            // Example with the newer thresholds: the estimate says light and
                            // motion is (0.4, 1.8, 0.2). That makes the bar awake, with a volume
                            // drawn from the baseline plus 30 to 40.
                            if (dx > 1 || dy > 1 || dz > 1) {
                                float max = dx >= dy ? dx : dy;
                                max = max >= dz ? max : dz;

                                if (max <= 1.5) {
                                    sleepVolume
                                            .setVolume(nextFloat((base_db + 22.1f),
                                                    base_db + 30f));
                                } else if (max > 1.5 && max <= 3.0) {
                                    sleepVolume
                                            .setVolume(nextFloat(base_db + 30f,
                                                    base_db + 40f));
                                } else {
                                    sleepVolume
                                            .setVolume(nextFloat(base_db + 40f,
                                                    base_db + 80f));
                                }
                            } else {
                                stages = tmp;
                            }
                        } else if (dx > 1 && dy > 1 && dz > 1) {
                            if (dx <= 1.5 && dy <= 1.5 && dz <= 1.5) {
                                sleepVolume
                                        .setVolume(nextFloat((base_db + 22.1f),
                                                base_db + 30f));
                            } else if (dx > 3 && dy > 3 && dz > 3) {
                                sleepVolume
                                        .setVolume(nextFloat((base_db + 40f),
                                                base_db + 80f));
                            } else if (dx > 1.5 && dy > 1.5 && dz > 1.5 && dx <= 3
                                    && dy <= 3 && dz <= 3) {
                                sleepVolume
                                        .setVolume(nextFloat(base_db + 30f,
                                                base_db + 40f));
                            }
                        } else {
                            // Under the older thresholds, motion that is not above 1 on all axes
                            // keeps the estimate.
                            stages = tmp;
                        }
                    } else {
                        stages = tmp;
                    }

                }
                // Bars are 5 minutes, so bar 0 (the first 5 minutes) cannot be asleep, and bars 1
                // and 2 (up to 15 minutes) cannot be deep. These are the same time limits
                // modStages applies to single minutes.
                stages = modStagesV63(k2, stages);

                // Within the first five bars, once an awake or empty bar is found while walking
                // backward, it and every earlier bar become awake. Example: if bar 3 is awake,
                // bars 3, 2, 1 and 0 all end up awake.
                if (k2 < 5) {
                    if (stages == Stages.AWAKE || stages == Stages.EMPTY) {
                        headAwake = true;
                    }

                    if (headAwake) {
                        stages = Stages.AWAKE;
                    }
                }

                // Marks a run of consecutive awake bars. The index is set once, on the run's
                // latest bar in time. Any pair that is not both awake resets it, so only a run
                // that reaches bar 0 survives the loop.
                if (stages == Stages.AWAKE && lastStage == Stages.AWAKE) {
                    if (!awakeStart) {
                        awakeStartIndex = k2 + 1;
                    }
                    awakeStart = true;
                } else {
                    awakeStart = false;
                    awakeStartIndex = 0;
                }


                // recordStage gets the bar's minute count and returns the state stored on the bar.
                int state2 = volume_helper.recordStage(model, stages, sleepVolume.count);

                // The placeholder volume is replaced with 10 for drawing after classification has
                // used it.
                if (FloatCompare.isEqual(volumeD, -1)) {
                    sleepVolume.setVolume(10);
                }
                sleepVolume.setStateValue(state2);

                lastStage = stages;

            }

            if (model.fallAsleepDuration == -1) {
                // 清醒到睡着
                long rd = (long) (RANDOM.nextInt(4) - 3) * 60 * 1000;
                // -1 means no fall-asleep time has been stored yet, so it is computed once and
                // saved. The leading awake run's length in bars times 5 minutes, plus a random 0
                // to 3 minutes off, gives it. Example: awake bars 0 to 4 give awakeStartIndex 4,
                // so 25 minutes, ending between 22 and 25.
                model.fallAsleepDuration = (awakeStartIndex + 1) * 5 * 60 * 1000L + rd;

                SectionDatabase.getInstance(ctx)
                        .updateFallAsleepDuration(model.section_id, model.fallAsleepDuration);
            }

            // The fall-asleep time is limited to the section length and saved again, so later
            // loads read the limited value.
            if (model.fallAsleepDuration > end - start) {
                model.fallAsleepDuration = end - start;
                SectionDatabase.getInstance(ctx)
                        .updateFallAsleepDuration(model.section_id, model.fallAsleepDuration);
            }

            // A failure here is only logged; the bars stay as they were and the rest of the steps
            // still run.
            try {
                checkingSleep(model);
            } catch (Exception e) {
                FirebaseUtil.crashlyticsLog("checkingSleep", e.getMessage());
            }

            // The last bar is set to awake before checkSleepState runs, so the bar before it is
            // checked as the end of the night.
            if (model.volumeBars.size() > 0) {
                model.volumeBars.get(model.volumeBars.size() - 1)
                        .setStateValue(3);
            }

            // This runs after the last bar becomes awake and before deep is limited, so no deep
            // bar directly follows an awake bar.
            checkSleepState(model);

            // Deep is limited before REM is added, because generateRem looks at the light and deep
            // pattern left by this step.
            cycleCorrect(model);
            generateRem(model);

            // Totals are rebuilt from the final bar states, replacing any counts changed by
            // earlier steps.
            stateToCount(model);
        } else {
            // Precomputed sections are sized as 480 minutes. Each sample adds 10 minutes to the
            // total of the stage whose colour it carries.
            model.totalCount = 8 * 60;
            for (int position = 0; position < model.samples.size(); position++) {
                ContentValues value = model.samples.get(position);
                float volume = value.getAsFloat("max");
                // Colours are compared with resource colours resolved through the context, so the
                // stored ints must have come from the same resources.
                int color = value.getAsInteger(KEY_STAGE_COLOR);
                int state;
                if (color == ctx.getResources().getColor(R.color.status_deep)) {
                    state = 1;
                    model.deepCount += 10;
                } else if (color == ctx.getResources().getColor(R.color.status_light)) {
                    state = 2;
                    model.lightCount += 10;
                } else if (color == ctx.getResources().getColor(R.color.status_awake)) {
                    state = 3;
                    model.awakeCount += 10;
                } else if (color == ctx.getResources().getColor(R.color.status_rem)) {
                    state = 4;
                    model.remCount += 10;
                } else {
                    state = 0;
                    model.emptyCount += 10;
                }
                model.volumeBars.add(new SleepVolume(volume, state));
            }
        }
    }

    /**
     * Early-position correction for the pre-49 path, applied to one sample's stage. Position 0
     * becomes awake, and a deep or light result moves one count and this sample's duration over to
     * awake. Positions 1 and 2 are estimated again, and deep becomes light with the same kind of
     * transfer.
     */
    private static Stages modStages(SectionModel model, int position, float volume, int duration,
            int base_db, Stages stages, long start) {
        if (position == 0) {
            if (stages == Stages.EMPTY) {
                stages = Stages.AWAKE;
            } else if (stages == Stages.DEEP) {
                stages = Stages.AWAKE;
                model.deepCount--;
                model.deepDuration -= duration;
                model.awakeCount++;
                model.awakeDuration += duration;
            } else if (stages == Stages.LIGHT) {
                stages = Stages.AWAKE;
                model.lightCount--;
                model.lightDuration -= duration;
                model.awakeCount++;
                model.awakeDuration += duration;
            }

        } else if (position == 1 || position == 2) {
            // The passed-in stage is replaced by a fresh estimate from the same inputs before the
            // deep check.
            stages = volume_helper.estimateStage(base_db, volume, start);
            if (stages == Stages.DEEP) {
                stages = Stages.LIGHT;
                model.deepCount--;
                model.deepDuration -= duration;
                model.lightCount++;
                model.lightDuration += duration;
            }
        }

        Objects.toString(stages);
        return stages;
    }

    /**
     * Bar-level version of modStages for 5-minute bars. Index 0 becomes awake from empty, deep or
     * light, and indices 1 and 2 turn deep into light. REM and awake are left as they are.
     */
    private static Stages modStagesV63(int currPosition, Stages stages) {
        if (currPosition < 1) {
            if (stages == Stages.EMPTY) {
                stages = Stages.AWAKE;
            } else if (stages == Stages.DEEP) {
                stages = Stages.AWAKE;
            } else if (stages == Stages.LIGHT) {
                stages = Stages.AWAKE;
            }
        } else if (currPosition < 3) {
            if (stages == Stages.DEEP) {
                stages = Stages.LIGHT;
            }
        }
        return stages;
    }


    /**
     * Rebuilds the per-stage counts and durations for merged bars, adding a REM bar in front of a
     * long light bar that directly follows a long deep bar. Afterwards durationUnit is reset to
     * milliseconds per counted minute.
     */
    private static void buildRemBarViews(SectionModel model) {
        List<SleepVolume> volumes = model.volumeBars;
        model.deepCount = 0;
        model.deepDuration = 0;

        model.lightCount = 0;
        model.lightDuration = 0;

        model.awakeCount = 0;
        model.awakeDuration = 0;

        model.remDuration = 0;
        model.emptyDuration = 0;
        // Walks backward so a REM bar inserted at index i pushes the light bar to i+1. The next
        // step then reads the deep bar at i-1, and the new bar is never revisited.
        for (int i = volumes.size() - 1; i >= 0; i--) {
            SleepVolume volumeBar = volumes.get(i);
            // Bar length in milliseconds, using the durationUnit the model holds when this starts.
            long duration = volumeBar.getCount() * model.durationUnit;
            if (volumeBar.getStateValue() == 1) {
                model.deepDuration += volumeBar.getCount();
                model.deepCount += 1;
            } else if (volumeBar.getStateValue() == 2) {
                model.lightDuration += volumeBar.getCount();
                model.lightCount += 1;
            } else if (volumeBar.getStateValue() == 3) {
                model.awakeDuration += volumeBar.getCount();
                model.awakeCount += 1;
            } else if (volumeBar.getStateValue() == 0) {
                model.emptyDuration += volumeBar.getCount();
            }

            int preIndex = i - 1;
            // Both the light bar and the deep bar before it must reach REM_THRESHOLD_PERC units.
            // The first bar has no previous bar and is skipped.
            if (volumeBar.getStateValue() == 2 && duration
                    >= SleepStats.REM_THRESHOLD_PERC * model.durationUnit) {
                if (preIndex < 0 || preIndex >= volumes.size()) {
                    continue;
                }
                SleepVolume preVolumeBar = volumes.get(preIndex);
                long preduration = preVolumeBar.getCount() * model.durationUnit;
                if (preVolumeBar.getStateValue() == 1
                        && preduration >= SleepStats.REM_THRESHOLD_PERC * model.durationUnit) {
                    // REM takes half of the light bar's length, limited to MAX_REM_SHIFT, and the
                    // light bar keeps the rest.
                    long remDuration = (long) clamp(0f, duration / 2,
                            SleepStats.MAX_REM_SHIFT);
                    //转化为数据
                    long v = remDuration / model.durationUnit;

                    long count = (duration - remDuration) / model.durationUnit;
                    volumeBar.setCount((int) count);
                    // The REM bar takes the light bar's volume and goes in before it, so drawn
                    // order runs deep, REM, light.
                    volumes.add(i,
                            new SleepVolume(volumeBar.getVolume(), 4,
                                    (int) v));
                    model.remDuration +=
                            (model.durationUnit == 0) ? v : v / model.durationUnit;
                    model.lightDuration -=
                            (model.durationUnit == 0) ? v : v / model.durationUnit;
                }
            }
        }
        // REM is not part of this total, so durationUnit is section length divided by the minutes
        // counted here.
        model.duration = model.deepDuration + model.lightDuration + model.awakeDuration
                + model.emptyDuration;
        long durationValue = Math.abs(model.sectionEndDate - model.sectionStartDate);
        // Example: 28,800,000 ms over 480 counted minutes gives a durationUnit of 60,000. With
        // nothing counted it falls back to 1 so later divisions are defined.
        if (model.duration == 0) {
            model.durationUnit = 1;
        } else {
            model.durationUnit = durationValue / model.duration;
        }
    }

    /**
     * Limits current to the range from..to, both ends included. The lower test runs first, so if
     * from is above to, values below from return from.
     */
    public static float clamp(float from, float current, float to) {
        if (current < from) {
            return from;
        }
        if (current > to) {
            return to;
        }
        return current;
    }

    /**
     * REM pass for per-minute bars. When a light run of at least 15 minutes follows a deep run of
     * at least 15 minutes, the first half of the light stretch (at most 30 minutes) after the deep
     * run becomes REM. Example: deep 100–119 and light 120–159, then awake at 160, gives (159 −
     * 119) / 2 = 20, so minutes 120–139 become REM.
     */
    private static void buildRemBarViewsV49(SectionModel model) {
        List<SleepVolume> volumes = model.volumeBars;
        int lightLength = 0;
        int deeplength = 0;
        int lightEnd = 0;
        int deepEnd = 0;
        Stages lastStages = null;
        // Conversion happens when the light run ends, on the first bar that is not light; a light
        // run that lasts to the last bar is never converted.
        for (int k2 = 0; k2 < volumes.size(); k2++) {
            int state = volumes.get(k2).getStateValue();
            Stages stages = SleepStats.stageOfState(state);
            // After a conversion both run lengths reset, so each deep run feeds at most one REM
            // stretch.
            if (stages != Stages.LIGHT) {
                if (lightLength >= 15) {
                    // The stretch is measured from the last deep minute, and the result is halved
                    // and limited to 30.
                    int setlightLen = (lightEnd - deepEnd) / 2;
                    if (setlightLen >= 30) {
                        setlightLen = 30;
                    }
                    // Counts are moved one per minute bar, and the bars are set to REM state 4.
                    for (int k3 = deepEnd + 1; k3 < deepEnd + 1 + setlightLen; k3++) {
                        model.remCount++;
                        model.lightCount--;
                        volumes.get(k3).setStateValue(4);
                    }
                    lightLength = deeplength = 0;
                }
            }

            // A new deep run restarts its length; deepEnd always holds the latest deep index.
            if (stages == Stages.DEEP) {
                if (lastStages != stages) {
                    deeplength = 0;
                }
                deeplength++;
                deepEnd = k2;
            } else if (deeplength >= 15) {
                if (stages == Stages.LIGHT) {
                    if (lastStages != stages) {
                        lightLength = 0;
                    }
                    lightLength++;
                    lightEnd = k2;
                } else {
                    lightLength = deeplength = 0;
                }
            } else {
                lightLength = deeplength = 0;
            }
            lastStages = stages;
        }

    }


    /**
     * 梦阶段时长修改
     */
    private static void generateRem(SectionModel model) {
        // REM pass for 5-minute bars. It follows a light run until the state changes. A light run
        // ended by awake, or a light run that came after a deep run and ends in anything but
        // light, gives REM. About half of the run becomes REM (up to 10 bars), starting at a
        // random point after its first bar.
        try {
            List<SleepVolume> volumes = model.volumeBars;

            int lightLength = 0;
            boolean light = false;
            int beginStateValue = 0;
            // 光睡之后是否出现过深睡
            boolean deep = false;

            for (int i = 0; i < volumes.size(); i++) {
                SleepVolume item = model.volumeBars.get(i);
                // While idle, the pass waits for the first light bar; lightLength holds that bar's
                // index, not a length.
                if (!light) {
                    //光睡
                    if (item.getStateValue() == 2) {
                        beginStateValue = item.getStateValue();
                        lightLength = i;
                        light = true;
                    }
                } else {
                    // Only state changes matter; bars in the same state just extend the current
                    // run.
                    if (beginStateValue != item.getStateValue()) {
                        int offest = 0;
                        // After a deep bar, a new light bar restarts the run at its own index. Any
                        // other change ends tracking, converting first only if the run in progress
                        // is light.
                        if (deep) {
                            if (item.getStateValue() == 2) {
                                beginStateValue = item.getStateValue();
                                lightLength = i;
                            } else {
                                //光睡 获取模式
                                if (beginStateValue == 2) {
                                    int tempIndex = i;
                                    // Run length in bars. Example: light from index 20 with the
                                    // change at 30 gives len 10, rem 5 and offset 1 to 4. With
                                    // offset 2, bars 22 to 26 become REM.
                                    int len = tempIndex - lightLength;
                                    //睡眠必须够一定时间
                                    if (len >= 4) {
                                        int rem = 0;
                                        // Runs of 4 to 20 bars give half their length in REM;
                                        // longer runs give a fixed 10 bars (50 minutes).
                                        if (len <= 20) {
                                            rem = len / 2;
                                        } else {
                                            rem = 10;
                                        }

                                        // The offset keeps at least the first light bar and leaves
                                        // the REM stretch inside the run. nextInt(len − rem − 1)
                                        // is at least 1, because rem is at most half of len and
                                        // len is at least 4.
                                        if (volumes.get(lightLength).getStateValue() != 1) {
                                            offest = new Random().nextInt(len - rem - 1) + 1;
                                        }

                                        //光睡开始位置 +offest(用来占位最小时间)
                                        int begin = lightLength + offest;
                                        //需要变更为梦得位置
                                        int end = offest + lightLength + rem;
                                        // Each converted bar moves 5 minutes from light to REM;
                                        // stateToCount later recomputes both totals from the bar
                                        // states.
                                        for (int k = begin; k < end; k++) {
                                            //所有数据都平分5 分钟
                                            model.remCount += 5;
                                            model.lightCount -= 5;
                                            volumes.get(k)
                                                    .setStateValue(4);
                                        }
                                    }
                                }
                                light = false;
                                beginStateValue = 0;
                                deep = false;
                            }
                        } else {
                            // Without a deep bar in between, only a light run ended by awake gets
                            // REM, and the rest is the same as the branch above.
                            if (item.getStateValue() == 3) {
                                //获得需要改变的 梦阶段
                                int tempIndex = i;
                                int len = tempIndex - lightLength;
                                if (len >= 4) {
                                    int rem = 0;
                                    if (len <= 20) {
                                        rem = len / 2;
                                    } else {
                                        rem = 10;
                                    }

                                    if (volumes.get(lightLength).getStateValue() != 1) {
                                        offest = new Random().nextInt(len - rem - 1) + 1;
                                    }

                                    //光睡开始位置 +offest(用来占位最小时间)
                                    int begin = lightLength + offest;
                                    //需要变更为梦得位置
                                    int end = offest + lightLength + rem;
                                    for (int k = begin; k < end; k++) {

                                        model.remCount += 5;
                                        model.lightCount -= 5;
                                        volumes.get(k)
                                                .setStateValue(4);
                                    }
                                }
                            } else if (item.getStateValue() == 1) {
                                // A deep bar right after the light run keeps tracking alive.
                                // continue skips the reset below, and the next change then takes
                                // the deep-branch path.
                                beginStateValue = item.getStateValue();
                                deep = true;
                                continue;
                            }
                            // Any other state after light, such as REM or empty, ends tracking
                            // with no conversion.
                            light = false;
                            beginStateValue = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Limits deep sleep within each 18-bar window (90 minutes at 5 minutes per bar). Only the
     * first 6 deep bars (30 minutes) in a window stay deep, and further ones become light.
     * Sections shorter than 18 bars lose all their deep bars.
     */
    private static void cycleCorrect(SectionModel model) {

        List<SleepVolume> volumes = model.volumeBars;
        if (volumes.size() >= 18) {

            int step = 18;
            int count = (int) Math.ceil(volumes.size() / (step * 1.0f));
            // The last window is never limited. Example: 40 bars give 3 windows, so bars 0–17 and
            // 18–35 are checked and 36–39 are left alone; with exactly 36 bars only 0–17 is
            // checked.
            for (int window = 0; window < count - 1; window++) {
                int end = (window + 1) * step;
                if (end > volumes.size()) {
                    end = volumes.size();
                }
                int deeplength = 0;
                for (int i = window * step; i < end; i++) {
                    //非梦睡眠
                    SleepVolume item = volumes.get(i);
                    //非梦睡眠
                    if (item.getStateValue() == 1) {
                        // The counter goes up 5 per deep bar, 0 through 25, so the seventh deep
                        // bar in a window is the first one changed.
                        if (deeplength < 30) {
                            deeplength += 5;
                        } else {
                            item.setStateValue(2);
                        }
                    }
                }
            }
        } else {
            // Under 18 bars every deep bar becomes light.
            for (SleepVolume item : volumes) {
                if (item.getStateValue() == 1) {
                    item.setStateValue(2);
                }
            }
        }
    }

    /**
     * Maps a state to its colour resource, the reverse of the colour matching in
     * getDrawingDataV63. Unknown states get the empty colour.
     */
    public static int stateToColor(Context ctx, int stateValue) {
        int stateColor;
        switch (stateValue) {
            case 1:
                stateColor = ctx.getResources().getColor(R.color.status_deep);
                break;
            case 2:
                stateColor = ctx.getResources().getColor(R.color.status_light);
                break;
            case 3:
                stateColor = ctx.getResources().getColor(R.color.status_awake);
                break;
            case 4:
                stateColor = ctx.getResources().getColor(R.color.status_rem);
                break;
            case 0:
            default:
                stateColor = ctx.getResources().getColor(R.color.status_empty);
                break;
        }
        return stateColor;
    }

    /**
     * Resets all totals and adds up each bar's count under its state, with unknown states counted
     * as empty. totalCount is the sum of every bar. With 5-minute bars a full night's counts come
     * out in minutes, which calculateScore's thresholds expect.
     */
    public static void stateToCount(SectionModel model) {
        model.deepCount = 0;
        model.lightCount = 0;
        model.awakeCount = 0;
        model.remCount = 0;
        model.emptyCount = 0;
        model.totalCount = 0;

        for (SleepVolume item : model.volumeBars) {
            switch (item.getStateValue()) {
                case 1:
                    model.deepCount += item.count;
                    break;
                case 2:
                    model.lightCount += item.count;
                    break;
                case 3:
                    model.awakeCount += item.count;
                    break;
                case 4:
                    model.remCount += item.count;
                    break;
                case 0:
                default:
                    model.emptyCount += item.count;
                    break;
            }
            model.totalCount += item.count;
        }
    }

    /**
     * Uniform value from min up to, but not including, max, taken from the shared generator.
     */
    public static float nextFloat(final float min, final float max) {
        return min + (max - min) * RANDOM.nextFloat();
    }

    /**
     * Parses the embedded JSON array into a list of SectionModel objects with bars and totals
     * already filled in.
     */
    public static List<SectionModel> simulationRecord() {
        String json = "[{\"ambientNoise\":-1,\"appVcode\":315,\"awakeCount\":33,\"awakeDuration\":0,\"baseDb\":34,\"customFactors\":\"[]\",\"deepCount\":135,\"deepDuration\":0,\"deleted\":0,\"demo\":true,\"duration\":0,\"durationGoal\":32400000,\"durationUnit\":1,\"emptyCount\":0,\"emptyDuration\":0,\"endSampleId\":924,\"factorProportion\":\"[]\",\"factors\":\"[]\",\"fallAsleepDuration\":900000,\"feedback\":0,\"lightCount\":220,\"lightDuration\":0,\"mark\":0,\"newScore\":8.1,\"percent\":100,\"pushed\":2,\"rating\":1,\"relyBed\":-7,\"remCount\":85,\"remDuration\":0,\"samples\":[],\"sectionEndDate\":1680133980000,\"sectionRatings\":3,\"sectionStartDate\":1680105660000,\"section_id\":1090787957675130900,\"serviceEndTime\":1680134020274,\"serviceStartTime\":1680105714985,\"snoringTime\":5980787,\"startSampleId\":453,\"stayUp\":61,\"totalCount\":473,\"type\":0,\"volumeBars\":[{\"count\":5,\"stateValue\":3,\"volume\":63.35275},{\"count\":5,\"stateValue\":3,\"volume\":50.45102},{\"count\":5,\"stateValue\":3,\"volume\":56.82911},{\"count\":5,\"stateValue\":2,\"volume\":55.886997},{\"count\":5,\"stateValue\":2,\"volume\":55.473763},{\"count\":5,\"stateValue\":3,\"volume\":57.345062},{\"count\":5,\"stateValue\":2,\"volume\":52.4},{\"count\":5,\"stateValue\":3,\"volume\":56.2},{\"count\":5,\"stateValue\":2,\"volume\":54.9},{\"count\":5,\"stateValue\":1,\"volume\":35.6},{\"count\":5,\"stateValue\":1,\"volume\":36},{\"count\":5,\"stateValue\":2,\"volume\":55.3},{\"count\":5,\"stateValue\":4,\"volume\":55.4},{\"count\":5,\"stateValue\":4,\"volume\":54.1},{\"count\":5,\"stateValue\":2,\"volume\":41.3},{\"count\":5,\"stateValue\":1,\"volume\":34.4},{\"count\":5,\"stateValue\":2,\"volume\":50.4},{\"count\":5,\"stateValue\":2,\"volume\":49.9},{\"count\":5,\"stateValue\":1,\"volume\":33},{\"count\":5,\"stateValue\":2,\"volume\":46.8},{\"count\":5,\"stateValue\":1,\"volume\":31.5},{\"count\":5,\"stateValue\":1,\"volume\":22.4},{\"count\":5,\"stateValue\":1,\"volume\":22.9},{\"count\":5,\"stateValue\":1,\"volume\":25.2},{\"count\":5,\"stateValue\":2,\"volume\":44.1},{\"count\":5,\"stateValue\":2,\"volume\":45.5},{\"count\":5,\"stateValue\":2,\"volume\":43.8},{\"count\":5,\"stateValue\":2,\"volume\":50.2},{\"count\":5,\"stateValue\":2,\"volume\":43.9},{\"count\":5,\"stateValue\":1,\"volume\":35.3},{\"count\":5,\"stateValue\":2,\"volume\":21.5},{\"count\":5,\"stateValue\":4,\"volume\":24},{\"count\":5,\"stateValue\":4,\"volume\":25.6},{\"count\":5,\"stateValue\":4,\"volume\":51.9},{\"count\":5,\"stateValue\":2,\"volume\":30.5},{\"count\":5,\"stateValue\":2,\"volume\":23.8},{\"count\":5,\"stateValue\":1,\"volume\":26.8},{\"count\":5,\"stateValue\":1,\"volume\":27.7},{\"count\":5,\"stateValue\":1,\"volume\":23.6},{\"count\":5,\"stateValue\":1,\"volume\":32.2},{\"count\":5,\"stateValue\":2,\"volume\":55.7},{\"count\":5,\"stateValue\":1,\"volume\":32.3},{\"count\":5,\"stateValue\":1,\"volume\":27.3},{\"count\":5,\"stateValue\":2,\"volume\":47.1},{\"count\":5,\"stateValue\":2,\"volume\":18.6},{\"count\":5,\"stateValue\":2,\"volume\":20.7},{\"count\":5,\"stateValue\":2,\"volume\":20.3},{\"count\":5,\"stateValue\":2,\"volume\":18.8},{\"count\":5,\"stateValue\":4,\"volume\":23.2},{\"count\":5,\"stateValue\":4,\"volume\":51},{\"count\":5,\"stateValue\":4,\"volume\":50.3},{\"count\":5,\"stateValue\":4,\"volume\":42.8},{\"count\":5,\"stateValue\":4,\"volume\":39.5},{\"count\":5,\"stateValue\":4,\"volume\":40.2},{\"count\":5,\"stateValue\":2,\"volume\":39.1},{\"count\":5,\"stateValue\":2,\"volume\":49.3},{\"count\":5,\"stateValue\":1,\"volume\":31.9},{\"count\":5,\"stateValue\":1,\"volume\":28.2},{\"count\":5,\"stateValue\":2,\"volume\":45.1},{\"count\":5,\"stateValue\":2,\"volume\":49.2},{\"count\":5,\"stateValue\":2,\"volume\":47.7},{\"count\":5,\"stateValue\":2,\"volume\":49.5},{\"count\":5,\"stateValue\":2,\"volume\":44},{\"count\":5,\"stateValue\":2,\"volume\":40.7},{\"count\":5,\"stateValue\":1,\"volume\":30.4},{\"count\":5,\"stateValue\":1,\"volume\":28.9},{\"count\":5,\"stateValue\":2,\"volume\":50.5},{\"count\":5,\"stateValue\":1,\"volume\":34.2},{\"count\":5,\"stateValue\":1,\"volume\":25.2},{\"count\":5,\"stateValue\":2,\"volume\":27.8},{\"count\":5,\"stateValue\":2,\"volume\":28.7},{\"count\":5,\"stateValue\":2,\"volume\":29.3},{\"count\":5,\"stateValue\":1,\"volume\":24},{\"count\":5,\"stateValue\":1,\"volume\":26},{\"count\":5,\"stateValue\":1,\"volume\":27.4},{\"count\":5,\"stateValue\":1,\"volume\":25.4},{\"count\":5,\"stateValue\":1,\"volume\":34.8},{\"count\":5,\"stateValue\":2,\"volume\":39.6},{\"count\":5,\"stateValue\":2,\"volume\":53},{\"count\":5,\"stateValue\":2,\"volume\":38.8},{\"count\":5,\"stateValue\":1,\"volume\":25.6},{\"count\":5,\"stateValue\":2,\"volume\":27.6},{\"count\":5,\"stateValue\":2,\"volume\":29.4},{\"count\":5,\"stateValue\":4,\"volume\":28.4},{\"count\":5,\"stateValue\":4,\"volume\":30.1},{\"count\":5,\"stateValue\":4,\"volume\":31},{\"count\":5,\"stateValue\":2,\"volume\":41.9},{\"count\":5,\"stateValue\":3,\"volume\":71.05881},{\"count\":5,\"stateValue\":2,\"volume\":49.5},{\"count\":5,\"stateValue\":2,\"volume\":36.4},{\"count\":5,\"stateValue\":4,\"volume\":37.6},{\"count\":5,\"stateValue\":4,\"volume\":43.8},{\"count\":5,\"stateValue\":4,\"volume\":48.2},{\"count\":5,\"stateValue\":2,\"volume\":47},{\"count\":3,\"stateValue\":3,\"volume\":48.6}],\"volumeJson\":\"\"}]";

        // The anonymous TypeToken subclass keeps the list's element type at run time, so Gson
        // builds SectionModel objects rather than generic maps.
        return GsonUtils.gson.fromJson(json,
                new TypeToken<List<SectionModel>>() {
                }.getType());
    }


}
