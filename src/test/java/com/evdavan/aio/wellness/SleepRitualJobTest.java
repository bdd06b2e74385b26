package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.SleepRitualActivity;
import com.evdavan.aio.activity.SleepRitualRunActivity;
import com.evdavan.aio.activity.SleepRitualSettingActivity;
import com.evdavan.aio.bean.SleepRitualEntity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import util.GsonUtils;
import util.SPUtils;

/** Bedtime ritual: the list's defaults, the editor's choice coming back, the runner's steps ending in sleep. */
@RunWith(RobolectricTestRunner.class)
public class SleepRitualJobTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theEditorAddsARitualAndTheRunnerTakesTheStepsInOrderToSleep() {
        SleepRitualActivity list = Robolectric.buildActivity(SleepRitualActivity.class).setup().get();
        RecyclerView rituals = list.findViewById(R.id.recycler);
        assertEquals(3, rituals.getAdapter().getItemCount());

        list.findViewById(R.id.more).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(SleepRitualSettingActivity.class.getName(), edit.getComponent().getClassName());

        SleepRitualSettingActivity setting =
                Robolectric.buildActivity(SleepRitualSettingActivity.class, edit).setup().visible().get();
        RecyclerView grid = setting.findViewById(R.id.recycler);
        layout(grid);
        // Position 2 is "Tidy the room" (type 3), not among the three defaults.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        setting.findViewById(R.id.save_container).performClick();

        assertEquals(101, shadowOf(setting).getResultCode());
        String data = shadowOf(setting).getResultIntent().getStringExtra("data");
        List<SleepRitualEntity> chosen =
                GsonUtils.gson.fromJson(data, new TypeToken<List<SleepRitualEntity>>() {}.getType());
        assertEquals(4, chosen.size());
        assertEquals(3, chosen.get(3).getType());

        // Back on the list, the new ritual's picker confirmed unturned keeps its 10 minutes.
        shadowOf(list).receiveResult(edit, 101, shadowOf(setting).getResultIntent());
        layout(rituals);
        rituals.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.time_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_container).performClick();
        List<SleepRitualEntity> saved = GsonUtils.gson.fromJson(SPUtils.getString("sleep_ritual_data_new", ""),
                new TypeToken<List<SleepRitualEntity>>() {}.getType());
        assertEquals(10, saved.get(3).getTime());

        // The chime the runner plays between steps is 0.3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        for (SleepRitualEntity step : chosen) step.setTime(1);
        Intent run = new Intent(list, SleepRitualRunActivity.class).putExtra("data", GsonUtils.gson.toJson(chosen));
        SleepRitualRunActivity runner = Robolectric.buildActivity(SleepRitualRunActivity.class, run).setup().get();
        TextView counter = runner.findViewById(R.id.title);
        assertEquals("1/4", counter.getText().toString());

        // Each step runs for its minute; between steps the go button moves on; after the last one
        // it starts sleep: the permission prompt skipped, the night's factors confirmed (the two
        // tips already seen).
        SPUtils.putBoolean("key_sleeping_alarm_show_tip", true);
        SPUtils.putBoolean("key_sleeping_show_tip", true);
        for (int step = 1; step <= 4; step++) {
            assertEquals(step + "/4", counter.getText().toString());
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            runner.findViewById(R.id.go).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(SleepingActivity.class.getName(),
                shadowOf(runner).getNextStartedActivity().getComponent().getClassName());
    }
}
