/*
 * Maps numeric sound-event codes to localized titles, English keys and icon resources, and judges
 * whether a sleep record passes a set of checks. The checks are: mark equals -1; percent is at
 * least 30; sleep start and end lie within 15 minutes of the service-side times when those are
 * recorded; and the span lasts at least 6 hours. clockInSleep applies them to a SectionModel as a
 * yes/no answer, while feedBackSleepState turns them into a state code that printSectionLog writes
 * into buildDebugInfo's records. buildFreeInfo and buildDebugInfo assemble app and device details
 * as plain text.
 */
package util;

import android.content.Context;
import android.os.Build;

import app.common.LocaleUtil;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.UserFeedbackEntity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.vip.VipUtils;
import com.evdavan.model.SectionDatabase;

import java.util.List;

/**
 * 10:现声-婴幼儿-啼哭
 * 11:现声-生理-笑声
 * 12:现声-生理-叹气
 * 13:现声-生理-呼吸（正常）
 * <p>
 * 101:音频标签-异常
 */
public class ManagerAudioLabelUtils {

    /**
     * Codes 1–8, 10–13 and 101 get their own string resource; every other code, 9 included, shows
     * other_title.
     */
    public static String getLabel(Context context, int v) {
        String label = "";
        switch (v) {
            case 1:
                label = context.getString(R.string.dreamtalk_title);
                break;

            case 2:
                label = context.getString(R.string.snoring_title);
                break;

            case 3:
                label = context.getString(R.string.flatulence_title);
                break;

            case 4:
                label = context.getString(R.string.bruxism_title);
                break;

            case 5:
                label = context.getString(R.string.coughing_title);
                break;

            case 6:
                label = context.getString(R.string.animals_title);
                break;

            case 7:
                label = context.getString(R.string.environment_title);
                break;

            case 8:
                label = context.getString(R.string.footsteps_title);
                break;

            case 10:
                label = context.getString(R.string.baby_crying_title);
                break;

            case 11:
                label = context.getString(R.string.laughter_title);
                break;

            case 12:
                label = context.getString(R.string.sigh_title);
                break;

            case 13:
                label = context.getString(R.string.breathing_title);
                break;

            case 101:
                label = context.getString(R.string.abnormal_sound);
                break;

            default:
                label = context.getString(R.string.other_title);
                break;
        }
        return label;
    }

    /**
     * Returns fixed English keys for the same codes, with other as the default. The key for 7
     * carries a trailing space, so any comparison against it must keep that space.
     */
    public static String getLabel(int v) {
        String label = "";
        switch (v) {
            case 1:
                label = "dreamtalk";
                break;

            case 2:
                label = "snore";
                break;

            case 3:
                label = "flatulence";
                break;

            case 4:
                label = "bruxism";
                break;

            case 5:
                label = "cough";
                break;

            case 6:
                label = "animal";
                break;

            case 7:
                label = "environment ";
                break;

            case 8:
                label = "footstep";
                break;

            case 10:
                label = "babyCrying";
                break;

            case 11:
                label = "laughter";
                break;

            case 12:
                label = "sigh";
                break;

            case 13:
                label = "breathing";
                break;

            case 101:
                label = "abnormal";
                break;

            default:
                label = "other";
        }

        return label;
    }

    /**
     * Unlike both getLabel methods, code 9 has its own icon here. The starting value equals the
     * default branch, so unknown codes get ic_audio_other either way.
     */
    public static int getLabelIcon(int v) {
        int iconId = R.mipmap.ic_audio_other;
        switch (v) {
            case 1:
                iconId = R.mipmap.ic_audio_talk;
                break;

            case 2:
                iconId = R.mipmap.ic_audio_snoring;
                break;

            case 3:
                iconId = R.mipmap.ic_audio_flatulence;
                break;

            case 4:
                iconId = R.mipmap.ic_audio_bruxism;
                break;

            case 5:
                iconId = R.mipmap.ic_audio_cough;
                break;

            case 6:
                iconId = R.mipmap.ic_audio_animal;
                break;

            case 7:
                iconId = R.mipmap.ic_audio_environment;
                break;

            case 8:
                iconId = R.mipmap.ic_audio_footstep;
                break;

            case 9:
                iconId = R.mipmap.ic_audio_other_d;
                break;

            case 10:
                iconId = R.mipmap.ic_audio_baby_crying;
                break;

            case 11:
                iconId = R.mipmap.ic_audio_laugh;
                break;

            case 12:
                iconId = R.mipmap.ic_audio_sigh;
                break;

            case 13:
                iconId = R.mipmap.ic_audio_breathing;
                break;

            case 101:
                iconId = R.mipmap.abnormal_sound_icon;
                break;

            default:
                iconId = R.mipmap.ic_audio_other;
                break;

        }
        return iconId;
    }


    /**
     * The checks run in order, and the first one that fails returns false. 15 * 60 * 1000 is
     * 900,000 ms and 6 * 60 * 60 * 1000 is 21,600,000 ms, both within int range.
     */
    public static boolean clockInSleep(SectionModel sectionModel) {
        if(sectionModel.mark != -1) {
            return false;
        }
        if(sectionModel.percent < 30) {
            return false;
        }
        long serviceStartTime = sectionModel.serviceStartTime;
        // Both -1 and 0 mean no service-side times; then only the mark, percent and duration
        // checks apply.
        if(serviceStartTime != -1 && serviceStartTime != 0) {
            // Example: a section start of 22:00 and a service start of 22:20 differ by 1,200,000
            // ms, which is over 900,000, so the record fails.
            if(Math.abs(serviceStartTime - sectionModel.sectionStartDate) > 15 * 60 * 1000) {
                return false;
            }
            if(Math.abs(sectionModel.serviceEndTime - sectionModel.sectionEndDate) > 15 * 60 * 1000) {
                return false;
            }
        }
        // 睡眠最短时长 ： 6 *60*60*1000
        long serviceNowTime = sectionModel.sectionEndDate - sectionModel.sectionStartDate;
        // Unlike feedBackSleepState, this duration check runs even when no service times are
        // recorded. For example, 23:00 to 05:30 is 6.5 hours and passes.
        if (serviceNowTime < (6 * 60 * 60 * 1000)) {
            return false;
        }
        return true;
    }


    /**
     * Text block for a user message: divider lines around app version name(code), OS release,
     * manufacturer, model, Base64 Android ID, language and country.
     */
    public static String buildFreeInfo(Context context) {
        StringBuilder msg = new StringBuilder();
        msg.append("\n\n----------------------------------------------------------\n");
        msg.append(context.getString(R.string.free_tips));
        msg.append("\nApp Version: ");
        msg.append(PackageUtil.getVersionName(context));
        msg.append("(");
        msg.append(PackageUtil.getVersionCode(context));
        msg.append(")");
        msg.append("\nOS Version: ");
        msg.append(Build.VERSION.RELEASE);
        msg.append("\nManufacturer: ");
        msg.append(Build.MANUFACTURER);
        msg.append("\nDevice model: ");
        msg.append(Build.MODEL);
        msg.append("\nAID: ");
        msg.append(SettingsUtil.getAndroidIdBase64(context));
        msg.append("\nLanguage: ");
        msg.append(LocaleUtil.getLanguage(context));
        msg.append("\nCountry: ");
        msg.append(LocaleUtil.getCountry(context));
        msg.append("\n\n----------------------------------------------------------\n\n");
        return msg.toString();
    }


    /**
     * Longer text than buildFreeInfo. It adds the package name, ROM build string, the
     * VipUtils.isVipBypassed result, audio permission, time zone, device and service clocks, and
     * one line per stored feedback record.
     */
    public static String buildDebugInfo(Context context) {

        StringBuilder msg = new StringBuilder();
        msg.append("\n\n----------------------------------------------------------\n");
        msg.append("App Package Name: ");
        msg.append(context.getPackageName());
        msg.append("\nApp Version: ");
        msg.append(PackageUtil.getVersionName(context));
        msg.append("(");
        msg.append(PackageUtil.getVersionCode(context));
        msg.append(")");
        msg.append("\nOS Version: ");
        msg.append(Build.VERSION.RELEASE);
        msg.append("\nManufacturer: ");
        msg.append(Build.MANUFACTURER);
        msg.append("\nDevice model: ");
        msg.append(Build.MODEL);
        msg.append("\nROM: ");
        msg.append(Build.DISPLAY);
        msg.append("\nAID: ");
        msg.append(SettingsUtil.getAndroidIdBase64(context));
        msg.append("\nPro: ");
        msg.append(VipUtils.isVipBypassed());
        msg.append("\nLanguage: ");
        msg.append(LocaleUtil.getLanguage(context));
        msg.append("\nCountry: ");
        msg.append(LocaleUtil.getCountry(context));
        msg.append("\nAudio Permission Granted: ");
        msg.append(SleepingActivity.isPermissionGranted(context));
        msg.append("\nTime Zone: ");
        msg.append(TimeUtil.getCurrentTimeZone());
        msg.append("\nCurrent Time: ");
        msg.append(System.currentTimeMillis());
        msg.append("\nService Time: ");
        msg.append(ServiceTimeUtils.getServiceNowTime());
        msg.append("\nRecords: ");
        msg.append(printSectionLog(context));
        msg.append("\n\n----------------------------------------------------------\n\n");
        msg.append("Thanks for reaching us. Our support will reply to all emails within 24 hours. Kindly wait for a moment.");

        return msg.toString();
    }


    /**
     * 生成睡眠记录日志文本。
     */
    private static String printSectionLog(Context context) {
        // Loads every feedback entity from SectionDatabase; an empty list gives an empty string,
        // which leaves Records: blank.
        List<UserFeedbackEntity> sections = SectionDatabase.getInstance(context).getFeedbackEntities();
        StringBuffer sb = new StringBuffer();
        for (UserFeedbackEntity section : sections) {
            // Sets sleepState on each entity before printing it, so the state column shows codes
            // computed now. The exception is an entity with no service times, which keeps its
            // stored value.
            feedBackSleepState(section);

            // Each record becomes one bracketed line of 11 comma-separated fields: id, section id,
            // mark, percent, start and end dates, service start and end, feedback, sleep state,
            // create time.
            sb.append("[");
            sb.append(section.getId());
            sb.append(",");
            sb.append(section.getSectionId());
            sb.append(",");
            sb.append(section.getMark());
            sb.append(",");
            sb.append(section.getPercent());
            sb.append(",");
            sb.append(DateUtils.DATE_FORMAT_YY_MM_DD.format(section.getSectionStartDate()));
            sb.append(",");
            sb.append(DateUtils.DATE_FORMAT_YY_MM_DD.format(section.getSectionEndDate()));
            sb.append(",");
            sb.append(section.getServiceStartTime());
            sb.append(",");
            sb.append(section.getServiceEndTime());
            sb.append(",");
            sb.append(section.getFeedback());
            sb.append(",");
            sb.append(section.getSleepState());
            sb.append(",");
            sb.append(section.getCreateTime());
            sb.append("]");
            sb.append("\n");

        }
        return sb.toString();
    }



    /**
     * Writes the first failing check as a code: F for mark, F1 for percent, F2 and F3 for start
     * and end drift, F4 for a span under 6 hours, and T when all pass. Example: mark -1, percent
     * 80, start off by 10 minutes and end off by 20 gives F3.
     */
    private static void feedBackSleepState(UserFeedbackEntity uf) {
        // 标记异常睡眠表格数据
        if(uf.getMark() != -1) {
            uf.setSleepState("F");
            return;
        }
        if(uf.getPercent() < 30) {
            uf.setSleepState("F1");
            return;
        }
        // When service start is -1 or 0, nothing is set, so the entity keeps whatever sleepState
        // it already had and the 6-hour check is skipped.
        if(uf.getServiceStartTime() != -1 && uf.getServiceStartTime() != 0) {
            // 入睡时间与服务端记录时间误差是否超过 15分钟
            if(Math.abs(uf.getServiceStartTime() - uf.getSectionStartDate()) > 15 * 60 * 1000) {
                uf.setSleepState("F2");
                return;
            }
            if(Math.abs(uf.getServiceEndTime() - uf.getSectionEndDate()) > 15 * 60 * 1000) {
                uf.setSleepState("F3");
                return;
            }

            // 睡眠最短时长 ： 6 * 60*60*1000
            long serviceNowTime = uf.getSectionEndDate() - uf.getSectionStartDate();
            if (serviceNowTime < (6 * 60 * 60 * 1000)) {
                uf.setSleepState("F4");
                return;
            }
            uf.setSleepState("T");
        }
    }


}
