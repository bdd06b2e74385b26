package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.SPUtils;
import util.SettingsUtil;

/** The debug page, started by its explicit intent: the device's ids and base dB; push sends every night again. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsTheDeviceIdsAndPushMarksNightsToSendAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putFloat("key_base_db", 31.5f);
        SectionDatabase db = SectionDatabase.getInstance(context);
        db.insertSectionFull(6161L, 1000, 2000, 0, 0, 0, "[]", "[]", 0, 400, 0, 0, 0, 0f, 2, 1000);
        assertTrue(db.isPushConfirmed(6161L));

        DebugActivity page = Robolectric.buildActivity(DebugActivity.class,
                new Intent(context, DebugActivity.class)).setup().get();
        assertEquals(SettingsUtil.getAndroidId(context), ((TextView) page.findViewById(R.id.aid)).getText().toString());
        assertEquals(SettingsUtil.getAndroidIdBase64(context), ((TextView) page.findViewById(R.id.aid_base)).getText().toString());
        assertEquals("31.5", ((TextView) page.findViewById(R.id.base_db)).getText().toString());

        page.findViewById(R.id.push).performClick();
        assertFalse(db.isPushConfirmed(6161L));
    }
}
