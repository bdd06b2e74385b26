package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The formatting and storage rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {

    @Test
    public void durationsFormatByTheirUnit() {
        // DateUtils.value2Time: a float is hours, an int minutes, a long milliseconds.
        assertEquals("1h30min", DateUtils.value2Time(1.5f));
        assertEquals("1h", DateUtils.value2Time(60));
        assertEquals("1h30min", DateUtils.value2Time(5_400_000L));
        assertEquals("22:15", DateUtils.Y2Time(2.25f));
        // TimeFormatUtils / DurationFormatter: sleep lengths and player times.
        assertEquals("1h 30m", TimeFormatUtils.INSTANCE.formatHm(5_400_000L));
        assertEquals("0min", TimeFormatUtils.INSTANCE.formatHm(59_999L));
        assertEquals("1h 30m", DurationFormatter.format(5_400_000L));
        assertEquals("01:05", DurationFormatter.format(null, 65));
        assertEquals("1:00:05", DurationFormatter.format(null, 3605));
    }

    @Test
    public void gzipRoundTrip() throws Exception {
        String text = "{\"section\":[1,2,3],\"note\":\"睡眠\"}";
        assertEquals(text, GzipHelper.decompress(GzipHelper.compress(text)));
    }

    @Test
    public void spUtilsStoresAndRemembersTimes() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putString("core_s", "v");
        assertEquals("v", SPUtils.getString("core_s", ""));
        assertEquals(7, SPUtils.getInt("core_missing", 7));
        TimeUtil.setTimeUp(context, Constant.KEY_NOT_NOW_SOME_DAYS, 1234L);
        assertEquals(1234L, SPUtils.getLong(Constant.KEY_NOT_NOW_SOME_DAYS, 0L));
        assertTrue(TimeUtil.isCurrentDay(System.currentTimeMillis()));
        assertFalse(TimeUtil.isCurrentDay(System.currentTimeMillis() - 2 * 86_400_000L));
    }

    @Test
    public void snowflakeIdsOnlyGrow() {
        SnowflakeIdWorker worker = new SnowflakeIdWorker(0, 0);
        long last = worker.nextId();
        for (int i = 0; i < 5000; i++) {
            long next = worker.nextId();
            assertTrue(next > last);
            last = next;
        }
    }
}
