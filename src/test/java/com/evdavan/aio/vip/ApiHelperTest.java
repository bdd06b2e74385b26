package com.evdavan.aio.vip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Backups and shared clips go to the API server: what it confirmed is not sent again. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    /** A stored session (pushed 2 = the server confirmed it) and its model. */
    private static SectionModel section(SectionDatabase db, long id, int pushed) {
        db.insertSectionFull(id, id * 1000, id * 1000 + 500, 0, 0, -1, "", "", 0, 100, 0, 0, 0, -1, pushed, 0);
        SectionModel s = new SectionModel();
        s.section_id = id;
        s.pushed = pushed;
        s.sectionStartDate = id * 1000;
        s.sectionEndDate = id * 1000 + 500;
        return s;
    }

    @Test
    public void backupSkipsConfirmedSessionsAndCountsFailures() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SectionDatabase db = SectionDatabase.getInstance(context);
        SectionModel confirmed = section(db, 11, 2), pending = section(db, 12, 0), later = section(db, 13, 0);

        assertArrayEquals(new int[]{1, 0}, ApiHelper.syncSections(context, Arrays.asList(confirmed, pending)));
        assertTrue(db.isPushConfirmed(12L));

        ApiServer gone = new ApiServer();
        gone.listen();
        gone.stop();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, gone.getBaseUrl());
        try {
            assertArrayEquals(new int[]{1, 1}, ApiHelper.updateSectionResult(context, Arrays.asList(confirmed, later)));
            assertFalse(db.isPushConfirmed(13L));
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void aClipIsUploadedOnceAndFoundAgainByItsLink() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        File clip = new File(context.getFilesDir(), "1700000001000.mp3");
        Files.write(clip.toPath(), new byte[]{9, 8, 7});

        assertEquals("", ApiHelper.getAudioUrl(context, clip));
        String link = ApiHelper.getAudioUrlFallback(context, clip);
        assertTrue(link, link.startsWith(ApiClient.getBaseUrl() + "media/noise/"));
        assertEquals(link, ApiHelper.getAudioUrl(context, clip));

        Files.write(clip.toPath(), new byte[]{9, 8, 7, 6});
        assertEquals("", ApiHelper.getAudioUrl(context, clip));
    }
}
