package com.evdavan.aio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.control.play.AlarmPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import util.AlarmSoundUtils;
import util.SoundModel;
import util.android.support.CommonActivity;

/**
 * Chooses the alarm sound. "exciting" is built in; the others ship as assets and are copied next
 * to the app's data (where the alarm plays them from) the first time they are chosen, with the
 * copy's progress shown on the row. A chosen sound is previewed; leaving returns it (result 99).
 */
public class AlarmSoundActivity extends CommonActivity {
    private static final String TAG = "AlarmSoundActivity";

    private List<SoundModel> sounds;
    private SoundAdapter adapter;
    private String selected;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_alarm_sound;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.alarm_sound);
        super.onCreate(savedInstanceState);
        selected = getIntent().getStringExtra("alarmSound");
        sounds = AlarmSoundUtils.INSTANCE.getAlarmSoundList(this);
        for (SoundModel model : sounds) {
            model.setMChecked(model.getPath().equals(selected));
        }
        adapter = new SoundAdapter();
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onBack() {
        Intent data = new Intent();
        data.putExtra("alarmSound", selected);
        setResult(99, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmPlayer.getInstance(getContext()).stop();
    }

    static File soundFile(Context context, String path) {
        return new File(context.getFilesDir().getParent(), path);
    }

    static boolean isOnDevice(Context context, String path) {
        return "exciting".equals(path) || soundFile(context, path).exists();
    }

    private void select(int position) {
        for (int i = 0; i < sounds.size(); i++) {
            sounds.get(i).setMChecked(i == position);
        }
        SoundModel model = sounds.get(position);
        selected = model.getPath();
        adapter.notifyDataSetChanged();
        AlarmPlayer player = AlarmPlayer.getInstance(getContext());
        player.setVolume(1.0f);
        if ("exciting".equals(selected)) {
            player.playRaw(R.raw.exciting, false);
        } else {
            player.playFile(soundFile(getContext(), selected).getPath(), false);
        }
    }

    /** Copies the asset to the data folder on a worker thread, posting its progress in percent. */
    private void copyAsset(SoundModel model, MutableLiveData<Integer> progress) {
        Context context = getContext();
        new Thread(() -> {
            File target = soundFile(context, model.getPath());
            File part = new File(target.getPath() + ".part");
            try (InputStream in = context.getAssets().open(model.getPath());
                 OutputStream out = new FileOutputStream(part)) {
                int total = Math.max(1, in.available());
                byte[] buffer = new byte[16 * 1024];
                int done = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    progress.postValue(Math.min(99, done * 100 / total));
                }
                out.close();
                progress.postValue(part.renameTo(target) ? 100 : -1);
            } catch (Exception e) {
                e.printStackTrace();
                part.delete();
                progress.postValue(-1);
            }
        }).start();
    }

    /** A row: choose it, or bring it onto the device first. */
    public static void handleViewClick(AlarmSoundActivity activity, View view) {
        int position = (Integer) view.getTag();
        SoundModel model = activity.sounds.get(position);
        if (model.getMIsLoading()) {
            return;
        }
        if (isOnDevice(activity.getContext(), model.getPath())) {
            activity.select(position);
            return;
        }
        model.setMIsLoading(true);
        model.setProgress(0);
        MutableLiveData<Integer> progress = new MutableLiveData<>();
        progress.observe(activity, new FunctionObserver(new AlarmSoundSelectFunction(model, activity, position, progress)));
        activity.copyAsset(model, progress);
        activity.adapter.notifyItemChanged(position);
    }

    /** Progress of a sound being brought onto the device: at 100 it is chosen, below 0 it failed. */
    public static Object onSoundSelected(SoundModel model, AlarmSoundActivity activity, int position,
                                         MutableLiveData liveData, Integer value) {
        int percent = value == null ? 0 : value;
        model.setProgress(Math.max(0, percent));
        if (percent >= 100 || percent < 0) {
            model.setMIsLoading(false);
            liveData.removeObservers(activity);
            if (percent >= 100) {
                activity.select(position);
                return null;
            }
        }
        activity.adapter.notifyItemChanged(position);
        return null;
    }

    private class SoundAdapter extends RecyclerView.Adapter<SoundHolder> {
        @NonNull
        @Override
        public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_sound_list_item, parent, false);
            view.setOnClickListener(new AlarmSoundClickListener(AlarmSoundActivity.this));
            return new SoundHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
            SoundModel model = sounds.get(position);
            holder.itemView.setTag(position);
            holder.nameText.setText(model.getMName());
            holder.checkImage.setSelected(model.getMChecked());
            holder.progressText.setVisibility(model.getMIsLoading() ? View.VISIBLE : View.GONE);
            holder.progressText.setText(model.getProgress() + "%");
        }

        @Override
        public int getItemCount() {
            return sounds.size();
        }
    }

    private static class SoundHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkImage;
        final TextView progressText;

        SoundHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            checkImage = view.findViewById(R.id.check_image);
            progressText = view.findViewById(R.id.progress_text);
        }
    }
}
