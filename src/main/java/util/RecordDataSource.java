package util;

import com.evdavan.aio.bean.SectionModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The placeholder rows the older record list (record.RecordFragment) shows under its empty mask
 * while there are no records: sample nights (demo sections, id -1), so the list is not blank.
 */
public class RecordDataSource {

    public static List<SectionModel> getDefaultSections() {
        List<SectionModel> sections = new ArrayList<>();
        Calendar night = Calendar.getInstance();
        night.set(Calendar.HOUR_OF_DAY, 23);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        night.set(Calendar.MILLISECOND, 0);
        for (int i = 1; i <= 3; i++) {
            night.add(Calendar.DAY_OF_MONTH, -1);
            SectionModel section = new SectionModel();
            section.section_id = -1;
            section.demo = true;
            section.pushed = 1;
            section.sectionStartDate = night.getTimeInMillis();
            // 7 h 30 min, then 15 minutes less each earlier night
            section.sectionEndDate = section.sectionStartDate + (450 - 15 * (i - 1)) * 60000L;
            sections.add(section);
        }
        return sections;
    }
}
