package com.evdavan.aio.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The manual backup: the kept nights go to the API server on the backup pool, and a toast tells the outcome. */
@RunWith(RobolectricTestRunner.class)
public class SyncTaskTest {

    @Test
    public void keptNightsAreBackedUpAndTheToastSaysSo() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SectionDatabase db = SectionDatabase.getInstance(context);
        long night = System.currentTimeMillis() - 24 * 3600_000L;
        for (long id = 21; id <= 22; id++) {
            // a kept night (mark -1) whose statistics were computed (volume bars stored)
            db.insertSectionFull(id, night + id, night + id + 8 * 3600_000L, SectionDatabase.MARK_RUNNING, 0, -1, "", "", 0, 100, 0, 0, 0, -1, 0, 0);
            db.updateSectionStats(id, 90f, "[]", 30f, 0, 0, 0, "");
        }

        SyncTask.getInstance().start(context);
        for (int i = 0; i < 250 && !(db.isPushConfirmed(21L) && db.isPushConfirmed(22L) && !SyncTask.getInstance().isRunning()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.record_toast_backup_all_success), ShadowToast.getTextOfLatestToast());
        assertTrue(db.isPushConfirmed(21L));
        assertTrue(db.isPushConfirmed(22L));
    }
}
